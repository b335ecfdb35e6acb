package ElriLio.fcbEditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

// Custom component for use as spinner control for FCB parameter editing
final class ContSpinner extends JSpinner
  {
  // Constructor
  protected ContSpinner()
    {
    // Range is 0 to 127 in steps of 1, with Integer values, so callers can parse
    // getValue().toString() back to an int.
    final SpinnerModel spinMod = new
    	SpinnerNumberModel( 0, 0, 127, 1 ); // initial, min, max, step value
    this.setModel( spinMod );

    // Set 3 columns of text field to show at least 127.
    final JComponent editor = this.getEditor();
    final JFormattedTextField fld;
    // Only the default editor exposes its text field. Otherwise a detached field is created, so
    // the column and focus settings below have a target, but that field is never displayed.
    if (editor instanceof DefaultEditor)
      {
      fld = ((DefaultEditor)editor).getTextField();
      }
    else
      { fld = new JFormattedTextField(); }
    fld.setColumns( 3 );

    // set focusListener to select text when focus gained
    // and reset when focus lost.
    fld.addFocusListener( new FocusListener() {
    // Deferred with invokeLater so the selection is applied after the current focus event has been
    // handled.
    public void focusGained(FocusEvent e)
      { FcbApp.lastSpinner = ContSpinner.this; // committed by FcbApp before a save
        SwingUtilities.invokeLater( new Runnable()
        { public void run()
	  { fld.selectAll(); } } ); }
    public void focusLost(FocusEvent e)
      { SwingUtilities.invokeLater( new Runnable()
        { public void run()
	  { fld.select(0,0); } } ); }
    } );
    }

  // method to set program value of spinner
  protected void setValue( int i )
    {
      // Passes to JSpinner.setValue(Object), which notifies change listeners when the value
      // differs.
      this.setValue(Integer.valueOf(i));
    }
  }
