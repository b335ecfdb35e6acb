/*
 * Edits one program change slot of a preset with three controls: an enable checkbox, a program
 * number spinner, and a checkbox that sends a SysEx data byte instead of the program change. The
 * listeners write the enable flag, the spinner value minus 1 and the SysEx flag to the FcbPreset,
 * under the three parameter indexes given to the constructor. enableComponents makes the spinner
 * and the SysEx checkbox usable only while the enable checkbox is selected. refreshView shows or
 * hides the SysEx checkbox and picks the spinner tooltip. setValues loads all three controls with
 * processEvents cleared, so nothing is written back.
 */
package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provide GUI for setting Program Change data byte and enable
 * parameter.
 *
 */
final class PPanel extends FcbFunctionPanel {

    /**
     * Parameter indexes for patch.setParam: the enable flag, the program value and the SysEx flag.
     */
    private int pEnable;
    private int pVal;
    private int sEnable;
    private boolean processEvents = true;
    /**
     * Used only to build the spinner tooltips in refreshView.
     */
    private String fLabel;
    private FcbPreset patch;
    private JPanel cbPanel;
    private JPanel spinPanel;
    private JPanel sPanel;
    private JCheckBox pCB;
    private PCSpinner pSpin;
    private JCheckBox sCB;
    
    protected PPanel(String label, int eParam, int vParam, int syxParam, FcbPreset prst) {
        super();
        pEnable = eParam;
        pVal = vParam;
        sEnable = syxParam;
        patch = prst;
        fLabel = label;
        // Error Title for Popup Dialog 
        final String errTitle = "Applying Program Change Setting";
        cbPanel = new JPanel();
        cbPanel.setLayout(new BorderLayout());
        spinPanel = new JPanel();
        spinPanel.setLayout(new BorderLayout());
        sPanel = new JPanel();
        sPanel.setLayout(new BorderLayout());
        // Enable PC checkbox 'pCB' and Program Change spinner 'pSpin'
        pCB = new JCheckBox();
        pCB.setToolTipText("Enable " + label);
        pSpin = new PCSpinner();
        pSpin.setEnabled(false);
        // Send SYSEX instead of Patch change checkbox 'sCB'
        sCB = new JCheckBox();
        sCB.setToolTipText("Send Sysex instead of PC for " + label);
        sCB.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Add components to panel.
        cbPanel.add(pCB, BorderLayout.SOUTH);
        spinPanel.add(pSpin, BorderLayout.SOUTH);
        sPanel.add(sCB, BorderLayout.SOUTH);
        // Add panels to this object.
        add(cbPanel);
        add(spinPanel);
        add(sPanel);
        // Patch Change checkbox
        pCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent itemEvent) {
            	// Runs whether or not processEvents is set, so loaded values also enable or
            	// disable the other two controls.
            	enableComponents();
            	if (processEvents) {
            		try {
            			patch.setParam(pEnable,
            					pCB.isSelected());
            		} catch (BadParamException bpe) {
            			FcbApp.showError(bpe.getMessage(), errTitle);
            		}
            	}
            }
        });
        // Patch Change value spinner
        pSpin.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent evt) {
                if (processEvents) {
                	refreshView();
                	try {
                		// The spinner shows 1 to 128 but the preset stores 0 to 127; for example,
                		// a spinner value of 1 is stored as 0 and 128 as 127.
                		patch.setParam(pVal,
                				Integer.valueOf(pSpin.getValue().toString()).intValue() - 1);
                	} catch (NumberFormatException nfe) {
                		FcbApp.showError(nfe.getMessage(), errTitle);
                	} catch (BadParamException bpe) {
                		FcbApp.showError(bpe.getMessage(), errTitle);
                	}
                }
            }
        });
        // Send SYSEX instead of Patch Change Checkbox
        sCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent itemEvent) {
            	enableComponents();                
            	if (processEvents) {
            		// The spinner tooltip depends on sCB, so it is refreshed whenever the user
            		// toggles that checkbox.
            		refreshView();
            		try {
            			patch.setParam(sEnable,
            					sCB.isSelected());
            			FcbMessage.getUseage();     
            		} catch (BadParamException bpe) {
            			FcbApp.showError(bpe.getMessage(), errTitle);
            		}
            	}
            }
        });
    }

    protected void refreshView() {
        // Visibility is read from FcbApp.ShowSyxCmd on every call, so a change to that setting
        // appears at the next refresh.
        sCB.setVisible(Boolean.valueOf(FcbApp.ShowSyxCmd));
        if (sCB.isSelected()) {
            pSpin.setToolTipText("Select SYSEX 'data byte' value for " + fLabel);
        } else {
            pSpin.setToolTipText("Select PC Number for " + fLabel);
        }
    }

    protected void enableComponents() {
		pSpin.setEnabled(pCB.isSelected());
		sCB.setEnabled(pCB.isSelected());
    }   
    
    /**
     * The spinner value is set as given, without the minus 1 applied when storing.
     * enableComponents is called at the end because the checkbox listener runs only when the
     * selection actually changes.
     */
    protected void setValues(final boolean cb, final int spin, final boolean scb) {
    	processEvents = false;
        pCB.setSelected(cb);
        pSpin.setValue(spin);
        sCB.setSelected(scb);
        processEvents = true;
        enableComponents();
    }
}
