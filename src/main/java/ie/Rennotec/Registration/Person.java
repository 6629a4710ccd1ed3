package ie.Rennotec.Registration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Base for account data; setters trim to column lengths and append any problem to errorMessage,
 * clearing dataOk, so callers test isDataOk after setting every field.
 */
public abstract class Person {

		
	
	private int personId;
	private String firstName;
	private String lastName;
	private String address1;
	private String townCity;
	private String county;
	private String postCode;
	private String country;
	private String emailAddress;
	private String mobile;
	private String Telephone;
	
	
	
	/*
	 * Validation Variables
	 */
	
		String newLine = String.format("%n");
		/**
		 * Starts true and is only ever set false by setters, so one bad field keeps it false until
		 * reSetErrorMessage.
		 */
		private boolean dataOk = true;
		String errorMessage = "PLEASE FIX THE FOLLOWING ERROR(S) AND RE-SAVE." + newLine;
				
		/**
		 * A hidden frame used only as the parent for the error dialog.
		 */
		JFrame frame = new JFrame();
	
	
	public void reSetErrorMessage(){
		errorMessage = "PLEASE FIX THE FOLLOWING ERROR(S) AND RE-SAVE." + newLine;
		this.setDataOk(true);
	}




	
	/**
	 * @return the userId
	 */
	public int getUserId() {
		return personId;
	}




	/**
	 * @param userId the userId to set
	 */
	public void setUserId(int userId) {
		this.personId = userId;
	}




	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}




	/**
	 * @param firstName1 the firstName to set
	 */
	public void setFirstName(String firstName1) {
		
		// Trimmed and kept to 29 characters, spaces become hyphens: "Mary Ann" is stored as
		// "Mary-Ann". A null argument throws.
		String firstName = this.getSubString(firstName1.trim(), 29);
		
		if (firstName1.trim().length() == 0) {
			this.setDataOk(false);
			errorMessage = errorMessage + "Please enter a First name." + newLine;
		}
		
		String firstName2 = firstName.replace(" ", "-"); 
		
		this.firstName = firstName2;
	}




	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}




	/**
	 * @param lastName1 the lastName to set
	 */
	public void setLastName(String lastName1) {
		
		String lastName = this.getSubString(lastName1.trim(), 39);
		
		if (lastName1.trim().length() == 0) {
			this.setDataOk(false);
			errorMessage = errorMessage + "Please enter a Last name." + newLine;
		}
		
		String lastName2 = lastName.replace(" ", "-");
		
		this.lastName = lastName2;
	}




	/**
	 * @return the address1
	 */
	public String getAddress1() {
		return address1;
	}




	/**
	 * @param address1 the address1 to set
	 */
	public void setAddress1(String address1) {
		
		// Blank or null input leaves the existing value unchanged and is not reported as an error.
		if ( address1 != null && address1.trim().length() != 0) {
		
			String tAddress1 = this.getSubString(address1, 59);
			
			this.address1 = tAddress1;
		}
		
	}




	/**
	 * @return the town
	 */
	public String getTownCity() {
		return townCity;
	}




	/**
	 * @param town the townCity to set
	 */
	public void setTownCity(String town) {
		
		if ( town != null && town.trim().length() != 0) {
			String tTown = this.getSubString(town, 59);

			this.townCity = tTown;
		}
		
		
	}




	/**
	 * @return the county
	 */
	public String getCounty() {
		return county;
	}




	/**
	 * @param county the county to set
	 */
	public void setCounty(String county) {
		
		if ( county != null && county.trim().length() != 0) {
			
		String tCounty = this.getSubString(county, 49);
		this.county = tCounty;
		}
	}




	/**
	 * @return the emailAddress
	 */
	public String getEmailAddress() {
		return emailAddress;
	}




	/**
	 * @param emailAddress the emailAddress to set
	 */
	public void setEmailAddress(String emailAddress) {
		
		// An invalid address is not stored, so the previous value is kept, and the message is
		// added here as well as dataOk being cleared.
		if (this.isValidEmailAddress(emailAddress)) {
		
		this.emailAddress = emailAddress;
		
		}else {
			
			errorMessage = errorMessage + "Please enter a valid email address !" + newLine;
			dataOk = false;
		}
	}




	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}




	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		
		// Length is checked on the trimmed text, but the untrimmed value is stored even when the
		// check fails.
		if ( mobile.trim().length() < 8 || mobile.trim().length() > 24) {
			this.setDataOk(false);
			errorMessage = errorMessage + "Please enter a valid Mobile number." + newLine;
		}
		
		this.mobile = mobile;
	}



	/**
	 * @return the dataOk
	 */
	public boolean isDataOk() {
		return dataOk;
	}




	/**
	 * @param dataOk the dataOk to set
	 */
	public void setDataOk(boolean dataOk) {
		this.dataOk = dataOk;
	}
	
	
	/**
	 * Email validation by regular expression.
	 * 
	 * @param email the address to check
	 * @return true if the address matches
	 */
	public boolean isValidEmailAddress(String email) {

		Pattern p = Pattern
				.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(email);
		boolean matchFound = m.matches();
		if (matchFound) {
			return matchFound;

		}else {
			dataOk = false;
		
		return matchFound;
		}
	}
	
	public void setPostCode(String postCode) {
		String tpostCode = null;
		
		// The only setter here that accepts null; null or blank clears the stored postcode to
		// null.
		if ( postCode != null  &&  postCode.trim().length() != 0) {
		
			tpostCode = this.getSubString(postCode, 19);
		}	
		this.postCode = tpostCode;
		
	}




	public String getPostCode() {
		return postCode;
	}


	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		
		// Also rejects placeholder text containing "Choose", but the value is still stored.
		if ( country.trim().length() < 3 || country.contains("Choose")) {
			this.setDataOk(false);
			errorMessage = errorMessage + "Please choose a Country." + newLine;
		}
		
		String tCountry = this.getSubString(country, 49);
		
		this.country = tCountry;
		
	}




	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}




	/**
	 * @param telephone the telephone to set
	 */
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}




	/**
	 * @return the telephone
	 */
	public String getTelephone() {
		return Telephone;
	}
	
	
	
	
	/*
	 * Take a string and get a substring to the length supplied to this method
	 */
	public String getSubString(String original, int len) {

		String shortVersion = "";
		
		/*
		 * if nothing has been entered return nothing
		 */
		if ( original.trim().length() != 0) {
			
			shortVersion = original;
		
			if (original.length() > len) {
				shortVersion = original.substring(0, len);
			}
		}
		
		return shortVersion;
	}
	
	
	public void p(String txt) {
		
	}



	
/**
 * Shows every accumulated message at once in one dialog.
 */
public void showErrorMessage() {
			
			JOptionPane.showMessageDialog(frame, this.errorMessage, "Data Input Error", JOptionPane.WARNING_MESSAGE);
	}
	
}
