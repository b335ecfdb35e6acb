package ElriLio.fcbEditor;

import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

// Custom component implemented as subclass of JButton with help icon
final class InfoButton extends JButton
  {
  /**
   * Static, so it holds only the icon of the most recently built button. Each earlier button keeps
   * the icon it was given.
   */
  private static ImageIcon hlpIcon; // store button icon

  // Constructor
  protected InfoButton()
    // Load Help Image
    {
    final URL helpIconURL = ClassLoader.getSystemResource(
      "ElriLio/fcbEditor/images/help.png" );
    hlpIcon = new ImageIcon();
    // The icon is scaled to 12 x 12 so the button stays small.
    hlpIcon.setImage( Toolkit.getDefaultToolkit().getImage(helpIconURL).
      getScaledInstance(12,12, Image.SCALE_SMOOTH) );
    this.setIcon(hlpIcon);
    this.setMargin(new Insets(1,1,1,1)); // define button margins for tight
                                         // packing
    }
  }
