/*
 * Provides a program change number spinner showing 1 through 128 in steps of 1, starting at 1. Its
 * text field selects all text when focus arrives and clears the selection when focus leaves.
 * PPanel subtracts 1 before storing, so a shown 1 to 128 becomes 0 to 127.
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

final class PCSpinner extends JSpinner {

    protected PCSpinner() {
        final SpinnerModel spinMod = new SpinnerNumberModel(1, 1, 128, 1);
        setModel(spinMod);
        JComponent editor = getEditor();
        final JFormattedTextField fld;
        if (editor instanceof JSpinner.DefaultEditor) {
            fld = ((JSpinner.DefaultEditor) editor).getTextField();
        } else {
            fld = new JFormattedTextField();
        }
        // Three columns fit the widest value, 128.
        fld.setColumns(3);
        // Select all text when focus gained, clear selection when focus lost
        fld.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(final FocusEvent e) {
                // Run later on the event thread so the select-all happens after the field finishes
                // its own focus handling.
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
