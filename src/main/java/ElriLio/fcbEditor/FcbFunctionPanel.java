package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

// FcbFunctionPanel is an abstract base class for the function panels
// for the FCB editor.  These panels are the principal work areas for
// configuring the basic functions of the Fcb.
abstract class FcbFunctionPanel extends JPanel
  {
  // class constructor
  public FcbFunctionPanel()
    {
    // Only the FlowLayout set next stays in effect. It is left-aligned with a 1-pixel horizontal
    // gap and no vertical gap, so subclass sub-panels sit in one tight row.
    this.setLayout (new BorderLayout());
    // set left-aligned flow layout for the panel's components
    this.setLayout( new FlowLayout( FlowLayout.LEFT, 1, 0 ) );
    // set 3-dimensional ("raised") border for edit panel
    this.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createBevelBorder(0), BorderFactory.createEmptyBorder(1,0,0,0)));
    }

  // updateComponents method to essentially to force the object to refresh
  // values in gui elements.  should be over-ridden in subclasses, as
  // appropriate, to be used as necessary to force state changes in gui
  // elements for non-gui events
  protected void updateComponents()
    { }
  }
