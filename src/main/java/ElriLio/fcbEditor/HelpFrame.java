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
import javax.swing.ScrollPaneConstants;

// Class to create and display window containing FCB1010 User Guide
class HelpFrame extends JFrame
  {
  // Constructor
  protected HelpFrame()
    {
    super( "FCB1010 User Guide" ); // Call superclass constructor
	// Load Help Image ...
    final URL helpIconURL = ClassLoader.getSystemResource(
      "ElriLio/fcbEditor/images/help.png"); // get image URL
    // and set the image as window icon
    this.setIconImage(
      Toolkit.getDefaultToolkit().getImage(helpIconURL));
    // Place the window at upper right of main window
    this.setSize(
      new Dimension(FcbApp.mainFrame.getWidth() - 200, FcbApp.mainFrame.getHeight() - 52));
    // Size is main width - 200 by height - 52, placed 26 pixels in from the right and top edges. A
    // 1000 x 700 frame gives 800 x 648 at x + 174, y + 26, ending 26 pixels above the bottom.
    this.setLocation(
      (int)FcbApp.mainFrame.getLocation().getX() +
      (int)FcbApp.mainFrame.getSize().getWidth() - this.getWidth() - 26,
      (int)FcbApp.mainFrame.getLocation().getY() + 26);
    // Load HTML user guide into the frame
	final URL helpURL = ClassLoader.getSystemResource(
      "ElriLio/fcbEditor/documents/FcbUserGuide.html"); // get doc URL
    // Created first so that if loading fails, after the error message, an empty pane is still
    // shown.
    JEditorPane helpPane = new JEditorPane();
    try { helpPane = new JEditorPane(helpURL); }
    catch (final MalformedURLException mue) {
      FcbApp.showError("Could not load Help document.",
        "Opening Help Document"); }
    catch (final IOException ioe) {
      FcbApp.showError("Could not load Help document.",
        "Opening Help Document"); }
    helpPane.setEditable(false);   // disable user editing of doc
    // A wide margin suits the full-window guide; the context help dialog uses 5.
    helpPane.setMargin(new Insets(20,20,20,20)); // pad doc
    final JScrollPane scrlpn = new JScrollPane(helpPane);
    // always show v scroll
	scrlpn.setVerticalScrollBarPolicy(
      ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    scrlpn.setHorizontalScrollBarPolicy( // disable h scroll
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // add scroll pane to frame
    this.getContentPane().add(scrlpn);
	// Not modal, so the constructor returns at once. Each construction opens another window.
	this.setVisible( true ); // display frame
    }
  }
