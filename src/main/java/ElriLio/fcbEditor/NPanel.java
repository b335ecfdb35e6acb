/*
 * Pairs a checkbox and a spinner that edit one NOTE command of a preset. The checkbox writes an
 * enable flag and the spinner writes a note number to the FcbPreset passed in, under the parameter
 * indexes given to the constructor. User edits go straight to the preset through the listeners.
 * setValues loads values into the controls with the processEvents flag cleared, so loading does
 * not write them back. The spinner is enabled only while the checkbox is selected.
 */
package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provide GUI control for setting the note number and enable
 * parameter of the corresponding NOTE MIDI command.
 *
 *
 */
final class NPanel extends FcbFunctionPanel {

    /**
     * Cleared only inside setValues; both listeners check it so that programmatic updates are not
     * stored in the preset.
     */
    private boolean processEvents = true;
    /**
     * Parameter indexes handed to patch.setParam, one for the enable flag and one for the note
     * number.
     */
    private int nEnable;
    private int nNote;
    private FcbPreset patch;
    private JPanel cbPanel;
    private JPanel spinPanel;
    private JCheckBox nCB;
    private ContSpinner nSpin;

    public NPanel(int eParam, int nParam, FcbPreset prst) {
        super();
        nEnable = eParam;
        nNote = nParam;
        patch = prst;
        // Error String for Popup Dialog
        final String errTitle = "Setting Note Parameter";
        cbPanel = new JPanel();
        cbPanel.setLayout(new BorderLayout());
        spinPanel = new JPanel();
        spinPanel.setLayout(new BorderLayout());
        nCB = new JCheckBox();
        nCB.setToolTipText("Enable NOTE");
        nSpin = new ContSpinner();
        // Starts disabled to match the unselected checkbox; the checkbox listener keeps the two in
        // step from then on.
        nSpin.setEnabled(false);
        nSpin.setToolTipText("Select Note Number");
        // Add components to panel.
        cbPanel.add(nCB, BorderLayout.SOUTH);
        spinPanel.add(nSpin, BorderLayout.SOUTH);
        // Add panels to this object.
        add(cbPanel);
        add(spinPanel);
        // Note Enable checkbox
        nCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent itemEvent) {
                // Runs even while processEvents is false, so the spinner's enabled state also
                // follows values loaded through setValues.
                nSpin.setEnabled(nCB.isSelected());
                if (processEvents) {
                    try {
                        patch.setParam(nEnable,
                                nCB.isSelected());
                    } catch (BadParamException bpe) {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                    }
                }
            }
        });
        // Note Value spinner
        nSpin.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent evt) {
                if (processEvents) {
                    try {
                        // The spinner value is parsed from its text form; if parsing or setParam
                        // fails, the message is shown in an error dialog and the listener returns
                        // normally.
                        patch.setParam(nNote,
                                Integer.valueOf(nSpin.getValue().toString()).intValue());
                    } catch (NumberFormatException nfe) {
                        FcbApp.showError(nfe.getMessage(), errTitle);
                    } catch (BadParamException bpe) {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                    }
                }
            }
        });
    }

    /**
     * Sets both controls without storing to the preset. The spinner's enabled state follows the
     * checkbox only through its item listener, which fires only when the selection actually
     * changes.
     */
    protected void setValues(final boolean cb, final int spin) {
        processEvents = false;
        nCB.setSelected(cb);
        nSpin.setValue(spin);
        processEvents = true;
    }
}
