package ie.Rennotec.Registration;

/**
 * A registered (or registering) Pyxis user. Username, password and its repeat are kept in the form
 * Encrypt.encrypt1 gives, which is how they are compared and stored, locally and in London.
 */
public class User extends Person {

	/**
	 * userName, password and passwordRepeat hold the encrypted form, never plain text.
	 */
	private String userName;
	private String password;
	private String passwordRepeat;
	private String org;
	private String expiryDate;
	private String productCode;
	private boolean paidUser;
	private boolean registered;
	private int daysLeft;
	private int appId;

	public User() {
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the plain username; a blank one is recorded as an error
	 */
	public void setUserName(String userName) {
		// A blank name is still encrypted, so the field holds the stored form of the blank; null
		// stays null.
		this.userName = Encrypt.encrypt1(checkText(userName, "Please enter a Username."));
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = Encrypt.encrypt1(checkText(password, "Please enter a Password."));
	}

	public String getPasswordRepeat() {
		return passwordRepeat;
	}

	public void setPasswordRepeat(String passwordRepeat) {
		this.passwordRepeat = Encrypt.encrypt1(checkText(passwordRepeat, "Please repeat the Password."));
	}

	/*
	 * Records the message when the text is blank, and keeps it to a length whose stored form fits
	 * the 100 character columns.
	 */
	private String checkText(String text, String message) {
		// Whitespace alone counts as blank.
		if (text == null || text.trim().length() == 0) {
			this.setDataOk(false);
			// Messages accumulate, one per line, until reSetErrorMessage clears them.
			errorMessage = errorMessage + message + newLine;
			return text;
		}
		// Worked example: 49 ASCII characters pad to 64 cipher bytes, which Base64 writes as 88
		// characters. Any text of up to 63 bytes gives the same 88.
		return this.getSubString(text, 49);
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	/**
	 * @return the expiry date in its stored (encrypted) form
	 */
	public String getExpiryDate() {
		return expiryDate;
	}

	/**
	 * @param expiryDate the expiry date, already encrypted
	 */
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getProductCode() {
		return productCode;
	}

	public boolean isPaidUser() {
		return paidUser;
	}

	public void setPaidUser(boolean paidUser) {
		this.paidUser = paidUser;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public int getDaysLeft() {
		return daysLeft;
	}

	public void setDaysLeft(int daysLeft) {
		this.daysLeft = daysLeft;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}
}
