/*
 * Builds a fixed-size Swing window that offers two ways to register an application. The upper form
 * signs in an existing account through Authenticate and writes the returned user to the local
 * store with PyxisConnection. It then registers APP_NAME against that user id, saves the new
 * application id locally and hides the window. The lower form validates a new account's email,
 * username and repeated password, and confirms the username is free. It then hides this window and
 * opens RegistrationView with the collected User.
 */
package ie.Rennotec.Registration;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InitialRegister {


	private JFrame frmPyxisApplicationRegistration;
	private JTextField uNameTxt;
	private JPasswordField pWordTxt;
	private JTextField irEmailTxt;
	private JTextField irUsernameTxt;
	private JPasswordField irPasswordTxt;
	private JPasswordField irPasswordRepeatTxt;
	
	/**
	 * Replaced by the account Authenticate returns on a successful login; the Continue and Check
	 * Availability handlers each use their own local User instead.
	 */
	User user = new User();
	
	// name of the application being registered
	String APP_NAME;
	/**
	 * Holds the recovery dialog most recently opened by Lost Login Details; being static, it is
	 * shared by every InitialRegister.
	 */
	static RecoverUserData rcd;
	
	JFrame callingFrame;

	/**
	* Show the registration window.
	*/

	public void load() {
	try {
	// The frame is built once in the constructor, so showing it again keeps whatever the fields
	// already hold; toFront raises it above the calling window.
	frmPyxisApplicationRegistration.setVisible(true);
	frmPyxisApplicationRegistration.toFront();
	} catch (Exception e) {
	e.printStackTrace();
	}
	}

	/**
	* Create the application.
	*/
	public InitialRegister(String AppName, JFrame frame ) {
	APP_NAME = AppName;
	// Must be assigned before initialize, which centres the new frame on callingFrame; a null
	// frame centres it on the screen.
	callingFrame = frame;
	initialize();
	}

	/**
	* Initialize the contents of the frame.
	*/
	private void initialize() {
	frmPyxisApplicationRegistration = new JFrame();
	frmPyxisApplicationRegistration.setTitle("Pyxis Application Registration");
	frmPyxisApplicationRegistration.setResizable(false);
	frmPyxisApplicationRegistration.setBounds(100, 100, 421, 567);
	// Three columns: a fixed 25px margin, the labels, and a fixed 225px field column. Fixed spacer
	// rows sit between the content rows, so the cell numbers below mean: row 2 login heading, 4
	// and 5 login fields, 7 buttons, 9 separator, 11 new-account heading, 13 to 16 new-account
	// fields, 18 Continue, 20 footer. Row 19 grows to take spare height.
	frmPyxisApplicationRegistration.getContentPane().setLayout(new MigLayout("", "[25px:25px:25px][][225:225:225,grow]", "[15px:15px:15px][::35px][][15px:15px:15px][][][15px:15px][][20px:20px:20px][20px:n][30:30:30][][15px:15px:15px][][][][][15px:15px:15px][][grow][]"));
	frmPyxisApplicationRegistration.setLocationRelativeTo(callingFrame);
	JLabel lblExistingUser = new JLabel("Existing Pyxis User Login");
	lblExistingUser.setForeground(Color.GRAY);
	lblExistingUser.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
	frmPyxisApplicationRegistration.getContentPane().add(lblExistingUser, "cell 1 2 2 1");

	JLabel lblUsername = new JLabel("Username");
	frmPyxisApplicationRegistration.getContentPane().add(lblUsername, "cell 1 4,alignx trailing");

	uNameTxt = new JTextField();
	uNameTxt.setMinimumSize(new Dimension(200, 28));
	uNameTxt.setToolTipText("<html>\nIf you have registered a Pyxis application previously,<br>\nthen you will have created a user account. Simply enter<br>\nyour username here followed by your password and <br>\nclick Register Application.\n</html>");
	uNameTxt.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
	frmPyxisApplicationRegistration.getContentPane().add(uNameTxt, "flowx,cell 2 4,alignx left");
	uNameTxt.setColumns(10);

	JLabel lblPassword = new JLabel("Password");
	frmPyxisApplicationRegistration.getContentPane().add(lblPassword, "cell 1 5,alignx trailing");

	pWordTxt = new JPasswordField();
	pWordTxt.setToolTipText("<html>\nIf you have registered a Pyxis application previously,<br>\nthen you will have created a user account. Simply enter<br>\nyour password here. When both fields are complete <br>\nclick Register Application.\n</html>");
	pWordTxt.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
	frmPyxisApplicationRegistration.getContentPane().add(pWordTxt, "cell 2 5,growx");

	JButton btnRegisterApplication = new JButton("Register Application");
	btnRegisterApplication.setToolTipText("<html>\nClick to register your application.\n</html>");

	btnRegisterApplication.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent arg0) {

	String uName = uNameTxt.getText();
	// getPassword returns a char array, copied into a String for the User setter.
	String pWord = new String(pWordTxt.getPassword()); 

	User existingUser = new User();
	existingUser.setUserName(uName);
	existingUser.setPassword(pWord);

	// Proceeds only if the User accepted both values; otherwise its collected error text is shown.
	if (existingUser.isDataOk()) {

	Authenticate auth = new Authenticate();
	// The field is overwritten with the looked-up account, so the later steps use its id and names
	// rather than the typed credentials.
	user = auth.loadExistingUser(existingUser);

	p("user first " + user.getFirstName() + " user last " + user.getLastName() );

	// A user id of 0 is read as no matching account.
	if (user.getUserId() != 0) {


	// enter the data into the local database
	PyxisConnection pConn = new PyxisConnection();
	// The account is written locally before the application is registered; its app id is added
	// afterwards by insertUserRegNo.
	pConn.enterLocalData(user);

	p("user first " + user.getFirstName() + " user last " + user.getLastName() );

	// fall back to a test application name
	if(APP_NAME == null){
	// The fallback is stored in the field, so later logins from this window reuse it.
	APP_NAME = "PYXIS_IR_TEST";
	}

	// This user exists.  Proceed to registration of the application
	p("This user exists." + user.getUserId());
	int appId = auth.registerApplication(user.getUserId(), APP_NAME);
	p("This new application id is ." + appId);
	// The app id and registered flag must be set on user before insertUserRegNo, which records
	// them locally.
	user.setAppId(appId);
	user.setRegistered(true);

	// update the local database with the app id
	pConn.insertUserRegNo(user);
	// The frame is only hidden, not disposed, so load can show it again.
	frmPyxisApplicationRegistration.setVisible(false);

	} else {
	showMessage("This user does not exist.","No Such User");

	}


	} else {
	existingUser.showErrorMessage();

	}	

	}	
	});

	// Lost password
	JButton btnLostLoginDetails = new JButton("Lost Login Details");
	btnLostLoginDetails.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent arg0) {
	// Dialog box to enter email address inorder to
	// retrieve lost login details via email
	rcd = new RecoverUserData();
	rcd.setVisible(true);
	}
	});
	btnLostLoginDetails.setToolTipText("<html>\nIf you cannot remember your login details<br>\nclick here to recover them via email. <br>\n</html>");
	btnLostLoginDetails.setFont(new Font("Lucida Grande", Font.PLAIN, 8));
	frmPyxisApplicationRegistration.getContentPane().add(btnLostLoginDetails, "cell 1 7");
	frmPyxisApplicationRegistration.getContentPane().add(btnRegisterApplication, "cell 2 7,alignx right");

	JSeparator separator = new JSeparator();
	frmPyxisApplicationRegistration.getContentPane().add(separator, "cell 1 9 2 1,growx");

	JLabel lblNewUser = new JLabel("Create New Pyxis User Account");
	lblNewUser.setForeground(Color.GRAY);
	lblNewUser.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
	frmPyxisApplicationRegistration.getContentPane().add(lblNewUser, "cell 1 11 2 1");

	JLabel lblEmail = new JLabel("Email");
	frmPyxisApplicationRegistration.getContentPane().add(lblEmail, "cell 1 13,alignx trailing");

	irEmailTxt = new JTextField();
	irEmailTxt.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
	frmPyxisApplicationRegistration.getContentPane().add(irEmailTxt, "cell 2 13,growx");
	irEmailTxt.setColumns(10);

	JLabel lblUsername_1 = new JLabel("Username");
	frmPyxisApplicationRegistration.getContentPane().add(lblUsername_1, "cell 1 14,alignx trailing");

	irUsernameTxt = new JTextField();
	irUsernameTxt.setMinimumSize(new Dimension(105, 28));
	irUsernameTxt.setMaximumSize(new Dimension(105, Integer.MAX_VALUE));
	// flowx lets the Check Availability button, added to the same cell, sit to the right of this
	// 105px-wide field within the 225px column.
	frmPyxisApplicationRegistration.getContentPane().add(irUsernameTxt, "flowx,cell 2 14,growx");
	irUsernameTxt.setColumns(10);

	JLabel lblPassword_1 = new JLabel("Password");
	frmPyxisApplicationRegistration.getContentPane().add(lblPassword_1, "cell 1 15,alignx trailing");

	irPasswordTxt = new JPasswordField();
	irPasswordTxt.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
	frmPyxisApplicationRegistration.getContentPane().add(irPasswordTxt, "cell 2 15,growx");

	JLabel lblRepeatPassword = new JLabel("Repeat Password");
	frmPyxisApplicationRegistration.getContentPane().add(lblRepeatPassword, "cell 1 16,alignx trailing");

	irPasswordRepeatTxt = new JPasswordField();
	irPasswordRepeatTxt.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
	frmPyxisApplicationRegistration.getContentPane().add(irPasswordRepeatTxt, "cell 2 16,growx");

	JButton btnContinue = new JButton("Continue");
	btnContinue.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent arg0) {
	// This local User shadows the field, so a failed new-account attempt leaves any logged-in
	// account untouched.
	User user = new User();

	String email = irEmailTxt.getText();
	String username = irUsernameTxt.getText();
	String pWord = new String(irPasswordTxt.getPassword());
	String pWordRepeat = new String(irPasswordRepeatTxt.getPassword());

	// enter the data into the user object
	// this will perform some validation
	user.setEmailAddress(email);
	user.setUserName(username);
	user.setPassword(pWord);
	user.setPasswordRepeat(pWordRepeat);

	if (user.isDataOk()) {
	// Compared only after the User accepted every value, so a mismatch message never replaces the
	// validation errors.
	if (user.getPassword().equals(user.getPasswordRepeat())) {

	// isUsernameAvailable shows its own warning when the name is taken, so nothing else happens
	// here on false.
	boolean available = isUsernameAvailable(user);

	if (available) {
	p("Passwords Match");
	// The new-account User and this frame are handed to RegistrationView, which is shown once this
	// window is hidden.
	RegistrationView rView = new RegistrationView(user, APP_NAME, frmPyxisApplicationRegistration);
	frmPyxisApplicationRegistration.setVisible(false);
	rView.setVisible(true);
	}

	} else {
	showMessage("The passwords entered do not match", "Password Entry Error");
	// Focus returns to the repeat field for re-entry.
	irPasswordRepeatTxt.requestFocus();
	}
	} else {
	// display error message
	user.showErrorMessage();
	}
	}
	});
	frmPyxisApplicationRegistration.getContentPane().add(btnContinue, "cell 2 18,alignx right");

	JLabel lblPyxis = new JLabel("\u00a9 2013 Example Software Limited");
	lblPyxis.setFont(new Font("Lucida Grande", Font.PLAIN, 8));
	// Spans the margin and label columns of the last row.
	frmPyxisApplicationRegistration.getContentPane().add(lblPyxis, "cell 0 20 2 1");

	JButton btnCheckAvailability = new JButton("<html>Check <br>Availability</html>");
	btnCheckAvailability.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent arg0) {
	User user = new User();
	// Only the username is set, so isDataOk here reflects that single value.
	user.setUserName(irUsernameTxt.getText());

	if (user.isDataOk()) {
	// only search if the data is ok.
	boolean available = isUsernameAvailable(user);

	if (available) {
	showMessage("Congratulations, this Username is available","Username Availability");
	}


	} else {
	user.showErrorMessage();
	} 
	}
	});
	btnCheckAvailability.setMinimumSize(new Dimension(50, 40));
	// Zero margins and the 90x40 cap keep the two-line button narrow enough to fit beside the
	// username field.
	btnCheckAvailability.setMargin(new Insets(0, 0, 0, 0));
	btnCheckAvailability.setMaximumSize(new Dimension(90, 40));
	btnCheckAvailability.setForeground(Color.BLACK);
	btnCheckAvailability.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
	frmPyxisApplicationRegistration.getContentPane().add(btnCheckAvailability, "cell 2 14");




	}

	private boolean isUsernameAvailable(User user) {
	// The initial true is always replaced by the answer from checkUniqueUsername.
	boolean available = true;

	Authenticate auth = new Authenticate();

	available = auth.checkUniqueUsername(user.getUserName());

	if (! available) {

	showWarningMessage("Sorry, this Username is not available","Username Availability");
	// Focus and selection let the user type over the rejected name straight away.
	irUsernameTxt.requestFocus();
	irUsernameTxt.selectAll();

	}

	return available;
	}

	private void p(String s){
	}
		
	
	
public void showMessage(String message, String title) {
	    
	    // The dialogs are parented to the registration frame so they appear over it; the three
	    // helpers differ only in message icon.
	    JOptionPane.showMessageDialog(frmPyxisApplicationRegistration, message, title, JOptionPane.INFORMATION_MESSAGE);
	    
	}
	
public void showWarningMessage(String message, String title) {
	    
	    JOptionPane.showMessageDialog(frmPyxisApplicationRegistration, message, title, JOptionPane.WARNING_MESSAGE);
	    
	}
	
public void showErrorMessage(String message, String title) {
	    
	    JOptionPane.showMessageDialog(frmPyxisApplicationRegistration, message, title, JOptionPane.ERROR_MESSAGE);
	    
	}

	
}
