/*
 * Provides an integer spinner limited to 0 through 127 in steps of 1, starting at 0. Its text
 * field selects all its text when it gains focus and clears the selection when focus leaves. The
 * int overload of setValue boxes the number and passes it to JSpinner.setValue.
 */
package ElriLio.fcbEditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

final class NoteVelSpinner extends JSpinner {

    protected NoteVelSpinner() {
        final SpinnerModel spinMod = new SpinnerNumberModel(0, 0, 127, 1);
        setModel(spinMod);
        JComponent editor = getEditor();
        final JFormattedTextField fld;
        // Only the default editor exposes a text field; otherwise a separate field is created so
        // the listener code has an object to attach to.
        if (editor instanceof JSpinner.DefaultEditor) {
            fld = ((JSpinner.DefaultEditor) editor).getTextField();
        } else {
            fld = new JFormattedTextField();
        }
        // Select all text when focus gained, clear selection when focus lost
        fld.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(final FocusEvent e) {
                // Deferred with invokeLater so the selection is applied after the focus event has
                // been fully processed rather than during it.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        fld.selectAll();
                    }
                });               
            }

            @Override
            public void focusLost(final FocusEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        fld.select(0, 0);
                    }
                });
            }
        });
    }

    protected void setValue(final int i) {
        setValue(Integer.valueOf(i));
    }
}
