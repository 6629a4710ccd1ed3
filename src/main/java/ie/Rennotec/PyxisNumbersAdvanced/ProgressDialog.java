package ie.Rennotec.PyxisNumbersAdvanced;

import javax.swing.JDialog;

/**
 * The progress dialog made once at start-up; the window only ever keeps it hidden.
 */
@SuppressWarnings("serial")
public class ProgressDialog extends JDialog {
}
