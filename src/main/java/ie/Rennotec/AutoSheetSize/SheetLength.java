package ie.Rennotec.AutoSheetSize;

import javax.swing.JOptionPane;

public class SheetLength implements SheetLengthAble{
          
    /**
     * Returns the roll length needed to print quantity pieces across rollWidth, choosing rotation
     * by leftover width; returns -1 when no piece fits either way. Zero art sizes throw on the
     * integer division.
     */
    public double getSheetLength(int quantity, int artWidth, int artHeight, int rollWidth) {
        double rollHeight = 0.0;
        int rows = 0;
        // Integer division already floors; for roll 100 and art 30 this gives 3 across with 10
        // left over.
        int x = rollWidth / artWidth; // how many will fit  without  rotation
        int y = rollWidth / artHeight; // how many will fit at 90 degrees

        double xR = (double) rollWidth % artWidth; // How much space is left with no Rotation
        double yR = (double) rollWidth % artHeight; // How much space is left with 90 degree Rotation

        // (Optional)  Make sure there can be at least one column
        if (x < 1 && y < 1) {
            return -1;
        }

        // We will test rotation.  Rotate if rotation is more efficient or required.
        // Check for rotation requirement first:
        if (y >= 1 && (x < 1 || !(xR <= yR))) {
            // Use rotated values
            rows = quantity / y; // divides evenly?
            // Rounds the row count up; 7 pieces at 3 per row need 3 rows.
            if (quantity % y > 0) {
                // does not divide evenly so we need
                rows++;
            }
            // fudge factor, known as blanks, remaining space existing after artwork printed
            // no factor included in this completed method
            rollHeight = (double) artWidth * rows;
        } else {
            // use landscape values
            rows = quantity / x; // divides evenly?
            if (quantity % x > 0) {
                // does not divide evenly so we need
                rows++;
            }
            // fudge factor, known as blanks, remaining space existing after artwork printed
            // no factor included in this completed method
            rollHeight = (double) artHeight * rows;
        }

        return rollHeight;
    }

    public void showMessage(String message, String title) {
        JOptionPane.showMessageDialog(null,
                message,
                title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    public void showMessage(String message) {
        String title = "";
        JOptionPane.showMessageDialog(null,
                "Sheet Length -> : " + message,
                title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    public void showWarningMessage(String message, String title) {
        JOptionPane.showMessageDialog(null,
                message,
                title,
                JOptionPane.WARNING_MESSAGE);
    }

    public void showErrorMessage(String message, String title) {
        JOptionPane.showMessageDialog(null,
                message,
                title,
                JOptionPane.ERROR_MESSAGE);
    }

    protected void print(String text) {
        System.out.println("Output: " + text);
    }

   
        public double[] getSheetLengthandWidth(int quantity, int artWidth, int artHeight, int rollWidth) {
            
            // 5 units come off the usable width here and are added back to both results at the
            // end.
            rollWidth = rollWidth - 5 ;// off all for flutter
            print("Sheeetable sizes : QUANTITY " + quantity + "  ART WIDTH " + artWidth + " ART HEIGHT " + artHeight + " ROLL WIDTH " + rollWidth);
            // Slot 0 holds roll height, slot 1 sheet width; width stays the full trimmed roll
            // unless a branch narrows it.
            double[] rollSizes = new double [] { 0, rollWidth};// Rollheight,RollWidth
          
            int rows = 0;
            int x = rollWidth / artWidth; // how many will fit  without  rotation
            int y = rollWidth / artHeight; // how many will fit at 90 degrees
            print("int x = rollWidth / artWidth; // how many will fit without rotation " + x);
            print("int y = rollWidth / artHeight; // how many will fit at 90 degrees" + y);
            double xR = (double) rollWidth % artWidth; // How much space is left with no Rotation
            double yR = (double) rollWidth % artHeight; // How much space is left with 90 degree Rotation
            print("double xR = rollWidth % artWidth; // How much space is left with no Rotation " + xR);
        
            // (Optional)  Make sure there can be at least one column
            if (x < 1 && y < 1) {
                // Height -1 flags that nothing fits; width stays the trimmed roll, and the margin
                // is not added, so the flag reaches the caller.
                rollSizes [0] = -1;
                return rollSizes;
            } else
            if (y >= 1 && (x < 1 || !(xR <= yR))) { // Check for rotation requirement first:
                // Use rotated values
                
                rows = quantity / y; // divides evenly?
                if (quantity % y > 0) {
                    // does not divide evenly so we need
                    rows++;
                }
                // fudge factor, known as blanks, remaining space existing after artwork printed

              rollSizes[0] = (double) artWidth * rows;// Roll Height
              
                // Empty slots in the last row; 7 pieces at 3 per row over 3 rows leave 2 blanks.
                int blanks = (y * rows) - quantity;

                // A single short row shrinks the width to just the pieces placed; if they fill or
                // pass the roll the width stays as is.
                if (rows == 1) {
                    if (quantity * artHeight < rollWidth) {
                        rollSizes[1] = quantity * artHeight;
                    }
                } else {
                    if (blanks >= rows) {
                        // Integer blanks/rows gives the whole empty columns to trim: 6 blanks over
                        // 3 rows trims 2 columns.
                        rollSizes[1] = rollWidth - ((blanks / rows) * artHeight);
                    } else {
                        rollSizes[1] = artHeight * y;
                    }
                }
               
            } else {
// use landscape values
            rows = quantity / x; // divides evenly?
            if (quantity % x > 0) {
                // does not divide evenly so we need
                rows++;
            }
            // fudge factor, known as blanks, remaining space existing after artwork printed
            int blanks = (x * rows) - quantity;
           
            rollSizes [0] = (double) artHeight * rows; // Roll Height
                
                if (rows == 1) {
                    if (quantity * artWidth < rollWidth) {
                        rollSizes[1] = quantity * artWidth;
                    }
                } else {
                    if (blanks >= rows) {
                        rollSizes[1] = rollWidth - ((blanks / rows) * artWidth);
                    } else {
                        rollSizes[1] = artWidth * x;
                    }
                }
            

               
            }
            // Adds the margin back.
            rollSizes [0]=  rollSizes [0]+  5 ;// off all for flutter
            rollSizes [1]=  rollSizes [1]+  5 ;// off all for flutter
            return rollSizes;
        }

    /**
     * Float version of the same layout; x and y are still truncated to whole pieces per row, while
     * remainders use float modulo.
     */
    public double[] getSheetLengthandWidth(int quantity, float artWidth, float artHeight, float rollWidth) {

        rollWidth = rollWidth - 5 ;// off all for flutter
        print("Sheeetable sizes : QUANTITY " + quantity + "  ART WIDTH " + artWidth + " ART HEIGHT " + artHeight + " ROLL WIDTH " + rollWidth);

        double[] rollSizes = new double[]{0, rollWidth};// Rollheight,RollWidth

        int rows = 0;
        int x = (int) (rollWidth / artWidth); // how many will fit  without  rotation
        int y = (int) (rollWidth / artHeight); // how many will fit at 90 degrees
        
        print("int x = rollWidth / artWidth; // how many will fit without rotation " + x);
        print("int y = rollWidth / artHeight; // how many will fit at 90 degrees" + y);
        
        double xR = (double) rollWidth % artWidth; // How much space is left with no Rotation
        double yR = (double) rollWidth % artHeight; // How much space is left with 90 degree Rotation

        print("double xR = rollWidth % artWidth; // How much space is left with no Rotation " + xR);
        print("double yR = rollWidth % artWidth; // How much space is left with 90 degree Rotation " + yR);
   
        // (Optional)  Make sure there can be at least one column
        if (x < 1 && y < 1) {
            rollSizes[0] = -1;
            return rollSizes;
        }
             
        else if (y >= 1 && (x < 1 || !(xR <= yR))) { // Check for rotation requirement first:
            // Use rotated values

                print("UXING Y ROTATED VALUE: qty " + quantity + " " + y);

                // Integer division, as quantity and y are both int.
                rows = (quantity / y); // divides evenly?
                print("Rows needed " + rows);
                if (quantity % y > 0) {
                    // does not divide evenly so we need
                    rows++;
                    print("Rows incremented " + rows);
                }
                
          rollSizes[0] = artWidth * rows;// Roll Height         
                int blanks = (y * rows) - quantity;
                print("Row blanks " + blanks);
                if (rows == 1) {
                    print("1 row rotated");
                    if (quantity * artHeight < rollWidth) {
                        rollSizes[1] = quantity * artHeight;
                    }
                } else {
                    // fudge factor, known as blanks, remaining space existing after artwork printed
                    print("ORIGINAL ROLL WIDTH " + rollWidth);
                   
if (blanks>=rows)
{
 // Never true here, since a zero art height would already have made y infinite and failed the int
 // cast earlier.
 if ( artHeight == 0){
     artHeight = 1;
 }
// blanks/rows is integer division done before the multiply, so only whole empty columns are
// removed.
double reduction = (double)(blanks / rows * artHeight);
int valueToReduceWidthBY = (int) Math.floor(reduction);
 // The reduction is floored to a whole unit before it is taken off the width.
 rollSizes[1] = (rollWidth - valueToReduceWidthBY);//blanks unused space, will decrease as quantity decreases so 
 // the width should follow suit if the space is too large 
print("rollDimensions[1] = rollWidth - (blanks / rows); "+rollSizes[1]+"" 
        + "(blanks / rows); " +blanks+ 
        " rows " +rows
         
       );
}
                    else {

                        rollSizes[1] = artHeight * y;
                        print("ELSE rollDimensions[1] = rollWidth - (blanks / rows); " +rollSizes[1]);
                    }
                }

            } else {
// use landscape values
print("UXING X LANDSCAPE VALUE: qty " + quantity + " " + x);
            rows = quantity / x; // divides evenly?
            if (quantity % x > 0) {
                // does not divide evenly so we need
                rows++;
            }
            // fudge factor, known as blanks, remaining space existing after artwork printed
            int blanks = (x * rows) - quantity;
           
            rollSizes[0] = artHeight * rows; // Roll Height
                
                if (rows == 1) {
                    
                    print("1 row landscape");
                    
                    if (quantity * artWidth < rollWidth) {
                        rollSizes[1] = quantity * artWidth;
                    }
                } else {
                    
                    if (blanks >= rows) {
                      
                        print("Blanks are > or == rows (LINE 243)");
                        // blanks/rows is integer division here as well, but the result is not
                        // floored after multiplying by the float art width.
                        rollSizes[1] = rollWidth - ( (blanks ) / rows * artWidth);
                       
                    } else {
                        print("Blanks are NOT > or == rows (LINE 246)");
                        rollSizes[1] = artWidth * x;
                    }
                }

            }
            rollSizes [0]=  rollSizes [0]+  5 ;// off all for flutter
            rollSizes [1]=  rollSizes [1]+  5 ;// off all for flutter
        return rollSizes;
    }
   
    /**
     * Like the four-argument float form, except that with more than one rotated row the width is
     * always y art heights; numberJob is not read.
     */
    public double[] getSheetLengthandWidth(int quantity, float artWidth, float artHeight, float rollWidth, boolean numberJob) {

        rollWidth = rollWidth - 5;// off all for flutter
     
        double[] rollSizes = new double[]{0, rollWidth};// Rollheight,RollWidth

        int rows = 0;
        int x = (int) (rollWidth / artWidth); // how many will fit  without  rotation
        int y = (int) (rollWidth / artHeight); // how many will fit at 90 degrees
        
        double xR = (double) rollWidth % artWidth; // How much space is left with no Rotation
        double yR = (double) rollWidth % artHeight; // How much space is left with 90 degree Rotation

        // (Optional)  Make sure there can be at least one column
        if (x < 1 && y < 1) {
            rollSizes[0] = -1;
            return rollSizes;
        } else if (y >= 1 && (x < 1 || !(xR <= yR))) { // Check for rotation requirement first:
            // Use rotated values

                print("UXING Y ROTATED VALUE: qty " + quantity + " " + y);

                rows = (quantity / y); // divides evenly?
                print("Rows needed " + rows);
                if (quantity % y > 0) {
                    // does not divide evenly so we need
                    rows++;
                    print("Rows incremented " + rows);
                }
                
          rollSizes[0] = artWidth * rows;// Roll Height
              
                int blanks = (y * rows) - quantity;
                print("Row blanks " + blanks);

                if (rows == 1) {
                    print("1 row rotated");
                    if (quantity * artHeight < rollWidth) {
                        rollSizes[1] = quantity * artHeight;
                    }
                } else {
                    // fudge factor, known as blanks, remaining space existing after artwork printed
                   
                        print("ORIGINAL ROLL WIDTH " + rollWidth);
                        

                        // Blank slots are never trimmed in this rotated case, unlike the landscape
                        // branch below.
                        rollSizes[1] = artHeight * y;
                        print("ELSE rollDimensions[1] = rollWidth - (blanks / rows); " +rollSizes[1]);
                }

            } else {
// use landscape values
                        rows = quantity / x; // divides evenly?
                        if (quantity % x > 0) {
                        // does not divide evenly so we need
                        rows++;
            
                        }
            // fudge factor, known as blanks, remaining space existing after artwork printed
            int blanks = (x * rows) - quantity;
            
                rollSizes[0] = artHeight * rows; // Roll Height
                
                if (rows == 1) {
                    
                    print("1 row landscape");
                    
                    if (quantity * artWidth < rollWidth) {
                        rollSizes[1] = quantity * artWidth;
                    }
                } else {
                    
                    if (blanks >= rows) {
                      
                        print("Blanks are > or == rows (LINE 243)");
                        rollSizes[1] = rollWidth - ( (blanks ) / rows * artWidth);
                       
                    } else {
                        print("Blanks are NOT > or == rows (LINE 246)");
                        rollSizes[1] = artWidth * x;
                    }
                }
        
            }
            rollSizes [0]=  rollSizes [0]+  5 ;// off all for flutter
            rollSizes [1]=  rollSizes [1]+  5 ;// off all for flutter
         
        return rollSizes;
    }
    
    //-----------------------------------------------------------------
    // Get the sheet size from the roll width, art size and item quantity
    //
    // Important ========================================================
    // Keep the HEIGHT and WIDTH separate as these are the dimensions of the sheet.
    // THE ROLL HEIGHT and ROLL WIDTH are completely different dimensions 
    // which only get used for calculating how many sheets fit on the roll.
    
    public double[] getSheetLengthandWidthFromRollWithArtSizeAndQty(int quantity, float artWidth, float artHeight, float rollWidth) {
        // 5 units are trimmed here and added back at the end, so the sheet stays within the roll.
        rollWidth = rollWidth - 5; // off all for flutter
        double newWidth = 0;
        double newHeight = 0;
        double[] rollDimensions = new double[] {0, rollWidth};//Roll Height,RollWidth
       
        int rows = 1;
        int originalQuantity = quantity;
        int qtyFitNotRotated = (int) (rollWidth / artWidth); // how many will fit  without  rotation
        int qtyFitRotated90 = (int) (rollWidth / artHeight); // how many will fit at 90 degrees
        
        double val1 = 0;
        double val2 = 0;
        double spaceRemainingNotRotated = 0;
        double spaceRemainingRotated90 = 0.0;

        // w1 and w3 are the widths if every piece fits in one row; w2 and w4 are the widths of one
        // full row.
        double w1 = (double) originalQuantity * artWidth;
        double w2 = (double) artWidth * qtyFitNotRotated;
        double w3 = (double) originalQuantity * artHeight;
        double w4 = (double) artHeight * qtyFitRotated90;
        
        
        // When more would fit than are ordered, leftover space is measured against the real
        // quantity rather than a full row.
        if ( qtyFitNotRotated > originalQuantity) {
           spaceRemainingNotRotated = rollWidth - w1; 
        } else {
            val1 =  w2;
            spaceRemainingNotRotated = (rollWidth - val1); // How much space is left with no Rotation
        };
        
        if (qtyFitRotated90   > originalQuantity){
            val2 = w3;
            spaceRemainingRotated90 = rollWidth - val2;
        } else {
            val2 = w4;
            spaceRemainingRotated90 = rollWidth - val2; // How much space is left with 90 degree Rotation
        };
       
        int columns = 0; 
        
        // Both slots become -1 and skip the margin, so callers can test either value.
        if ( qtyFitNotRotated < 1 && qtyFitRotated90 < 1) {
            rollDimensions [0] = -1;
            rollDimensions[1] = -1;
        }
        else {
            
            // On a tie the rotated layout wins.
            if (spaceRemainingNotRotated < spaceRemainingRotated90) { 
                
              // Limiting columns to quantity keeps a short order to one row.
              if (quantity <= qtyFitNotRotated)  qtyFitNotRotated = quantity;
              newWidth = (double) (qtyFitNotRotated * artWidth);
                    rows = quantity / qtyFitNotRotated; // divide and floor
                    if ((quantity % qtyFitNotRotated) != 0)  rows++; // add 1 if there is a remainder
                    if (rows < 1) rows = 1;
                    // Spreads pieces evenly across the rows; 7 pieces in 3 rows need 3 columns,
                    // not the full row width.
                    columns = originalQuantity / rows; // divide and floor
                    if ((originalQuantity % rows) > 0 ) columns++; // add 1 if there is a remainder 
                    newWidth = (double) (columns * artWidth);
                    newHeight = (rows * artHeight);  
               
            
            } else {
             
                if (quantity <= qtyFitRotated90) qtyFitRotated90 = quantity;
                newWidth = (double) (qtyFitRotated90 * artHeight);
                    rows = quantity / qtyFitRotated90; // divide and floor
                    if (quantity % qtyFitRotated90 > 0) rows++; // add 1 if there is a remainder
                    if (rows < 1) rows = 1;
                   
                    columns = originalQuantity / rows; // divide and floor
                     if ((originalQuantity % rows) > 0 ) columns++; // add 1 if there is a remainder 
                    newWidth = (double) (columns * artHeight);
                    newHeight = (rows * artWidth);  
            }  
            
            // Slot 0 now holds the sheet width and slot 1 the height, the reverse of the order
            // used by the other methods.
            rollDimensions[0] = newWidth + 5; // off all for flutter
            rollDimensions[1] = newHeight + 5;//off all for flutter
        }
        
         return rollDimensions;  
}
    //-----------------------------------------------------------------
        
}
