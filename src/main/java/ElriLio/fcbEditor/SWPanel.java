package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class provides the GUI for a relay switch of a preset: closed (on), open (off) or no
 * change, in one three-state button like E2Panel's.
 */
final class SWPanel extends FcbFunctionPanel {

    private int swClose;
    private int swNoChange;
    private FcbPreset patch;
    private ThreeStateButton sts;
    /**
     * When false, updateComponents does not write to the preset, so setValues can load silently.
     */
    private boolean processEvents = true;

    /**
     * label appears only in the tool tip; closeParam and ncParam are the preset's parameter ids
     * for the closed flag and the no change flag.
     */
    protected SWPanel(String label, int closeParam, int ncParam, FcbPreset prst) {
        super();
        swClose = closeParam;
        swNoChange = ncParam;
        patch = prst;
        JPanel cbPanel = new JPanel();
        cbPanel.setLayout(new BorderLayout());
        sts = new ThreeStateButton(this);
        sts.setHorizontalTextPosition(SwingConstants.LEFT);
        sts.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        sts.setToolTipText("Select " + label + ": ON , OFF , or No Change");
        cbPanel.add(sts, BorderLayout.SOUTH);
        add(cbPanel);
    }

    // (2 = no change, 1 = on, 0 = off); the closed state keeps its value while in No Change.
    protected void updateComponents() {
        if (processEvents) {
            try {
                patch.setParam(swNoChange, sts.getState() == 2);
                if (sts.getState() != 2) {
                    patch.setParam(swClose, sts.getState() == 1);
                }
            } catch (BadParamException bpe) {
                // If the no change write throws, the closed write is skipped as well. The error is
                // shown and is not rethrown.
                FcbApp.showError(bpe.getMessage(), "Applying Switch Setting");
            }
        }
    }

    /**
     * No change wins over closed, because ThreeStateButton.setState(boolean, boolean) checks nc
     * first.
     */
    protected void setValues(final boolean closed, final boolean nc) {
        processEvents = false;
        sts.setState(closed, nc);
        processEvents = true;
    }
}
