/*
 * Provides a spinner over a list of preset numbers held as strings, initially 1 to 10, which
 * callers can swap for the lower or upper half. getIntValue turns the shown string into a
 * zero-based index and folds 6 to 10 onto 0 to 4 while FcbMessage reports stomp mode. Each time
 * the model is set, setTextField looks up the editor's text field again and gives it right
 * alignment, six columns and the select-on-focus behaviour.
 */
package ElriLio.fcbEditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

final class PresetSpinner extends JSpinner {

    /**
     * LOWER_LIST followed by UPPER_LIST holds the same values as PRESET_LIST, split in two for
     * setSpinnerModel callers.
     */
    protected static final String[] PRESET_LIST = {"1", "2", "3", "4", "5", "6","7", "8", "9", "10"};
    protected static final String[] LOWER_LIST = {"1", "2", "3", "4", "5"};
    protected static final String[] UPPER_LIST = {"6","7", "8", "9", "10"};
    private JFormattedTextField fld;
    private SpinnerListModel spinMod = new SpinnerListModel(PRESET_LIST);
    private JComponent editor;

    protected PresetSpinner() {
        setModel(spinMod);
        setTextField();
    }

    // Replaces the list of preset numbers shown by this spinner
    protected void setSpinnerModel(String[] modelList) {
        spinMod = new SpinnerListModel(modelList);
        // setModel can replace the spinner's editor, so setTextField runs again to format the
        // current text field and attach the focus listener to it.
        setModel(spinMod);
        setTextField();
    }

    protected int getIntValue() {
        // Example: "7" gives 6, and in stomp mode 6 becomes 1; "3" gives 2 in either mode.
        int i = Integer.valueOf(getModel().getValue().toString()).intValue() - 1;
        if (FcbMessage.isStompMode() && (i > 4)) {
            // When in STOMP Mode, If presets value is > 4 subtract 5 to get index
			i -= 5;
		}
        return i;
    }
    
    private void setTextField() {        
        editor = getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            fld = ((JSpinner.DefaultEditor) editor).getTextField();
        } else {
            fld = new JFormattedTextField();
        }
        fld.setColumns(6);
        fld.setHorizontalAlignment(SwingConstants.RIGHT);
        // Select all text when focus gained, clear selection when focus lost
        fld.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(final FocusEvent e) {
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
}
