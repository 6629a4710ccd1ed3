/*
 * Keeps the application name, supplier name and main window in static fields, so every caller in
 * the process reads and writes one shared copy; the setters apply light input checks before
 * storing.
 */
package ie.Rennotec.Registration;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PyxisAppName {
	
	static String appName;
	static String appSupplier;
	static JFrame appMainWindow;

	/**
	 * @return the appName
	 */
	public static String getAppName() {
		return appName;
	}

	/**
	 * @param appName the appName to set
	 */
	public static void setAppName(String appName) {
		
		// A name under three characters after trimming only raises an error dialog; the value is
		// still stored below.
		if (appName.trim().length() < 3) {
		showErrorMessage("Please enter a valid application name","Error");	
		}
		
		PyxisAppName.appName = appName;
	}
	
	/**
	 * @param appSupplier the appSupplier to set
	 */
	public static void setAppSupplier(String appSupplier) {
		
		// A blank supplier is stored as a default label; a null argument throws.
		if ( appSupplier.trim().length() == 0) {
			PyxisAppName.appSupplier = "Software Supplier";
		}else {
		PyxisAppName.appSupplier = appSupplier;
		}
	}

	/**
	 * @return the appSupplier
	 */
	public static String getAppSupplier() {
		return appSupplier;
	}

	/**
	 * @return the appMainWindow
	 */
	public static JFrame getAppMainWindow() {
		return appMainWindow;
	}

	/**
	 * @param appMainWindow the appMainWindow to set
	 */
	public static void setAppMainWindow(JFrame appMainWindow) {
		PyxisAppName.appMainWindow = appMainWindow;
	}
	
	public void showMessage(String message, String title) {
	    
	    // A null parent centres these dialogs on the screen.
	    JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	    
	}
	
public void showWarningMessage(String message, String title) {
	    
	    JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
	    
	}

	
/**
 * Static so the static setAppName can call it without an instance.
 */
static public void showErrorMessage(String message, String title) {
	    
	    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	    
	}

}
