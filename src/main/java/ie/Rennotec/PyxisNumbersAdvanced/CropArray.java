package ie.Rennotec.PyxisNumbersAdvanced;

/**
 * Computes per-page creep adjustments for imposing a booklet from its page count and paper
 * thickness.
 */
public class CropArray  implements PyxisPaths{


	String units = "MM";
	int    pageCount = 0;
	float  pageWidth ;
	float  creep  ;
	float  pageThickness =0;

	public CropArray (){}
	
		public CropArray (String units){

			this.units =units;

		}

		public CropArray (int pageCount , float pageWidth , String units){
			this.pageCount = pageCount;
			this.pageWidth = pageWidth;
			this.units = units;

		}

		
		@SuppressWarnings("static-access")
		public CropArray (int pageCount , float pageWidth , String units , float pageThickness){
			this.pageCount = pageCount;
			// Scales the width by the units multiplier, so callers must pass the width before it
			// is converted.
			this.pageWidth = (float) (pageWidth * SharedData.getUnitsMultiplier());
			this.units = units;
			this.pageThickness = pageThickness;
	

		}

		
		@SuppressWarnings("static-access")
	public CropArray ( float pageWidth , String units , float pageThickness){

			this.pageWidth = (float) (pageWidth * SharedData.getUnitsMultiplier());
			this.units = units;
			this.pageThickness = pageThickness;
	

		}

	/**
	 * One creep value per group of four pages, less one, decreasing
	 * towards the last group.
	 */
	public float[] getCropArray(){

		float[] cropSettingArray   = null;

		// fewer than four pages gives an empty array
		int arraySize = Math.max(0, (pageCount / 4) -1);
		 cropSettingArray   = new float[arraySize] ;

		    for(int i=0; i< arraySize; i++){

		    	// Entries step down linearly to one creep at the end, e.g. 12 pages and creep c
		    	// give [2c, c].
		    	cropSettingArray[i] = (arraySize - i) * creep ;
		    }

		return cropSettingArray;

		
	}

	/**
	 * Builds a creep adjustment for every page; each group of four
	 * consecutive pages shares the same adjustment.
	 */
	@SuppressWarnings("static-access")
	public float[] getFullCropArray(){
		
		int localCounter = 0;
		int arraySize  = pageCount; 
		// Sets the creep that getCropArray depends on, so this method must run first.
		creep = pageThickness;

		float multiplier = 0 ;

		float[] cropSettingArray = new float[arraySize] ;

		// More than 5 pages uses graduated creep; 4 or 5 pages use the single-sheet pattern.
		if (pageCount > 5) { // page count is all pages not max positions on sheet

	   // A page count that is not a multiple of 4 leaves the trailing entries at 0.
	   for(int i = 0; i < (arraySize / 4); i++){

	    // Outer groups get the most creep, and the innermost group gets 0, e.g. 12 pages and creep
	    // c give groups of 2c, c and 0.
	    Number num  = (((arraySize / 4) - i -1 ) * creep) ;
	     multiplier = num.floatValue();
	     
	     log();
	     log("Crop Adjust " + multiplier);

	    cropSettingArray[localCounter] = multiplier;
	    localCounter++;
	    cropSettingArray[localCounter] = multiplier;
	    localCounter++;
	    cropSettingArray[localCounter] = multiplier;
	    localCounter++;
	    cropSettingArray[localCounter] = multiplier;
	    localCounter++;
	  }

	  return cropSettingArray;}
		
		else{
			
			/**
			 * if page count is only 4 or thereabouts 
			 * creep adjustment needs to be based on actual pages
			 * shown in the array.
			 */
			for(int i = 0; i < (arraySize / 4); i++){

			    Number num  = (creep) ;
			     multiplier = num.floatValue();

			    cropSettingArray[localCounter] = multiplier;
			    localCounter++;
			    cropSettingArray[localCounter] = multiplier;
			    localCounter++;
			    // In the short case only the first two of each four pages are shifted.
			    cropSettingArray[localCounter] = 0f;
			    localCounter++;
			    cropSettingArray[localCounter] = 0f;
			    localCounter++;
			  }

			  return cropSettingArray;
		}

	
	}
	
	@SuppressWarnings("unused")
	private float getPageCreep(){
		
		float localCreep = pageThickness;
		return localCreep;
	}
	
	private void log(String text){
		}

	private void log(){
		}

}
