package ElriLio.fcbEditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

final class ChanSpinner extends JSpinner {

    protected ChanSpinner() {
        // Shows MIDI channels 1 to 16; callers subtract 1 before storing or sending, so the unit
        // gets 0 to 15.
        final SpinnerModel spinMod = new SpinnerNumberModel(1, 1, 16, 1);
        setModel(spinMod);
        JComponent editor = getEditor();
        final JFormattedTextField fld;
        if (editor instanceof JSpinner.DefaultEditor) {
            fld = ((JSpinner.DefaultEditor) editor).getTextField();
        } else {
            fld = new JFormattedTextField();
        }
        // Two columns fit the widest channel, 16.
        fld.setColumns(2);
        // Select all text when focus gained, clear selection when focus lost
        fld.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(final FocusEvent e) {
                // Deferred so the selection comes after the formatted field's own focus handling,
                // which would otherwise reset it.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        fld.selectAll();
                    }
                });
            }

            @Override
            public void focusLost(final FocusEvent e) {
                // Deferred for the same reason as the select above.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        fld.select(0, 0);
                    }
                });
            }
        });
    }

    /**
     * Takes the displayed 1-based channel, not the stored 0-based value.
     */
    protected void setValue(final int i) {
        // Boxed so JSpinner.setValue(Object) runs, not this method again.
        setValue(Integer.valueOf(i));
    }
}
