/*
 * Declares a type field and a constructor that takes a type string.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

public class PyxisPaperSizes {
	
	String type;

	public PyxisPaperSizes(String type){
		
	}
}
