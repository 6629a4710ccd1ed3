/*
 * Looks up an account by the email typed in and shows its username and password under the button.
 * The Find button runs find(), which asks Authenticate.recoverUserData for a User and turns its
 * stored username and password back into text with Encrypt.decrypt1.
 */
package ie.Rennotec.Registration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Finds lost login details by the account's email address and shows them.
 */
@SuppressWarnings("serial")
public class RecoverUserData extends JDialog {

	JTextField emailTxt = new JTextField(25);
	/**
	 * The single space gives the result row a height when the dialog is first packed, before any
	 * search has been made.
	 */
	JLabel resultLbl = new JLabel(" ");

	public RecoverUserData() {
		setTitle("Lost Login Details");
		setResizable(false);
		// The second column is held at exactly 250 px, as its minimum, preferred and maximum, so
		// the email field keeps its width.
		getContentPane().setLayout(new MigLayout("", "[][250:250:250,grow]", ""));
		getContentPane().add(new JLabel("Email"), "cell 0 0,alignx trailing");
		getContentPane().add(emailTxt, "cell 1 0,growx");

		JButton btnFind = new JButton("Find Login Details");
		btnFind.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				find();
			}
		});
		getContentPane().add(btnFind, "cell 1 1,alignx right");
		getContentPane().add(resultLbl, "cell 0 2 2 1");
		pack();
		setLocationRelativeTo(null);
	}

	void find() {
		// Trimmed so spaces typed around the address are not part of the lookup.
		User found = new Authenticate().recoverUserData(emailTxt.getText().trim());
		// A user id of 0 means no account has that address.
		if (found.getUserId() == 0) {
			resultLbl.setText("No account has this email address.");
		} else {
			// The user's name and password come back in their stored form, so each is decrypted
			// first; the HTML break puts them on two lines of the one label.
			resultLbl.setText("<html>Username: " + Encrypt.decrypt1(found.getUserName()) + "<br>Password: "
					+ Encrypt.decrypt1(found.getPassword()) + "</html>");
		}
		// Packed again so the dialog grows to fit the longer result text.
		pack();
	}
}
