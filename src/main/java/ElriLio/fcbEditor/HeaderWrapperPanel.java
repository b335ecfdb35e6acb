package ElriLio.fcbEditor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

// This class wraps the column headers for a configuration panel.
final class HeaderWrapperPanel extends JPanel
  {
  // default constructor
  protected HeaderWrapperPanel()
    {
    // set 3-dimensional ("raised") border for panel
    this.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createBevelBorder(0),
      BorderFactory.createEmptyBorder(0,0,0,0)));
    }
  }
