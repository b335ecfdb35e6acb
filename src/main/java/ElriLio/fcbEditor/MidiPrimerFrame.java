/*
 * Opens a separate, non-modal window showing the bundled MIDI Primer HTML page, read-only in a
 * vertically scrolling pane. The window is sized and placed relative to the main frame. If the
 * page cannot be loaded, an error is shown and the window still opens with an empty pane.
 */
package ElriLio.fcbEditor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/*
  Show the MIDI Primer document.
 */
class MidiPrimerFrame extends JFrame {
 
 protected MidiPrimerFrame() {
  super("MIDI Primer for FCB1010 Users");
  URL helpIconURL = ClassLoader.getSystemResource("ElriLio/fcbEditor/images/iconInfo.png");
  setIconImage(Toolkit.getDefaultToolkit().getImage(helpIconURL));
  // The window is 200 px narrower and 52 px shorter than the main frame.
  setSize(new Dimension(FcbApp.mainFrame.getWidth() - 200, FcbApp.mainFrame.getHeight() - 52));
  // Places the window's right edge 26 px inside the main frame's right edge and its top 26 px
  // below the frame's top. For example, a frame at x 0 with width 1000 gives a width of 800 and x
  // = 1000 - 800 - 26 = 174.
  setLocation((int)FcbApp.mainFrame.getLocation().getX() +
   (int)FcbApp.mainFrame.getSize().getWidth() - getWidth() - 26,
   (int)FcbApp.mainFrame.getLocation().getY() + 26);
  URL helpURL = ClassLoader.getSystemResource("ElriLio/fcbEditor/documents/MidiPrimer.html");
  // This empty pane is kept if loading fails, so the code below always has a pane to configure and
  // show.
  JEditorPane helpPane = new JEditorPane();
  try {
   helpPane = new JEditorPane(helpURL);
  } catch (MalformedURLException mue) {
   FcbApp.showError("Could not load MIDI Primer document.", "MIDI Primer document");
  } catch (IOException ioe) {
   FcbApp.showError("Could not load MIDI Primer document.", "MIDI Primer document");
  }
  helpPane.setEditable(false);
  helpPane.setMargin(new Insets(20,20,20,20));
  JScrollPane scrlpn = new JScrollPane(helpPane);
  scrlpn.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
  // Horizontal scrolling is turned off, so the HTML content wraps to the pane's width.
  scrlpn.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  getContentPane().add(scrlpn);
  setVisible(true);
 }

}
