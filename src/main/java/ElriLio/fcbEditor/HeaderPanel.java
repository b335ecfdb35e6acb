package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

// This class manages the headers for the columns of a configuration panel.
final class HeaderPanel extends JPanel
  {
  // Constructors
  // default constructor
  protected HeaderPanel()
    {
    BorderFactory.createEmptyBorder(0,0,0,0);
    }

  // Constructor, which takes label String object as parameter
  protected HeaderPanel( final String text )
    {
    // CENTER lets the label take all of the panel's space.
    this.setLayout(new BorderLayout());
    BorderFactory.createEmptyBorder(0,0,0,0);
    // Centers this panel horizontally within a BoxLayout parent.
    this.setAlignmentX (Component.CENTER_ALIGNMENT);
    final JLabel txtLbl = new JLabel(text);
    // SansSerif is a logical font, mapped to an installed font on each platform.
    txtLbl.setFont( new Font("SansSerif", Font.BOLD, 12 ) );
    this.add( txtLbl, BorderLayout.CENTER );
    }
  }
