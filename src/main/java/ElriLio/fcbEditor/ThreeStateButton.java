package ElriLio.fcbEditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Check box with three states: 0 off, 1 on and 2 no change. A click by the user moves to the next
 * state (off, on, no change, off ...) and asks the owning panel to write its parameters.
 */
final class ThreeStateButton extends JCheckBox {

    /**
     * 0 matches the box as built: unticked with empty text.
     */
    private int state = 0;

    protected ThreeStateButton(final FcbFunctionPanel owner) {
        // The size is taken with the "nc" text, so the panel does not change width between states.
        setText("nc");
        Dimension d = getPreferredSize();
        // Fixing the preferred size while the text is "nc" keeps that width after the text is
        // cleared.
        setPreferredSize(d);
        setText("");
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The states cycle 0, 1, 2, 0; (2 + 1) % 3 wraps No Change back to off.
                setState((state + 1) % 3);
                // The owner is called after the state has changed, so it reads the new state.
                owner.updateComponents();
            }
        });
    }

    protected int getState() {
        return state;
    }

    /**
     * Sets the state without calling the owner; the box is ticked only in state 1 and reads "nc"
     * in state 2.
     */
    protected void setState(int s) {
        state = s;
        // setSelected and setText fire no action event, so loading a state never reaches the
        // owner.
        setSelected(s == 1);
        if (s == 2) {
            setText("nc");
        } else {
            setText("");
        }
    }

    /**
     * Sets the state from a stored on flag and no change flag; no change takes priority.
     */
    protected void setState(boolean on, boolean nc) {
        if (nc) {
            setState(2);
        } else if (on) {
            setState(1);
        } else {
            setState(0);
        }
    }
}
