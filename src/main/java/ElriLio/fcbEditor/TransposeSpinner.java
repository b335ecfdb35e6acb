package ElriLio.fcbEditor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;

/**
 * Spinner for the transposer: the literal "nc" (No Change) followed by the strings "-16" to "15".
 */
final class TransposeSpinner extends JSpinner {

    private JFormattedTextField fld;
    private Color valueColor;

    protected TransposeSpinner() {
        // The model holds the literal "nc" itself, so TransposePanel can compare the value with ==.
        List<String> values = new ArrayList<String>();
        values.add("nc");
        // This adds 32 strings, -16 to 15, after "nc", giving 33 entries in the model.
        for (int i = -16; i < 16; i++) {
            values.add(Integer.toString(i));
        }
        setModel(new SpinnerListModel(values));
        JComponent editor = getEditor();
        // Editors of other kinds have no text field to use. A separate field keeps setColumns and
        // setNcLook working, though it is never shown.
        if (editor instanceof JSpinner.DefaultEditor) {
            fld = ((JSpinner.DefaultEditor) editor).getTextField();
        } else {
            fld = new JFormattedTextField();
        }
        // Three columns fit the widest values, "nc" and "-16".
        fld.setColumns(3);
        fld.setHorizontalAlignment(SwingConstants.RIGHT);
        // The colour is kept so setNcLook(false) can restore it after the grey.
        valueColor = fld.getForeground();
    }

    /**
     * Greys the text out while No Change is selected, and shows a transpose value in the normal
     * colour.
     */
    protected void setNcLook(boolean nc) {
        if (nc) {
            fld.setForeground(Color.GRAY);
        } else {
            fld.setForeground(valueColor);
        }
    }
}
