package ie.Rennotec.AutoSheetSize;

/**
 * Every method takes quantity, art width, art height and roll width in that order; array results
 * put height in slot 0 and width in slot 1.
 */
public interface SheetLengthAble  
{   
    // Returns the sheet length
     public double getSheetLength(int quantity, int artWidth, int artHeight, int rollWidth);
     
     // Overloaded method that returns length and width
     public double[] getSheetLengthandWidth(int quantity, int artWidth, int artHeight, int rollWidth);
     
     // Overloaded method that returns length and width
     public double[] getSheetLengthandWidth(int quantity, float artWidth, float artHeight, float rollWidth);
     
     // Overloaded method that returns length and width
     public double[] getSheetLengthandWidth(int quantity, float artWidth, float artHeight, float rollWidth, boolean numberJob);
     
}
