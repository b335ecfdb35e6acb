/*
 * Edits one continuous controller function of a preset. Each control's listener writes its new
 * value to the FcbPreset through setParam, under the parameter id given to the constructor, and
 * shows a BadParamException as an error dialog. setValues fills the controls from stored data with
 * writing switched off. enableComponents works out from the three boxes which controls are usable,
 * and refreshView applies the view options and tooltips.
 */
package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides the GUI for a continuous controller function: enable, controller number,
 * value, alternate value with its toggle box, and the box that sends SysEx instead.
 */
class C1Panel extends FcbFunctionPanel {

    /**
     * Parameter ids passed to FcbPreset.setParam for, in turn, the enable box, controller number,
     * value, alternate value, SysEx box and toggle box.
     */
    private int cEnable;
    private int cCont;
    private int cVal;
    private int cAlt;
    private int cSyx;
    private int cToggle;
    /**
     * While false, listeners still update the enabled state but write nothing to the preset, so
     * loading values through setValues does not come back as edits.
     */
    private boolean processEvents = true;
    protected String fLabel;
    protected FcbPreset patch;
    protected JCheckBox cCB;
    protected ContSpinner contSpin;
    protected ContSpinner valSpin;
    protected ContSpinner valAltSpin;
    protected JCheckBox tCB;
    protected JCheckBox sCB;

    /**
     * Uses the label "CNT 1"; C2Panel passes its own label through the second constructor.
     */
    protected C1Panel(int eParam, int cParam, int vParam, int altParam, int syxParam, int tglParam, FcbPreset prst) {
        this("CNT 1", eParam, cParam, vParam, altParam, syxParam, tglParam, prst);
    }

    protected C1Panel(String label, int eParam, int cParam, int vParam, int altParam, int syxParam, int tglParam,
            FcbPreset prst) {
        super();
        cEnable = eParam;
        cCont = cParam;
        cVal = vParam;
        cAlt = altParam;
        cSyx = syxParam;
        cToggle = tglParam;
        patch = prst;
        fLabel = label;
        final String errTitle = "Applying Continuous Controller Setting";
        cCB = new JCheckBox();
        cCB.setToolTipText("Enable " + label);
        contSpin = new ContSpinner();
        valSpin = new ContSpinner();
        valAltSpin = new ContSpinner();
        tCB = new JCheckBox();
        tCB.setToolTipText("Toggle between the value and the alternate value of " + label);
        sCB = new JCheckBox();
        sCB.setToolTipText("Send Sysex instead of CC for " + label);
        // Each component sits at the bottom of its own panel, as in PPanel, in column order.
        addSouth(cCB);
        addSouth(contSpin);
        addSouth(valSpin);
        addSouth(tCB);
        addSouth(valAltSpin);
        addSouth(sCB);
        cCB.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent itemEvent) {
                // enableComponents runs before the processEvents test, so it also follows boxes
                // changed by setValues.
                enableComponents();
                if (processEvents) {
                    try {
                        patch.setParam(cEnable, cCB.isSelected());
                    } catch (BadParamException bpe) {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                    }
                }
            }
        });
        tCB.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent itemEvent) {
                enableComponents();
                if (processEvents) {
                    try {
                        patch.setParam(cToggle, tCB.isSelected());
                        // Recomputes FcbMessage's anyCCtoggle and the other usage flags now that
                        // this preset's toggle flag has changed.
                        FcbMessage.getUseage();
                    } catch (BadParamException bpe) {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                    }
                }
            }
        });
        sCB.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent itemEvent) {
                enableComponents();
                if (processEvents) {
                    // Called first so the tooltips switch between the controller meaning and the
                    // SysEx meaning of the numbers; on a C2Panel its override runs.
                    refreshView();
                    try {
                        patch.setParam(cSyx, sCB.isSelected());
                        FcbMessage.getUseage();
                    } catch (BadParamException bpe) {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                    }
                }
            }
        });
        addSpinListener(contSpin, cCont, errTitle);
        addSpinListener(valSpin, cVal, errTitle);
        addSpinListener(valAltSpin, cAlt, errTitle);
    }

    /**
     * Each control goes in its own BorderLayout panel at the bottom edge, so controls of different
     * heights line up along their lower edge.
     */
    private void addSouth(JComponent comp) {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(comp, BorderLayout.SOUTH);
        add(p);
    }

    private void addSpinListener(final ContSpinner spin, final int param, final String errTitle) {
        spin.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent evt) {
                if (processEvents) {
                    try {
                        // The spinner value is parsed from its text form; a value that is not an
                        // integer raises NumberFormatException, which is reported the same way as
                        // a bad parameter.
                        patch.setParam(param, Integer.valueOf(spin.getValue().toString()).intValue());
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
     * Shows the sysex box per FcbApp.ShowSyxCmd and the toggle box and alternate value per
     * FcbApp.ShowToggleOpt, and sets the tooltips to what the values mean.
     */
    protected void refreshView() {
        // Boolean.valueOf gives true only for the text "true" in any letter case; null or any
        // other option string hides the control.
        sCB.setVisible(Boolean.valueOf(FcbApp.ShowSyxCmd).booleanValue());
        tCB.setVisible(Boolean.valueOf(FcbApp.ShowToggleOpt).booleanValue());
        valAltSpin.setVisible(Boolean.valueOf(FcbApp.ShowToggleOpt).booleanValue());
        if (sCB.isSelected()) {
            contSpin.setToolTipText("Select first SYSEX 'data byte' value for " + fLabel);
            valSpin.setToolTipText("Select second SYSEX 'data byte' value for " + fLabel);
            valAltSpin.setToolTipText("Select alternate second SYSEX 'data byte' value for " + fLabel);
        } else {
            contSpin.setToolTipText("Select controller number for " + fLabel);
            valSpin.setToolTipText("Select controller value for " + fLabel);
            valAltSpin.setToolTipText("Select alternate controller value for " + fLabel);
        }
    }

    /**
     * The alternate value and the toggle box are usable only while toggling is possible: the
     * function is enabled and does not send SysEx.
     */
    protected void enableComponents() {
        contSpin.setEnabled(cCB.isSelected());
        valSpin.setEnabled(cCB.isSelected());
        sCB.setEnabled(cCB.isSelected());
        // Example: with the function enabled, toggle ticked and SysEx off, the alternate value is
        // usable; ticking SysEx then disables both the toggle box and the alternate value, while
        // the toggle box keeps its tick.
        tCB.setEnabled(cCB.isSelected() && !sCB.isSelected());
        valAltSpin.setEnabled(cCB.isSelected() && tCB.isSelected() && !sCB.isSelected());
    }

    protected void setValues(final boolean enable, final int cont, final int val, final int alt,
            final boolean toggle, final boolean sysex) {
        // Writing stays off for the whole load; each setSelected below still fires its listener,
        // which refreshes the enabled state from a partly updated set of boxes.
        processEvents = false;
        cCB.setSelected(enable);
        contSpin.setValue(cont);
        valSpin.setValue(val);
        valAltSpin.setValue(alt);
        tCB.setSelected(toggle);
        sCB.setSelected(sysex);
        processEvents = true;
        // Runs once more after the last box is set, so the enabled state matches all six values
        // together.
        enableComponents();
    }
}
