package ElriLio.fcbEditor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class provides the GUI for the five stomp box states of a patch in stomp mode: each on,
 * off or no change in a three-state button.
 */
final class StompPanel extends FcbFunctionPanel {

    /**
     * Parameter ids in pairs: state then no change, stomp box 1 first.
     */
    private int[] params;
    private FcbPreset patch;
    /**
     * One button per stomp box. Index i serves box i + 1.
     */
    private ThreeStateButton[] sts = new ThreeStateButton[5];
    private boolean processEvents = true;

    protected StompPanel(int s1, int s1nc, int s2, int s2nc, int s3, int s3nc, int s4, int s4nc,
            int s5, int s5nc, FcbPreset prst) {
        super();
        params = new int[] { s1, s1nc, s2, s2nc, s3, s3nc, s4, s4nc, s5, s5nc };
        patch = prst;
        for (int i = 0; i < 5; i++) {
            JPanel cbPanel = new JPanel();
            cbPanel.setLayout(new BorderLayout());
            sts[i] = new ThreeStateButton(this);
            sts[i].setHorizontalTextPosition(SwingConstants.LEFT);
            sts[i].setToolTipText("Select stomp box " + (i + 1) + ": ON , OFF , or No Change");
            JLabel lbl = new JLabel(Integer.toString(i + 1), SwingConstants.CENTER);
            cbPanel.add(lbl, BorderLayout.NORTH);
            cbPanel.add(sts[i], BorderLayout.SOUTH);
            add(cbPanel);
        }
    }

    // Writes every stomp box, as SWPanel does for its one switch.
    protected void updateComponents() {
        if (processEvents) {
            try {
                // Every click writes all five boxes, not only the one clicked. If one write
                // throws, the boxes after it are left unwritten.
                for (int i = 0; i < 5; i++) {
                    // Box i's no change id is params[2 * i + 1] and its state id is params[2 * i].
                    // For example, box 3 (i = 2) uses params[5] and params[4].
                    patch.setParam(params[2 * i + 1], sts[i].getState() == 2);
                    if (sts[i].getState() != 2) {
                        patch.setParam(params[2 * i], sts[i].getState() == 1);
                    }
                }
            } catch (BadParamException bpe) {
                FcbApp.showError(bpe.getMessage(), "Applying Stomp Setting");
            }
        }
    }

    protected void setValues(boolean s1, boolean s1nc, boolean s2, boolean s2nc, boolean s3, boolean s3nc,
            boolean s4, boolean s4nc, boolean s5, boolean s5nc) {
        // v keeps the order of params, so v[2 * i] and v[2 * i + 1] go with the same box as the
        // ids above.
        boolean[] v = { s1, s1nc, s2, s2nc, s3, s3nc, s4, s4nc, s5, s5nc };
        processEvents = false;
        for (int i = 0; i < 5; i++) {
            sts[i].setState(v[2 * i], v[2 * i + 1]);
        }
        processEvents = true;
    }
}
