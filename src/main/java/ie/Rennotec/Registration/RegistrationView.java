/*
 * Fills a form from a User and, on Save, passes each field through the User setters, which record
 * any errors; nothing is stored unless the user's data is then good. A user with id 0 is first
 * added to the account database through Authenticate, which gives the id needed to register the
 * application; the user is then marked registered and written locally through PyxisConnection. A
 * user who already has an id is updated instead and written locally. Back closes the form and
 * shows the calling frame again.
 */
package ie.Rennotec.Registration;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The account's details. A new account (user id 0, from InitialRegister) is saved to London, the
 * application registered and both stored locally; a registered user's details are updated.
 */
@SuppressWarnings("serial")
public class RegistrationView extends JFrame {

	User user;
	String appName;
	/**
	 * May be null: close() checks it before showing it again.
	 */
	JFrame callingFrame;

	JTextField firstNameTxt = new JTextField(20);
	JTextField lastNameTxt = new JTextField(20);
	JTextField orgTxt = new JTextField(20);
	JTextField address1Txt = new JTextField(20);
	JTextField townCityTxt = new JTextField(20);
	JTextField countyTxt = new JTextField(20);
	JTextField postCodeTxt = new JTextField(20);
	JComboBox<String> countryCombo;
	JTextField mobileTxt = new JTextField(20);
	JTextField telephoneTxt = new JTextField(20);
	JTextField emailTxt = new JTextField(20);

	public RegistrationView(User user, String appName, JFrame callingFrame) {
		this.user = user;
		this.appName = appName;
		this.callingFrame = callingFrame;

		setTitle("Pyxis User Registration");
		setResizable(false);
		// Three columns: a fixed 25 px gutter, the labels, and the fields held at 250 px.
		getContentPane().setLayout(new MigLayout("", "[25px:25px:25px][][250:250:250,grow]", ""));

		// A user id of 0 marks an account not yet created, as it does again in save().
		String heading = user.getUserId() == 0 ? "Create New Pyxis User Account" : "Your Pyxis Registration Details";
		JLabel lblHeading = new JLabel(heading);
		lblHeading.setForeground(Color.GRAY);
		lblHeading.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		getContentPane().add(lblHeading, "cell 1 0 2 1");

		// The placeholder stands before every country and is chosen until the user's own
		// country is; Person.setCountry refuses it.
		countryCombo = new JComboBox<String>(new Countries().getAllCountries());
		countryCombo.insertItemAt("Choose a Country", 0);
		countryCombo.setSelectedIndex(0);

		addRow("First Name", firstNameTxt, user.getFirstName(), 1);
		addRow("Last Name", lastNameTxt, user.getLastName(), 2);
		addRow("Organisation", orgTxt, user.getOrg(), 3);
		addRow("Address", address1Txt, user.getAddress1(), 4);
		addRow("Town / City", townCityTxt, user.getTownCity(), 5);
		addRow("County", countyTxt, user.getCounty(), 6);
		addRow("Post Code", postCodeTxt, user.getPostCode(), 7);
		getContentPane().add(new JLabel("Country"), "cell 1 8,alignx trailing");
		getContentPane().add(countryCombo, "cell 2 8,growx");
		// With no country on record, the placeholder stays chosen.
		if (user.getCountry() != null) {
			countryCombo.setSelectedItem(user.getCountry());
		}
		addRow("Mobile", mobileTxt, user.getMobile(), 9);
		addRow("Telephone", telephoneTxt, user.getTelephone(), 10);
		addRow("Email", emailTxt, user.getEmailAddress(), 11);

		JButton btnBack = new JButton("Back");
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				close();
			}
		});
		// Row 12 is left empty between the email row and the buttons.
		getContentPane().add(btnBack, "cell 1 13");

		JButton btnSave = new JButton("Save");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				save();
			}
		});
		getContentPane().add(btnSave, "cell 2 13,alignx right");

		pack();
		setLocationRelativeTo(callingFrame);
	}

	/**
	 * Puts a trailing-aligned label in column 1 and the field, filled from value, in column 2 of
	 * the same row; a null value leaves the field empty.
	 */
	private void addRow(String label, JTextField field, String value, int row) {
		getContentPane().add(new JLabel(label), "cell 1 " + row + ",alignx trailing");
		field.setText(value);
		getContentPane().add(field, "cell 2 " + row + ",growx");
	}

	/**
	 * Sets the fields through the User setters, which record what is wrong; only good data is
	 * stored.
	 */
	void save() {
		// Reset before the setters run, since they add to the message as they find problems.
		user.reSetErrorMessage();
		user.setFirstName(firstNameTxt.getText());
		user.setLastName(lastNameTxt.getText());
		user.setOrg(orgTxt.getText());
		user.setAddress1(address1Txt.getText());
		user.setTownCity(townCityTxt.getText());
		user.setCounty(countyTxt.getText());
		user.setPostCode(postCodeTxt.getText());
		user.setCountry((String) countryCombo.getSelectedItem());
		user.setMobile(mobileTxt.getText());
		user.setTelephone(telephoneTxt.getText());
		user.setEmailAddress(emailTxt.getText());

		// Returns before any database call, so a form with an error stores nothing and stays open.
		if (!user.isDataOk()) {
			user.showErrorMessage();
			return;
		}

		Authenticate auth = new Authenticate();
		PyxisConnection pConn = new PyxisConnection();
		if (user.getUserId() == 0) {
			// The account must exist first: its id is what registerApplication needs.
			int userId = auth.addUserToDatabase(user);
			// No id means London refused the account; its message has been shown.
			if (userId == 0) {
				return;
			}
			// The app id and registered flag are set on the user before the local writes below,
			// which are given the whole user.
			user.setAppId(auth.registerApplication(userId, appName));
			user.setRegistered(true);
			pConn.enterLocalData(user);
			pConn.insertUserRegNo(user);
		} else {
			// The existing id is passed beside the user it came from.
			auth.updateUserData(user, user.getUserId());
			pConn.enterLocalData(user);
		}
		// Reached only after the data has been stored; a refused new account returns earlier and
		// leaves the form open for changes.
		setVisible(false);
		dispose();
	}

	/**
	 * Back stores nothing: it only disposes of the form and shows the calling frame again, if
	 * there is one.
	 */
	private void close() {
		setVisible(false);
		dispose();
		if (callingFrame != null) {
			callingFrame.setVisible(true);
		}
	}
}
