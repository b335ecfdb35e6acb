package ElriLio.fcbEditor;

/**
 * The CNT 2 panel. With EXP A toggling on (FcbPreset.e1te), its value and alternate value are the
 * two controller numbers EXP A toggles between, so they stay usable while CNT 2 itself is off.
 */
final class C2Panel extends C1Panel {

    protected C2Panel(int eParam, int cParam, int vParam, int altParam, int syxParam, int tglParam, FcbPreset prst) {
        super("CNT 2", eParam, cParam, vParam, altParam, syxParam, tglParam, prst);
    }

    protected void refreshView() {
        super.refreshView();
        if (patch.e1te) {
            valSpin.setToolTipText("EXP A Toggle mode enabled - first controller number for EXP A");
            valAltSpin.setToolTipText("EXP A Toggle mode enabled - second controller number for EXP A");
            // Shown even when the toggle option hides it, because EXP A toggling needs this second
            // controller number.
            valAltSpin.setVisible(true);
        }
    }

    /**
     * The same rules E1Panel's toggle listener applies from the other side.
     */
    protected void enableComponents() {
        super.enableComponents();
        valSpin.setEnabled(patch.e1te || cCB.isSelected());
        // && binds tighter than ||, so EXP A toggling alone enables the alternate value, whatever
        // the SysEx box holds.
        valAltSpin.setEnabled(patch.e1te || (cCB.isSelected() && tCB.isSelected()) && !sCB.isSelected());
        // Off while EXP A toggles, because the value and alternate value then belong to EXP A.
        tCB.setEnabled(!patch.e1te && cCB.isSelected() && !sCB.isSelected());
    }
}
