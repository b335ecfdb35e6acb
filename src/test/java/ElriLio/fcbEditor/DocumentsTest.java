/*
 * Checks the documents the program reads from documents/ on the class path. One test looks up each
 * file name as a system resource; the other opens the help menu items and one context help button
 * in the running editor and looks at the text each one shows.
 */
package ElriLio.fcbEditor;

import static ElriLio.fcbEditor.Gui.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;

import org.junit.Test;

/**
 * The documents the program reads from documents/ on the class path.
 */
public class DocumentsTest {

	@Test
	public void everyDocumentTheCodeNamesIsOnTheClassPath() {
		List<String> names = new ArrayList<String>(Arrays.asList("FcbUserGuide.html", "MidiPrimer.html",
				"ReleaseNotes.txt", "newUnoFcb1010Message.syx", "loopTestMessage.syx", "dsHelp.html", "sw1lHelp.html",
				"sw2lHelp.html", "stompGlobalHelp.html", "stompUpperHelp.html", "mrgHelp.html", "rsHelp.html",
				"ttHelp.html", "sw1iHelp.html", "sw2iHelp.html", "blockRepHelp.html", "mfgHelp.html", "noteVelHelp.html"));
		// Adds the help page of each MIDI function id from P1 to NOTE; several ids share one page,
		// so a name can be checked more than once.
		for (int f = FcbGlobal.P1; f <= FcbGlobal.NOTE; f++) names.add(SyxUtil.getHelpFileName(f));
		for (String name : names) {
			assertNotNull(name, ClassLoader.getSystemResource("ElriLio/fcbEditor/documents/" + name));
		}
	}

	@Test
	public void helpMenuAndHelpButtonsOpenTheirDocuments() throws Exception {
		start();
		newMessage();
		menu("User Guide");
		menu("MIDI Primer for FCB1010 Users");
		for (String title : new String[] {"FCB1010 User Guide", "MIDI Primer for FCB1010 Users"}) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Frame && title.equals(((Frame) w).getTitle())) {
					// The two guides open as frames and are found by title among all windows; a
					// length over 200 shows that a document was loaded into the pane.
					assertTrue(title, find((Frame) w, JEditorPane.class).get(0).getDocument().getLength() > 200);
				}
			}
		}
		menu("Release Notes");
		assertTrue(find(dialog("Release Notes"), JEditorPane.class).get(0).getText().contains("FCB1010"));
		// The first help button of the MIDI settings pane opens the Direct Select page in the
		// Context-Sensitive Help dialog.
		click(find(FcbGlobal.midiSettingPane2, InfoButton.class).get(0));
		assertTrue(find(dialog("Context-Sensitive Help"), JEditorPane.class).get(0).getText().contains("Direct Select"));
	}
}
