package ie.Rennotec.PyxisNumbersAdvanced;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * Stores the trial expiry date and the unit of measurement in the per-user Java Preferences node
 * named after this class.
 */
public class AppProperties implements PyxisPaths{
	
	private static Preferences prefs;
	protected String unitOfMeasurement = "mm";
	
	protected int  trialDays = 30;
	
	/**
	 * 
	 * @param unitOfMeasurement
	 */
	public AppProperties(String unitOfMeasurement , int totalTrialDays){
		this.unitOfMeasurement = unitOfMeasurement;
		// Caller-supplied values replace the field defaults of "mm" and 30 days.
		this.trialDays = totalTrialDays;
	}

	public AppProperties() {
		
		
	}

	public void startTrial(){
		
		String dateStarted = "";
		String units = "";

		makeStringUnreadable();;
		// Every method re-fetches the same node, so whichever instance calls last sets the static
		// field; they all point at one store.
		prefs = Preferences.userRoot().node(this.getClass().getName());

		// "000000" marks a missing expiry entry, so the expiry date is written only on the first
		// run.
		dateStarted = prefs.get(makeStringUnreadable(),"000000");
		units = prefs.get(unitOfMeasurement,"none");

		// Stored under the unit name, the key that the read on the line above looks under.
		if (units.equals("none")){prefs.put(unitOfMeasurement,unitOfMeasurement);}
		// An existing expiry date is never overwritten here; only resetTrial replaces it.
		if (dateStarted.equals("000000")){prefs.put(makeStringUnreadable(), setExpiryDate(this.trialDays));}

	}

	/**
	 * 
	 * @param newUnits
	 */
	public void changeUnits(String newUnits){
		String units = "mm";
		prefs = Preferences.userRoot().node(this.getClass().getName());
		// The new value replaces the old one under the current unit name, the key getUnits reads.
		prefs.remove(unitOfMeasurement);
		prefs.put(unitOfMeasurement, newUnits);
		
		
	}
	
	public String getUnits(){
		
		String units = "mm";
		prefs = Preferences.userRoot().node(this.getClass().getName());
		// Returns "none" when nothing is stored under the current unit name.
		units = prefs.get(unitOfMeasurement,"none");
		
	String unitsOfM = units;
	return unitsOfM;	
	}
	/**
	 * 
	 * @param days
	 */
	public  void resetTrial(int days){
		makeStringUnreadable();
		prefs = Preferences.userRoot().node(this.getClass().getName());
		// The old entry is removed before the new one is written, so the expiry date becomes today
		// plus the given days even after the trial has ended.
		prefs.remove(makeStringUnreadable());
		prefs.put(makeStringUnreadable(), setExpiryDate(days));
		
	}

	public  boolean getTrialStatus(){
		String dateStarted = "";

		prefs = Preferences.userRoot().node(this.getClass().getName());

		// The fallback must pass through isTrialOver's decoding, so it has to be in the encoded
		// form that setExpiryDate produces.
		dateStarted = prefs.get(makeStringUnreadable(),"01/01/1970");
		//return the status of the trial period
		boolean checkTrialOngoing  = isTrialOver(dateStarted);
		// True means today is on or after the stored expiry date.
		return checkTrialOngoing;
		
	}
	/**
	 * Gets todays date, adds the given number of trial days and returns
	 * the resulting expiry date in its encoded form.
	 */
	public  String   setExpiryDate(int daysToExpire){
		String expiryStringDate = null;

		// The same pattern must be used in isTrialOver, or the round trip will not parse.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, daysToExpire); // add the trial length in days
		// Replacing the separators leaves only digits, which reverseThis needs for Long.parseLong.
		expiryStringDate =(String) dateFormat.format(cal.getTime());
		//seperate the dates
		expiryStringDate = expiryStringDate.replace("/", "963");
		//reverse the value

		return  reverseThis(expiryStringDate);
		
	}
	/**
	 * 
	 * @param dateTrialEnds
	 * @return
	 */
	public  boolean isTrialOver(String dateTrialEnds){
		
		//put the data back together
		dateTrialEnds = unReverseThis(dateTrialEnds);
		// These steps undo setExpiryDate's encoding in reverse order: divide and reverse first,
		// then restore the separators.
		dateTrialEnds = dateTrialEnds.replace("963", "/");
		
		boolean trialOngoing = false;
		int x = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		

	//compare todays date with expiry data	
		Calendar cal = Calendar.getInstance();
		try {
			  // Positive or zero once today has reached or passed the expiry date.
			  x = cal.getTime().compareTo(dateFormat.parse(dateTrialEnds));
			} catch (ParseException e) {
			}
		
		// A parse failure leaves x at 0, so an unreadable date counts as expired.
		if (x >= 0){
			trialOngoing  = true;
		}
		return trialOngoing;
	}
	/**
	 * This is a security measure.  It makes the key value unreadable
	 * in the event of someone simply browsing for the file
	 */
	private String makeStringUnreadable(){
		// Derived at run time each call, so the same key is produced for every read, write and
		// remove.
		String APP_NAME_REVERSED = new StringBuilder("PyxisImposed").reverse().toString();
			   APP_NAME_REVERSED = APP_NAME_REVERSED.replace("I", "w"); 
			   APP_NAME_REVERSED = APP_NAME_REVERSED.replace("x", "k");
			   APP_NAME_REVERSED = APP_NAME_REVERSED.replace("P", "s");
			
			return APP_NAME_REVERSED;
	}
	
	private String reverseThis(String stringToReverse){
		
		String myReversedString = new StringBuilder(stringToReverse).reverse().toString();
		// The input must be all digits and fit in a long. A leading zero in the reversed text is
		// dropped here.
		long reversedStringAsInt = Long.parseLong(myReversedString);
				
		// Tripling is undone exactly by the integer division in unReverseThis, because the stored
		// value is always a multiple of 3.
		reversedStringAsInt *= 3;
		
		//back to String
		String longToString = String.valueOf(reversedStringAsInt);
		
		return longToString;
	
	}
	private String unReverseThis(String stringToReverse){
		
		
		// Throws NumberFormatException when the stored text is not a whole number.
		long reversedStringAsInt = Long.parseLong(stringToReverse);
		
		reversedStringAsInt /= 3;
		
		
		
        String longBackToString = String.valueOf(reversedStringAsInt);
		
		//back to String
		String myReversedString = new StringBuilder(longBackToString).reverse().toString();
		
		return myReversedString;
	
	}

public void showMessage(String message,String title){
	
	JOptionPane.showMessageDialog(null,message,title,JOptionPane.INFORMATION_MESSAGE);

}
/**
 * Same as the two-argument form, with an empty title.
 */
public void showMessage(String message ){
	String title = "";
	JOptionPane.showMessageDialog(null,message,title,JOptionPane.INFORMATION_MESSAGE);

}

public void showWarningMessage(String message , String title){
	
	JOptionPane.showMessageDialog(null,message,title,JOptionPane.WARNING_MESSAGE);
}

public void showErrorMessage(String message , String title){
	JOptionPane.showMessageDialog(null,message,title,JOptionPane.ERROR_MESSAGE);
}

/**
 * Does nothing, so log calls have no effect.
 */
protected void log(String text){
}

}
