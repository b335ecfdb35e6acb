package ElriLio.fcbEditor;

import java.awt.Insets;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

// Class to create a JDialog instance which contains a Html document describing
// selected configuration parameter.  The document to be presented should be
// passed to the constructor as a String.  (The String should identify the
// sought file).
class ContextHelpDialog extends JDialog
  {
  // Constructor accepts parameter to specify the file to be presented as
  // context help
  protected ContextHelpDialog( final String fileName )
    {
  	// Modal, so the setVisible(true) at the end blocks until the dialog is closed.
  	// FcbApp.mainFrame must already exist, because its size and location are read below.
  	super( FcbApp.mainFrame, "Context-Sensitive Help", true ); // modal dialog
    // Resolved by the system class loader from the classpath root. For example, "x.html" becomes
    // "ElriLio/fcbEditor/documents/x.html".
    final URL helpTextURL = ClassLoader.getSystemResource(
      "ElriLio/fcbEditor/documents/" + fileName ); // get doc URL
    // Created first so that if loading fails, after the error message, an empty pane is still
    // shown.
    JEditorPane helpTextPane = new JEditorPane();
    try { helpTextPane = new JEditorPane(helpTextURL); }
    catch (final MalformedURLException mue) {
      FcbApp.showError("Could not load Help document.",
        "Opening Help Document"); }
    catch (final IOException ioe) {
      FcbApp.showError("Could not load Help document.",
        "Opening Help Document"); }
    helpTextPane.setEditable(false);   // disable user editing of doc
    helpTextPane.setMargin(new Insets(5,5,5,5)); // pad doc
    final JScrollPane scrlpnTxt = new JScrollPane(helpTextPane);
    scrlpnTxt.setVerticalScrollBarPolicy( // v scroll as needed
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrlpnTxt.setHorizontalScrollBarPolicy( // disable h scroll
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // set empty padding border for scroll pane
    scrlpnTxt.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    // add scroll pane to dialog
	this.getContentPane().add(scrlpnTxt);
	// size dialog to 60% of main editor window and center it over that window
    int frameWidth = FcbApp.mainFrame.getSize().width;
    int frameHeight = FcbApp.mainFrame.getSize().height;
    // Integer division truncates before multiplying. A width of 1005 gives 100 * 6 = 600, not 603.
    frameWidth = frameWidth / 10 * 6;
    frameHeight = frameHeight / 10 * 6;
    this.setSize (frameWidth, frameHeight);
    // Centers the dialog over the main frame: frame origin + half the frame size - half the dialog
    // size, on each axis.
    this.setLocation (
      (int)FcbApp.mainFrame.getLocation().getX() +
      (int)FcbApp.mainFrame.getSize().getWidth()/2 - this.getWidth()/2,
      (int)FcbApp.mainFrame.getLocation().getY() +
      (int)FcbApp.mainFrame.getSize().getHeight()/2 - this.getHeight()/2);
    // make dialog visible
    this.setVisible( true );
    }
  }
