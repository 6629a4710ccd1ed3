/*
 * Turns a page selection such as "2,5-7" into the page numbers [2, 5, 6, 7], kept in input order
 * and with duplicates. A static flag records whether the selection was valid; it reflects only the
 * most recent parse and is shared by all instances.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class Pages implements Pagesable{

	static boolean pagesOk = true;
	@Override
	public int[] getPagesArray(String selectedPages){
		boolean error = false;
		String[] sPages;
		ArrayList<Integer> sortedPages = new ArrayList<Integer>();
		try{

			// Spaces, empty parts, or a leading minus such as "-3" make Integer.valueOf throw;
			// pages parsed before that are still returned, with the flag set false. Null input is
			// not caught.
			sPages = selectedPages.split(",");
			for(String s : sPages){
				if(!error){
				int x;
				if(!s.contains("-")){
					sortedPages.add(Integer.valueOf(s));
				}else{
					// Only the first two parts of a range are used. A reversed range such as "7-5"
					// marks an error, and all later parts are skipped.
					String[] sPages2 = s.split("-", -1);

					x = Integer.valueOf(sPages2[1])- Integer.valueOf(sPages2[0]);
					
					if(Integer.valueOf(sPages2[0]) <= Integer.valueOf(sPages2[1])){
					for(int i = 0 ; i <= x; i++){
						sortedPages.add((Integer.valueOf(sPages2[0])+ i));
					}
					
				} else {
					error=true;
					}
				}
				}
			}			
				if(error){
					pagesOk = false;
				}else{
					pagesOk = true;
				}
		}catch(NumberFormatException e){
			showErrorMessage("An error exists in the page range selected. " + e.getMessage(), "Page Range Error");
			pagesOk = false;
			e.printStackTrace();
		}
			int[] sortedPagesArray = new int[sortedPages.size()];	
			int counter =0;
			
			// Copying stops at the first zero; later slots stay zero and the array keeps its full
			// length.
			for(int sp : sortedPages){
				
				sortedPagesArray[counter]= sp;
				counter++;
				if(sp == 0){//pages cannot start from 0 but can start at 1.
					pagesOk = false;
					break;
				}
			}
	
		return sortedPagesArray;
		
	}

	
	public void showMessage(String message, String title){
		JOptionPane.showMessageDialog(null,
				message, 
				title, JOptionPane.INFORMATION_MESSAGE);		
	}

	public void showMessage(String message){
		String title="";
		JOptionPane.showMessageDialog(null,
				message, 
				title, JOptionPane.INFORMATION_MESSAGE);		
	}
	
	public void showWarningMessage(String message, String title){
		JOptionPane.showMessageDialog(null,
				message, 
				title, JOptionPane.WARNING_MESSAGE);	
	}
	
	public void showErrorMessage(String message, String title){
		JOptionPane.showMessageDialog(null,
				message, 
				title, JOptionPane.ERROR_MESSAGE);	

	}	

	protected void p(String text){
		System.out.println("Output from Pages Class: " + text);
	}

	@Override
	public boolean areNumbersOk() {
		return pagesOk;
		
	}
	
}
