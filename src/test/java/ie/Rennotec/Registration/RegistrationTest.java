/*
 * Creates one account per run before any test, with a name and address made unique by a base-36
 * timestamp, then drives RegistrationView, InitialRegister and RecoverUserData against it. Results
 * are checked through WindowDriver.lastMessage, widget text, and row counts read straight from the
 * registration database over JDBC. Private widgets of the windows are reached by reflection
 * through field, and buttons are found by their exact text through click.
 * newAccountIsStoredRemotelyAndLocally counts one Applications row, while the login test adds a
 * second, so each count holds only for the order in which those two tests run.
 */
package ie.Rennotec.Registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import ie.Rennotec.PyxisNumbersAdvanced.WindowDriver;

/**
 * Registration against the MariaDB stand-in of the registration server that .ci/run starts, with a
 * local database of its own.
 */
public class RegistrationTest {

	static final String APP = "PyxisImposed";
	/**
	 * The current time in base 36 keeps the names and addresses of each run apart from rows that
	 * earlier runs left in the database.
	 */
	static final String STAMP = Long.toString(System.currentTimeMillis(), 36);
	static final String NAME = "user" + STAMP;
	// a capital letter is valid in an address
	static final String EMAIL = "Reg" + STAMP + "@example.com";
	static User account;

	/** A new account as InitialRegister's Continue hands it on, saved through RegistrationView. */
	@BeforeClass
	public static void createAccount() throws Exception {
		WindowDriver.startAnswering();
		PyxisAppName.setAppName(APP);
		PyxisAppName.setAppSupplier("PyxisRegistrationTest");
		account = new User();
		account.setEmailAddress(EMAIL);
		account.setUserName(NAME);
		account.setPassword("secret" + STAMP);
		// The password and its repeat match, as InitialRegister's Continue requires before handing
		// the account on.
		account.setPasswordRepeat("secret" + STAMP);
		RegistrationView view = new RegistrationView(account, APP, null);
		fill(view, "Mary", "Lee", "Ireland", "0871234567", EMAIL);
		// save runs on the event thread like a button click; the first test then expects it to
		// have set a positive user id on account.
		WindowDriver.onEdt(view::save);
	}

	static void fill(RegistrationView view, String first, String last, String country, String mobile, String email) {
		view.firstNameTxt.setText(first);
		view.lastNameTxt.setText(last);
		view.countryCombo.setSelectedItem(country);
		view.mobileTxt.setText(mobile);
		view.emailTxt.setText(email);
	}

	/**
	 * Opens a new connection for each call and returns the first column of the first row; the SQL
	 * must have exactly one ? placeholder, and a count(*) query always yields that row.
	 */
	static int count(String sql, Object value) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/pyxislis_reg", "DB_USER", "DB_PASSWORD")) {
			PreparedStatement st = c.prepareStatement(sql);
			st.setObject(1, value);
			ResultSet rs = st.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * getDeclaredField sees only fields declared on the owner's own class, not inherited ones; the
	 * unchecked cast means a wrong T fails later with a ClassCastException at the caller.
	 */
	static <T> T field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		T value = (T) f.get(owner);
		return value;
	}

	/** Clicks the InitialRegister button with that text. */
	static void click(InitialRegister register, String text) throws Exception {
		JFrame frame = field(register, "frmPyxisApplicationRegistration");
		for (AbstractButton button : WindowDriver.all(frame, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (button.getText().equals(text)) {
				WindowDriver.onEdt(button::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void newAccountIsStoredRemotelyAndLocally() throws Exception {
		assertTrue(account.getUserId() > 0);
		// User names are stored encrypted, so the lookup compares against Encrypt.encrypt1 of the
		// plain name.
		assertEquals(1, count("select count(*) from Users where User_Name=?", Encrypt.encrypt1(NAME)));
		assertEquals(1, count("select count(*) from Applications where User_Id=?", account.getUserId()));
		User local = new PyxisConnection().checkUserStatus();
		assertTrue(local.isRegistered());
		assertEquals(account.getAppId(), local.getAppId());
		assertFalse(Arrays.asList(new Countries().getAllCountries()).contains(null));
		JComboBox<String> combo = new RegistrationView(new User(), APP, null).countryCombo;
		List<String> shown = new ArrayList<String>();
		// Index 0 is skipped, so the combo must hold every country from Countries, in the same
		// order, after its first entry.
		for (int i = 1; i < combo.getItemCount(); i++) {
			shown.add(combo.getItemAt(i));
		}
		assertEquals(Arrays.asList(new Countries().getAllCountries()), shown);
	}

	@Test
	public void loginRegistersAnotherApplicationAndLoadsTheDetailsBackWhole() throws Exception {
		InitialRegister register = new InitialRegister(APP, null);
		RegistrationTest.<JTextField>field(register, "uNameTxt").setText(NAME);
		RegistrationTest.<JPasswordField>field(register, "pWordTxt").setText("secret" + STAMP);
		// Logging in with the existing name and password registers APP again for the same user,
		// which adds the second Applications row.
		click(register, "Register Application");

		assertEquals(2, count("select count(*) from Applications where User_Id=?", account.getUserId()));
		User loaded = new PyxisConnection().loadFullUserDetails();
		assertTrue(loaded.isRegistered());
		assertEquals("Mary", loaded.getFirstName());
		assertEquals("Ireland", loaded.getCountry());
		assertEquals(EMAIL, loaded.getEmailAddress());
		// The user name comes back in its stored, encrypted form; a new account has 30 days left
		// and is not marked as paid.
		assertEquals(Encrypt.encrypt1(NAME), loaded.getUserName());
		assertEquals(30, loaded.getDaysLeft());
		assertFalse(loaded.isPaidUser());
	}

	@Test
	public void usernameCheckTellsTakenFromFree() throws Exception {
		InitialRegister register = new InitialRegister(APP, null);
		JTextField name = field(register, "irUsernameTxt");
		name.setText(NAME);
		// The button text holds an HTML line break, so click must be given the exact markup.
		click(register, "<html>Check <br>Availability</html>");
		assertEquals("Sorry, this Username is not available", WindowDriver.lastMessage());
		name.setText("free" + STAMP);
		click(register, "<html>Check <br>Availability</html>");
		assertEquals("Congratulations, this Username is available", WindowDriver.lastMessage());
	}

	@Test
	public void lostDetailsAreFoundByEmailOnly() throws Exception {
		RecoverUserData recover = new RecoverUserData();
		recover.emailTxt.setText(EMAIL);
		WindowDriver.onEdt(recover::find);
		// The label's text is passed as the failure message, so a mismatch shows what was actually
		// found.
		assertTrue(recover.resultLbl.getText(), recover.resultLbl.getText().contains("Username: " + NAME + "<br>Password: secret" + STAMP));
		recover.emailTxt.setText("nobody" + STAMP + "@example.com");
		WindowDriver.onEdt(recover::find);
		assertEquals("No account has this email address.", recover.resultLbl.getText());
	}

	@Test
	public void aRefusedConnectionIsReported() throws Exception {
		// This property is set to a wrong value so that connecting fails; the finally block clears
		// it so that later tests can connect.
		System.setProperty("pyxis.registration.password", "wrong");
		try {
			RecoverUserData recover = new RecoverUserData();
			recover.emailTxt.setText(EMAIL);
			WindowDriver.onEdt(recover::find);
			assertTrue(WindowDriver.lastMessage(), WindowDriver.lastMessage().startsWith("The registration server could not be reached."));
		} finally {
			System.clearProperty("pyxis.registration.password");
		}
	}

	@Test
	public void mistakesAreRefusedWithTheirMessageAndWriteNothing() throws Exception {
		User user = new User();
		user.setEmailAddress("bad" + STAMP + "@example.com");
		user.setUserName("bad" + STAMP);
		user.setPassword("secret");
		RegistrationView view = new RegistrationView(user, APP, null);
		// Every field is filled except the address, which is invalid, so the email check is the
		// only one that refuses.
		fill(view, "Tom", "Ash", "Ireland", "0871234567", "not an email");
		WindowDriver.onEdt(view::save);
		assertTrue(WindowDriver.lastMessage(), WindowDriver.lastMessage().contains("Please enter a valid email address !"));
		// The refused save must leave no Users row for that name.
		assertEquals(0, count("select count(*) from Users where User_Name=?", Encrypt.encrypt1("bad" + STAMP)));

		InitialRegister register = new InitialRegister(APP, null);
		RegistrationTest.<JTextField>field(register, "irEmailTxt").setText("new" + STAMP + "@example.com");
		RegistrationTest.<JTextField>field(register, "irUsernameTxt").setText("new" + STAMP);
		RegistrationTest.<JPasswordField>field(register, "irPasswordTxt").setText("one");
		// The two passwords differ, so Continue must refuse before anything is stored under the
		// new address.
		RegistrationTest.<JPasswordField>field(register, "irPasswordRepeatTxt").setText("two");
		click(register, "Continue");
		assertEquals("The passwords entered do not match", WindowDriver.lastMessage());
		assertEquals(0, count("select count(*) from Users where Email=?", "new" + STAMP + "@example.com"));
	}
}
