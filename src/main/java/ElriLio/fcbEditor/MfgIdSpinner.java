/*
 * A fixed-size 50x26 integer spinner limited to 0-127 in steps of 1 and starting at 0. Its text is
 * fully selected when it gains focus and deselected when it loses focus.
 */
package ElriLio.fcbEditor;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Numeric spinner for manufacturer id's.
 */
final class MfgIdSpinner extends JSpinner {
 protected MfgIdSpinner() {
  // 0-127 is the seven-bit range of a MIDI data byte, so any spinner value fits in one SysEx byte.
  SpinnerModel spinMod = new SpinnerNumberModel(0, 0, 127, 1);
  setModel(spinMod);
  Dimension spinDim = new Dimension(50,26);
  setMinimumSize(spinDim);
  setMaximumSize(spinDim);
  // Select the spinner's text when it gains focus, deselect it when focus is lost.
  final JFormattedTextField fld;
  JComponent editor = getEditor();
  if (editor instanceof DefaultEditor) {
   fld = ((DefaultEditor)editor).getTextField();
  }
  else {
   fld = new JFormattedTextField();
  }
  fld.addFocusListener(new FocusListener() {
   public void focusGained(FocusEvent e) {
    // The selection is deferred with invokeLater so it runs after the field's own focus handling
    // has finished.
    SwingUtilities.invokeLater(new Runnable() {
     public void run() {
      fld.selectAll();
     }
    });
   }
   public void focusLost(FocusEvent e) {
    SwingUtilities.invokeLater(new Runnable() {
     public void run() {
      fld.select(0,0);
     }
    });
   }
  });
 }

 /**
  * Integer.valueOf turns the argument into an object, so this call resolves to
  * JSpinner.setValue(Object) rather than back into this method.
  */
 protected void setValue(int i) {
  setValue(Integer.valueOf(i));
 }

}
