/*
 * Converts a page-selection string to page numbers and reports their validity.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

public interface Pagesable {
	
	
	public int[] getPagesArray(String selectedPages);
	
	public boolean areNumbersOk();
	

}
