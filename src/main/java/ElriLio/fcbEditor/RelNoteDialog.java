/*
 * Opens a dialog that shows the release notes text, loaded from a classpath resource, in a
 * read-only monospaced editor pane inside a scroll pane. The dialog is sized from the main frame
 * and centered on it, and it becomes visible at the end of the constructor.
 */
package ElriLio.fcbEditor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

class RelNoteDialog extends JDialog {
	
    protected RelNoteDialog() {
        super(FcbApp.mainFrame, "Release Notes");
        // Example: with an 800 by 600 main frame at 100,50, the dialog is 780 by 500 and is placed
        // at 110,100, which centers it on both axes.
        setSize(new Dimension((int) FcbApp.mainFrame.getSize().getWidth() - 20,
                (int) FcbApp.mainFrame.getSize().getHeight() - 100));

        this.setLocation(
                (int) FcbApp.mainFrame.getLocation().getX() + (int) FcbApp.mainFrame.getSize().getWidth() / 2 - this.getWidth() / 2,
                (int) FcbApp.mainFrame.getLocation().getY() + ((int) FcbApp.mainFrame.getSize().getHeight() / 2) - (this.getHeight() / 2));
        // Get the Release Notes document
		final URL relUrl = ClassLoader.getSystemResource("ElriLio/fcbEditor/documents/ReleaseNotes.txt");
        // If loading fails inside the try block, this empty pane is kept, so the dialog still
        // opens, with no text, after the error message.
        JEditorPane relPane = new JEditorPane();
        try {
        	relPane = new JEditorPane(relUrl);
        	relPane.setContentType("text/plain;charset=us-ascii");
    		relPane.setFont(new Font("Courier", Font.PLAIN, 11));
        } catch (final MalformedURLException mue) {
            FcbApp.showError("Could not load Release Notes.", "Opening Release Notes Document");
        } catch (final IOException ioe) {
            FcbApp.showError("Could not load Release Notes.", "Opening Release Notes Device");
        }
        relPane.setEditable(false);
        relPane.setMargin(new Insets(20, 20, 20, 20));
        final JScrollPane scrlpn = new JScrollPane(relPane);
        scrlpn.setVerticalScrollBarPolicy(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrlpn.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        getContentPane().add(scrlpn);
        setVisible(true);
    }
}
