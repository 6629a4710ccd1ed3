/*
 * Collects bleed and crop-mark settings in a dialog and, when OK is pressed, copies them into
 * SharedData through its static setters as floats. The constructor builds every control, so the
 * getters return live components from the first call on. The Add Crop Marks box switches the
 * offset and enlarge controls on and off together. Cancel hides the dialog through a static
 * reference to the most recently constructed instance.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class BleedSettings extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JSpinner bleedAreaSpin;
	private JSpinner marksSpin;
	private JSpinner growSpin;
	private JLabel lblMarksOffset;
	private JLabel lblGrowValue;
	private JCheckBox chckbxAddMarks;

	/**
	 * Set in the constructor, so it always points at the newest BleedSettings; if two are built,
	 * Cancel in either one hides the newer.
	 */
	private static  BleedSettings staticBleedSettings;
	private JCheckBox chckbxGrowForBleed;


	public BleedSettings() {
		staticBleedSettings = this;
		setBounds(100, 100, 333, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Two columns, labels on the left and inputs on the right, and six rows; row 1 stays empty
		// as a gap under the heading.
		contentPanel.setLayout(new MigLayout("", "[][]", "[][][][][][]"));
		
		JLabel lblBleedCrop = new JLabel("Bleed & Crop Settings");
		contentPanel.add(lblBleedCrop, "cell 0 0");
		{
			JLabel lblBleedAreaWidth = new JLabel("Bleed Area Width");
			lblBleedAreaWidth.setFont(new Font("Lucida Grande", Font.PLAIN, 11));

			
			contentPanel.add(lblBleedAreaWidth, "cell 0 2,alignx right");
		}
		{
			// A JSpinner built with no model starts at 0 with no lower or upper bound and a step
			// of 1.
			bleedAreaSpin = new JSpinner();
			bleedAreaSpin.setMinimumSize(new Dimension(100, 28));
			contentPanel.add(bleedAreaSpin, "cell 1 2");
		}
		{
			chckbxAddMarks = new JCheckBox("Add Crop Marks");
			// Keeps the marks offset and enlarge spinners and their labels in step with the box:
			// selecting it enables all four, clearing it disables all four.
			chckbxAddMarks.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if(chckbxAddMarks.isSelected()){
						marksSpin.setEnabled(true);
						growSpin.setEnabled(true);
						lblGrowValue.setEnabled(true);
						lblMarksOffset.setEnabled(true);
					}
					else{
						marksSpin.setEnabled(false);
						growSpin.setEnabled(false);
						lblGrowValue.setEnabled(false);
						lblMarksOffset.setEnabled(false);
						
					}
				}
			});
			chckbxAddMarks.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			contentPanel.add(chckbxAddMarks, "cell 1 3");
		}
		{
			lblMarksOffset = new JLabel("Marks Offset");
			lblMarksOffset.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			contentPanel.add(lblMarksOffset, "cell 0 4,alignx right");
		}
		{
			marksSpin = new JSpinner();
			marksSpin.setMinimumSize(new Dimension(100, 28));
			// "flowy" stacks the components placed in this cell vertically, so the Grow for Bleed
			// box added to the same cell later sits below this spinner.
			contentPanel.add(marksSpin, "flowy,cell 1 4");
		}
		{
			lblGrowValue = new JLabel("Enlarge Value");
			lblGrowValue.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			contentPanel.add(lblGrowValue, "cell 0 5,alignx right");
		}
		{
			growSpin = new JSpinner();
			growSpin.setMinimumSize(new Dimension(100, 28));
			contentPanel.add(growSpin, "cell 1 5");
		}
		
		chckbxGrowForBleed = new JCheckBox("Grow for Bleed");
		chckbxGrowForBleed.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		// Shares cell 1 4 with marksSpin; OK reads only the Add Crop Marks box, not this one.
		contentPanel.add(chckbxGrowForBleed, "cell 1 4");
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
																	
						// A plain JSpinner uses an integer model, so each value is read as a
						// Number, whichever model the spinner has.
						double bleedArea = ((Number) bleedAreaSpin.getValue()).doubleValue();
						SharedData.setBleedArea((float)bleedArea);
						
						double marksOffset = ((Number) marksSpin.getValue()).doubleValue();
						SharedData.setMarksOffset((float)marksOffset);
						
						double growValue = ((Number) growSpin.getValue()).doubleValue();
						SharedData.setGrowValue((float)growValue);
						
						SharedData.setMarks(chckbxAddMarks.isSelected());
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Makes Enter in the dialog trigger OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Hides rather than disposes, so the same dialog, holding the values it
						// last had, can be shown again.
						staticBleedSettings.setVisible(false);
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
	protected JSpinner getBleedAreaSpin() {
		return bleedAreaSpin;
	}
	protected JSpinner getMarksSpin() {
		return marksSpin;
	}
	protected JSpinner getGrowSpin() {
		return growSpin;
	}
	protected JLabel getLblMarksOffset() {
		return lblMarksOffset;
	}
	protected JLabel getLblGrowValue() {
		return lblGrowValue;
	}
	protected JCheckBox getChckbxAddMarks() {
		return chckbxAddMarks;
	}
	protected JCheckBox getChckbxGrowForBleed() {
		return chckbxGrowForBleed;
	}
}
