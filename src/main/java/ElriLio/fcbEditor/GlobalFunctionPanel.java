package ElriLio.fcbEditor;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

// The Global Function panel is a concrete classes to create instances of panels
// containing and managing the components of the global controller functions of
// the FCB1010.
final class GlobalFunctionPanel extends JPanel
  {
  // class constructor
  public GlobalFunctionPanel()
    {
    // assume default constructor behavior

    // set 4 unit buffer inside edge of panel
    this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // set layout to box
    this.setLayout( new BoxLayout( this, BoxLayout.X_AXIS ));
    // set alignment
    this.setAlignmentX ( Component.LEFT_ALIGNMENT );
    }
  }
