/*
 * Drives the running editor through its menus as a user would, with the Gui helpers doing the
 * clicks, dialog lookups and event-thread work. The editor is started once for the class, with
 * every optional preset column shown and the prompt for pending changes off, and a temporary
 * folder holds the files. Most tests begin with newMessage so each starts from a fresh message,
 * then edit widgets, save through the file dialog and read the bytes back with image: 20 bytes per
 * preset from index 0, and the global bytes from 2000. Tests that change shared options or the
 * security manager put them back in finally blocks.
 */
package ElriLio.fcbEditor;

import static ElriLio.fcbEditor.Gui.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editing jobs of the menus, tried as a user would: start, New, Open, edit and save, stomp
 * mode, reports, copy/swap, options, exit and About.
 */
public class EditorTest {

	static File dir;

	@BeforeClass
	public static void startEditor() throws Exception {
		// The arguments are preferences in key=value form, the same keys the preferences file
		// holds after exit; ShowConfSaveChanges=false keeps New and Open from prompting between
		// tests.
		start("ShowP3=true", "ShowP4=true", "ShowP5=true", "ShowNote=true", "ShowSyxCmd=true",
				"ShowTranspose=true", "ShowConfSaveChanges=false");
		dir = Files.createTempDirectory("fcbfiles").toFile();
	}

	static void set(final JSpinner spin, final Object value) throws Exception {
		// Spinner values are set on the event thread, where Swing components are changed.
		edt(new Runnable() {
			public void run() {
				spin.setValue(value);
			}
		});
	}

	/**
	 * Used for check boxes and three-state buttons, whose listeners write the preset, so the next
	 * step starts after the click was handled.
	 */
	static void tick(AbstractButton b) throws Exception {
		click(b);
		idle();
	}

	static <T> T the(JPanel row, Class<T> type, int i) {
		return find(row, type).get(i);
	}

	/** The PRG CHG n panel of a preset row, whichever columns are shown. */
	static PPanel pc(int slot, int n) {
		// Matched by the enable box's tool tip, because hiding PRG CHG columns in the view options
		// shifts the positions of the others.
		for (PPanel p : find(FcbMessage.patchPanel[slot], PPanel.class)) {
			if (("Enable PRG CHG " + n).equals(the(p, JCheckBox.class, 0).getToolTipText())) return p;
		}
		fail("no PRG CHG " + n + " in row " + slot);
		return null;
	}

	static void saveAs(File f) throws Exception {
		// menuLater does not wait, since the modal Save dialog would block; choose then picks the
		// file in it.
		menuLater("Save As...");
		choose(dialog("Save"), f);
	}

	@Test
	public void startShowsMenusTabsAndStatusBar() throws Exception {
		JMenuBar bar = FcbApp.mainFrame.getJMenuBar();
		String[] menus = new String[bar.getMenuCount()];
		for (int i = 0; i < menus.length; i++) menus[i] = bar.getMenu(i).getText();
		assertArrayEquals(new String[] {"File", "Edit", "MIDI", "Tools", "Help"}, menus);
		assertEquals("Presets", FcbApp.tabPane.getTitleAt(0));
		assertEquals("Global Settings", FcbApp.tabPane.getTitleAt(1));
		assertTrue(FcbApp.mainFrame.isShowing());
	}

	@Test
	public void newShowsHundredPresetsAndTheGlobalSettings() throws Exception {
		newMessage();
		assertTrue(FcbApp.mainFrame.getTitle().endsWith("- [new message]"));
		assertEquals(100, FcbMessage.patchPanel.length);
		// Without stomp mode the labels are bank-switch, 10 banks of 10, so row 99 is "9-10".
		assertEquals("0-1", label(0));
		assertEquals("9-10", label(99));
		assertEquals(10, find(FcbApp.globalPanel, ChanSpinner.class).size());
		assertTrue(FcbGlobal.mfgPane.isDisplayable() && FcbGlobal.noteVelPane.isDisplayable());
		assertTrue(FcbGlobal.stompCB.isDisplayable());
	}

	@Test
	public void openShowsADumpAndRejectsOtherFiles() throws Exception {
		newMessage();
		File syx = new File(dir, "open.syx");
		// A new message's own dump serves as a known valid file to open.
		Files.write(syx.toPath(), FcbMessage.getSysexMessage());
		open(syx);
		assertTrue(FcbApp.mainFrame.getTitle().endsWith("[" + syx + "]"));
		assertEquals("9-10", label(99));

		File txt = new File(dir, "notes.txt");
		Files.write(txt.toPath(), "not a dump".getBytes());
		open(txt);
		Dialog err = dialog("Open File");
		assertTrue(text(err), text(err).contains("not an FCB1010 dump"));
		press(err, "OK");
		// The title falls back to the bare application title once the refused file leaves nothing
		// loaded.
		assertEquals(FcbApp.appTitle, FcbApp.mainFrame.getTitle());
		// Nothing is loaded after the refused file, so nothing can be saved, reported or sent.
		for (String mi : new String[] {"Save As...", "Save Report", "Show Report", "Copy/Swap Preset", "Send Patch Dump"}) {
			assertFalse(mi, item(mi).isEnabled());
		}
		newMessage();
		assertEquals(100, FcbMessage.patchPanel.length);
	}

	@Test
	public void openAfterSavingPendingChangesOpensTheChosenFile() throws Exception {
		newMessage();
		File chosen = new File(dir, "chosen.syx");
		Files.write(chosen.toPath(), FcbMessage.getSysexMessage());
		// One enable tick makes the message differ from the file just written, so there is a
		// pending change to prompt about.
		tick(the(pc(0, 1), JCheckBox.class, 0));
		// Turned on for this test only, and off again in finally, since the other tests rely on no
		// prompt.
		FcbApp.goptPromptForSaveChg.setSelected(true);
		try {
			// Cancelling the save keeps the pending changes.
			open(chosen);
			press(dialog("Open FCB1010 SysEx Message"), "Yes");
			press(dialog("Save"), "Cancel");
			assertTrue(FcbApp.mainFrame.getTitle().endsWith("- [new message] *"));

			open(chosen);
			press(dialog("Open FCB1010 SysEx Message"), "Yes");
			File pending = new File(dir, "pending.syx");
			choose(dialog("Save"), pending);
			// The pending edit went to pending.syx, and chosen.syx was opened unchanged after it.
			assertFalse(Arrays.equals(Files.readAllBytes(chosen.toPath()), Files.readAllBytes(pending.toPath())));
			assertTrue(FcbApp.mainFrame.getTitle().endsWith("[" + chosen + "]"));
		} finally {
			FcbApp.goptPromptForSaveChg.setSelected(false);
		}
	}

	@Test
	public void everyEditIsSavedAndReopened() throws Exception {
		newMessage();
		JPanel row = FcbMessage.patchPanel[0];
		PPanel p1 = pc(0, 1);
		tick(the(p1, JCheckBox.class, 0));
		set(the(p1, JSpinner.class, 0), 5);
		tick(the(p1, JCheckBox.class, 1));
		C1Panel c1 = the(row, C1Panel.class, 0);
		tick(c1.cCB);
		set(c1.contSpin, 7);
		set(c1.valSpin, 8);
		tick(c1.tCB);
		set(c1.valAltSpin, 9);
		C1Panel c2 = the(row, C1Panel.class, 1);
		tick(c2.cCB);
		tick(c2.sCB);
		E1Panel e1 = the(row, E1Panel.class, 0);
		tick(the(e1, ThreeStateButton.class, 0));
		tick(the(e1, JCheckBox.class, 1));
		assertTrue(c2.valAltSpin.isEnabled());
		E2Panel e2 = the(row, E2Panel.class, 0);
		// Two ticks move a three-state button from off through on to no change.
		tick(the(e2, ThreeStateButton.class, 0));
		tick(the(e2, ThreeStateButton.class, 0));
		NPanel n = the(row, NPanel.class, 0);
		tick(the(n, JCheckBox.class, 0));
		set(the(n, JSpinner.class, 0), 60);
		tick(the(the(row, SWPanel.class, 0), ThreeStateButton.class, 0));
		AbstractButton sw2 = the(the(row, SWPanel.class, 1), ThreeStateButton.class, 0);
		tick(sw2);
		tick(sw2);
		set(the(the(row, TransposePanel.class, 0), JSpinner.class, 0), "-3");
		tick(FcbGlobal.mrgCB);
		set(FcbGlobal.p1Spin, 3);
		assertTrue(FcbApp.mainFrame.getTitle().endsWith(" *"));
		assertTrue(item("Save SYSEX File").isEnabled());

		File saved = new File(dir, "edited.syx");
		saveAs(saved);
		int[] img = image(Files.readAllBytes(saved.toPath()));
		assertEquals(4, img[0]);
		assertEquals(7, img[5]);
		// The SW1 tick turned switch 1 on, which sets the top bit of byte 6 above controller value
		// 8.
		assertEquals(8 + 128, img[6]);
		assertEquals(0, img[7]);
		assertEquals(0, img[9]);
		assertEquals(128, img[13]);
		assertEquals(128 + 127, img[14]);
		assertEquals(60, img[15]);
		// The transposer value "-3" is stored as 29.
		assertEquals(29, img[16]);
		assertEquals(9, img[17]);
		assertEquals(0x01 | 0x40 | 0x80, img[19]);
		// Channel 3 chosen in the P1 spinner is stored as 2.
		assertEquals(2, img[2000]);
		assertEquals(0x10 | 0x20, img[2011]);

		open(saved);
		assertEquals(5, the(pc(0, 1), JSpinner.class, 0).getValue());
		assertEquals("-3", the(the(FcbMessage.patchPanel[0], TransposePanel.class, 0), JSpinner.class, 0).getValue());
		File again = new File(dir, "again.syx");
		saveAs(again);
		// Reopening and saving again must give the same bytes, so each edit survives a load.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(again.toPath()));
	}

	@Test
	public void saveForcesTheExtensionAndAsksBeforeOverwriting() throws Exception {
		newMessage();
		PPanel p1 = pc(0, 1);
		tick(the(p1, JCheckBox.class, 0));
		// A controller number typed into its field, not yet committed, is saved too.
		final JFormattedTextField typed = find(the(FcbMessage.patchPanel[0], C1Panel.class, 0).contSpin,
				JFormattedTextField.class).get(0);
		edt(new Runnable() {
			public void run() {
				// The field gains focus and gets text without a commit; the save still writes 42
				// to byte 5.
				typed.dispatchEvent(new FocusEvent(typed, FocusEvent.FOCUS_GAINED));
				typed.setText("42");
			}
		});
		menuLater("Save SYSEX File");
		// The chosen .txt name is replaced by .syx, and no .txt file is made.
		choose(dialog("Save"), new File(dir, "forced.txt"));
		File syx = new File(dir, "forced.syx");
		assertTrue(syx.exists());
		assertFalse(new File(dir, "forced.txt").exists());
		byte[] first = Files.readAllBytes(syx.toPath());
		assertEquals(42 | 0x80, image(first)[5]);

		set(the(p1, JSpinner.class, 0), 20);
		saveAs(syx);
		// No leaves the earlier file untouched.
		press(dialog("Confirm Overwrite"), "No");
		assertArrayEquals(first, Files.readAllBytes(syx.toPath()));
		saveAs(syx);
		press(dialog("Confirm Overwrite"), "Yes");
		// The spinner value 20 is written as 19.
		assertEquals(19, image(Files.readAllBytes(syx.toPath()))[0]);

		// Save writes the file in place once it has one.
		set(the(p1, JSpinner.class, 0), 30);
		menu("Save SYSEX File");
		// Once the message has a file, Save writes there without a dialog.
		assertEquals(29, image(Files.readAllBytes(syx.toPath()))[0]);
	}

	@Test
	public void stompModeRebuildsTheViewAndKeepsTheStompBoxesProgramChange() throws Exception {
		newMessage();
		tick(FcbGlobal.stompCB);
		showPresetTab();
		// Stomp mode labels 95 presets as 19 banks of switches 6 to 10 (row 94 is "18-10"), then
		// bank S holds the five stomp boxes, rows 95 to 99.
		assertEquals("0-6", label(0));
		assertEquals("18-10", label(94));
		assertEquals("S-1", label(95));
		assertEquals(1, find(FcbMessage.patchPanel[0], StompPanel.class).size());
		PPanel stompP4 = pc(95, 4);
		tick(the(stompP4, JCheckBox.class, 0));
		set(the(stompP4, JSpinner.class, 0), 12);
		tick(the(the(FcbMessage.patchPanel[0], StompPanel.class, 0), ThreeStateButton.class, 0));
		File saved = new File(dir, "stomp.syx");
		saveAs(saved);

		open(saved);
		assertEquals("S-1", label(95));
		int[] img = image();
		// Stomp box S-1's program change 12 is stored as 11 in its P4 byte.
		assertEquals(11, img[95 * 20 + 3]);
		// In stomp mode patch 0's P4 byte holds its stomp states, set by the one stomp button
		// tick.
		assertEquals(0x81, img[3]);
		assertEquals(12, the(pc(95, 4), JSpinner.class, 0).getValue());

		tick(FcbGlobal.dSCB);
		// Direct Select turns stomp mode off and disables the switch boxes it excludes.
		assertFalse(FcbGlobal.upSw1CB.isEnabled() || FcbGlobal.dnSw2CB.isEnabled() || FcbGlobal.stompCB.isEnabled());
		showPresetTab();
		assertEquals("0-1", label(0));
	}

	static void showPresetTab() throws Exception {
		edt(new Runnable() {
			public void run() {
				// The test relies on the presets tab showing the current mode's labels once it is
				// selected again.
				FcbApp.tabPane.setSelectedIndex(1);
				FcbApp.tabPane.setSelectedIndex(0);
			}
		});
	}

	@Test
	public void reportsHoldTheGlobalSettingsAndEveryPreset() throws Exception {
		newMessage();
		menuLater("Save Report");
		// Choosing report.txt writes report.htm.
		choose(dialog("Save"), new File(dir, "report.txt"));
		String rpt = new String(Files.readAllBytes(new File(dir, "report.htm").toPath()));
		assertTrue(rpt.contains("<h2>Global Settings:</h2>"));
		// One data row per preset, 100 in all.
		assertEquals(100, rpt.split("<tr><td class='tblDataLbl'>").length - 1);
		assertTrue(rpt.contains("<td class='tblDataLbl'>9</td><td class='tblDataLbl'>10</td>"));

		File tmp = new File(System.getProperty("user.dir"), "tmpFcb1010Report.htm");
		tmp.delete();
		menuLater("Show Report");
		// Show Report writes tmpFcb1010Report.htm in the working folder; this polls up to 100
		// times 50 ms until the file reaches the saved report's length.
		for (int t = 0; t < 100 && tmp.length() < rpt.length(); t++) Thread.sleep(50);
		Thread.sleep(1000);
		// Where this machine has no browser, the program says so; that is not what is tried here.
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && "Load Report".equals(((Dialog) w).getTitle())) press((Dialog) w, "OK");
		}
		assertEquals(rpt, new String(Files.readAllBytes(tmp.toPath())));
	}

	@Test
	public void copyAndSwapMoveTheValuesAfterAskingToOverwrite() throws Exception {
		newMessage();
		PPanel p1 = pc(0, 1);
		tick(the(p1, JCheckBox.class, 0));
		set(the(p1, JSpinner.class, 0), 5);
		int[] before = image();

		menuLater("Copy/Swap Preset");
		Dialog d = dialog("Copy/Swap Preset");
		List<JSpinner> spins = find(d, JSpinner.class);
		set(spins.get(2), 3);
		set(spins.get(3), "4");
		press(d, "OK");
		Dialog ask = dialog("Copy/Swap Preset");
		assertEquals("Overwrite preset 3-4?", text(ask));
		press(ask, "Cancel");
		// Cancel on the overwrite question leaves every byte as before.
		assertArrayEquals(before, image());

		menuLater("Copy/Swap Preset");
		d = dialog("Copy/Swap Preset");
		spins = find(d, JSpinner.class);
		set(spins.get(2), 3);
		set(spins.get(3), "4");
		press(d, "OK");
		press(dialog("Copy/Swap Preset"), "OK");
		assertArrayEquals(Arrays.copyOfRange(before, 0, 20), Arrays.copyOfRange(image(), 33 * 20, 34 * 20));
		assertEquals(5, the(pc(33, 1), JSpinner.class, 0).getValue());

		before = image();
		menuLater("Copy/Swap Bank");
		d = dialog("Copy/Swap Bank");
		set(find(d, JSpinner.class).get(1), 3);
		// The second radio button makes both banks change places, as the two checks below show.
		tick(find(d, JRadioButton.class).get(1));
		press(d, "OK");
		press(dialog("Copy/Swap Bank"), "OK");
		int[] after = image();
		// A bank spans 200 bytes, 10 presets of 20, so bank 3 starts at byte 600.
		assertArrayEquals(Arrays.copyOfRange(before, 0, 200), Arrays.copyOfRange(after, 600, 800));
		assertArrayEquals(Arrays.copyOfRange(before, 600, 800), Arrays.copyOfRange(after, 0, 200));
	}

	static AbstractButton box(Dialog d, String text) {
		for (AbstractButton b : find(d, AbstractButton.class)) {
			if (text.equals(b.getText())) return b;
		}
		fail("no box " + text);
		return null;
	}

	@Test
	public void optionsTakeEffectAndAreStoredOnExit() throws Exception {
		newMessage();
		tick(the(pc(0, 1), JCheckBox.class, 0));
		tick(the(pc(0, 1), JCheckBox.class, 1));
		menuLater("Preset View Options");
		Dialog d = dialog("Preset Editing View Options");
		assertFalse(box(d, "SYSEX Command Options (PRG and CNT Functions)").isEnabled());
		tick(box(d, "PRG CHG 2"));
		press(d, "OK");
		// Five PRG CHG columns were shown, so hiding PRG CHG 2 leaves four.
		assertEquals(4, find(FcbMessage.patchPanel[0], PPanel.class).size());
		assertEquals("false", SyxUtil.getPref("ShowP2"));

		menuLater("General Options");
		d = dialog("General Options");
		// These two ticks flip the overwrite prompt off and the save prompt on, the values found
		// in the preferences file at exit.
		tick(box(d, "Prompt for overwrite of preset/bank?"));
		tick(box(d, "Prompt for Save of pending changes?"));
		press(d, "OK");

		// Exit must not end the test JVM; the attempt is what this test looks for.
		final int[] exits = new int[1];
		// Every exit attempt is counted and refused with an exception, so the editor's exit leaves
		// the JVM running; every other permission is allowed.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exits[0]++;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			menuLater("Exit");
			d = dialog("Close FCB1010 Editor");
			press(d, "Cancel");
			assertTrue(FcbApp.mainFrame.isShowing());
			// A save that does not happen keeps the program open.
			menuLater("Exit");
			press(dialog("Close FCB1010 Editor"), "Yes");
			// Cancelling the save dialog stops the exit, so the count stays zero.
			press(dialog("Save"), "Cancel");
			assertEquals(0, exits[0]);

			// Closing the window asks without a Cancel button; closing that question keeps it open.
			closeMainWindow();
			d = dialog("Close FCB1010 Editor");
			for (AbstractButton b : find(d, AbstractButton.class)) assertNotEquals("Cancel", b.getText());
			final Dialog ask = d;
			edt(new Runnable() {
				public void run() {
					ask.dispatchEvent(new WindowEvent(ask, WindowEvent.WINDOW_CLOSING));
				}
			});
			// Waits up to 400 times 50 ms for the closed question to go away before checking the
			// frame.
			for (int t = 0; t < 400 && ask.isShowing(); t++) Thread.sleep(50);
			idle();
			assertTrue(FcbApp.mainFrame.isShowing());
			assertEquals(0, exits[0]);
			closeMainWindow();
			press(dialog("Close FCB1010 Editor"), "No");
			// No quits without saving, and that exit attempt is the first one counted.
			assertEquals(1, exits[0]);
			// The preferences file is written on exit, including the window position and state.
			String prefs = new String(Files.readAllBytes(new File(home, ".ElrilioFcbEditor.properties").toPath()));
			assertTrue(prefs.contains("ShowP2=false"));
			assertTrue(prefs.contains("ShowConfOverwrite=false"));
			assertTrue(prefs.contains("ShowConfSaveChanges=true"));
			assertTrue(prefs.contains("frameWindowX=") && prefs.contains("frameWindowState="));
		} finally {
			System.setSecurityManager(null);
			FcbApp.goptPromptForOverwrite.setSelected(true);
			// Puts the two prompt options back for tests run later in the same JVM.
			FcbApp.goptPromptForSaveChg.setSelected(false);
		}
	}

	static void closeMainWindow() {
		// invokeLater leaves the test thread free to answer the modal question that the close
		// opens.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				FcbApp.mainFrame.dispatchEvent(new WindowEvent(FcbApp.mainFrame, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	@Test
	public void aboutOpens() throws Exception {
		menuLater("About FCB1010 Editor");
		press(dialog("About FCB1010 Editor"), "OK");
	}
}
