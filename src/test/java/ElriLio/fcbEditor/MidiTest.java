package ElriLio.fcbEditor;

import static ElriLio.fcbEditor.Gui.*;
import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The MIDI jobs through the stand-in devices in stubs/. The stand-in unit keeps what it is sent
 * for the life of the JVM, so the tests run in name order: the time-out before any dump is sent.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidiTest {

	/**
	 * The editor is started once for the whole class, so every test shares one frame, one message
	 * and whatever device choice an earlier test left behind.
	 */
	@BeforeClass
	public static void startEditor() throws Exception {
		// Devices stored by an earlier run are found again at start.
		start("midiInputDevice=FCB1010 stand-in", "midiOutDevice=FCB1010 stand-in", "ShowConnectMidi=false",
				"ShowConfSaveChanges=false");
	}

	/**
	 * The value is set on the event thread and waited for, so the spinner's listeners have updated
	 * the dump before the test reads it.
	 */
	static void set(final JSpinner spin, final Object value) throws Exception {
		edt(new Runnable() {
			public void run() {
				spin.setValue(value);
			}
		});
	}

	@Test
	public void a_getPatchDumpTimesOutWhileTheUnitHoldsNone() throws Exception {
		// menuLater is needed because menu waits with invokeAndWait, which would not return while
		// the modal dialog is open.
		menuLater("Get Patch Dump");
		Dialog d = dialog("Receiver time-out");
		// No dump has been sent to the unit and fcb1010.standin.syx is unset, so heldDump returns
		// null and no reply ever arrives.
		assertEquals("No MIDI SYSEX message was received on FCB1010 stand-in.", text(d));
		press(d, "OK");
		// An unchanged title shows that nothing was loaded.
		assertEquals(FcbApp.appTitle, FcbApp.mainFrame.getTitle());

		// A reply that is not a whole dump is refused and leaves nothing loaded to save or send.
		File part = File.createTempFile("part", ".syx");
		// These eight bytes are the header, the dump code 0F and F7, which passes isDump, so the
		// unit replies with them; the editor receives them but refuses to load them.
		Files.write(part.toPath(), new byte[] {(byte) 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C, 0x0F, (byte) 0xF7});
		System.setProperty("fcb1010.standin.syx", part.getPath());
		newMessage();
		menuLater("Get Patch Dump");
		press(dialog("Message received"), "OK");
		press(dialog("Loading Message"), "OK");
		// Cleared at once, so later requests are answered only with a dump actually sent to the
		// unit.
		System.clearProperty("fcb1010.standin.syx");
		assertFalse(item("Save As...").isEnabled() || item("Send Patch Dump").isEnabled());

		// An input device that gives no transmitter is reported and the request ends.
		MidiDevice in = FcbApp.inDevice;
		// port(false) returns the output port, which has no transmitters, so the editor cannot
		// listen on it.
		FcbApp.inDevice = port(false);
		try {
			menuLater("Get Patch Dump");
			press(dialog("Sending MIDI"), "OK");
			assertEquals(Cursor.DEFAULT_CURSOR, FcbApp.mainFrame.getCursor().getType());
		} finally {
			FcbApp.inDevice = in;
		}
	}

	/** The FCB1010 stand-in's input port, or its output port. */
	static MidiDevice port(boolean input) throws Exception {
		// Both directions share one name; the input port reports 0 receivers and the output port
		// -1, so getMaxReceivers tells them apart.
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
			MidiDevice dev = MidiSystem.getMidiDevice(info);
			if (info.getName().equals("FCB1010 stand-in") && (dev.getMaxReceivers() == 0) == input) return dev;
		}
		fail("no stand-in port");
		return null;
	}

	@Test
	public void b_sendThenGetBringsTheEditBack() throws Exception {
		newMessage();
		File opened = File.createTempFile("opened", ".syx");
		// The blank dump is saved before any edit; the check at the end shows that Save did not
		// overwrite this file.
		byte[] blank = FcbMessage.getSysexMessage();
		Files.write(opened.toPath(), blank);
		PPanel p1 = find(FcbMessage.patchPanel[0], PPanel.class).get(0);
		// click queues with invokeLater and set waits with invokeAndWait, so both edits have run
		// on the event thread before the next read.
		click(find(p1, JCheckBox.class).get(0));
		set(find(p1, JSpinner.class).get(0), 9);
		byte[] sent = FcbMessage.getSysexMessage();

		// An output device that gives no receiver is reported, closed, and nothing counts as sent.
		MidiDevice out = FcbApp.outDevice;
		// port(true) returns the input port, whose getReceiver throws MidiUnavailableException.
		FcbApp.outDevice = port(true);
		try {
			menuLater("Send Patch Dump");
			Dialog d = dialog("Sending MIDI");
			assertEquals("MIDI device is not responding.", text(d));
			press(d, "OK");
			idle();
			assertTrue(item("Save SYSEX File").isEnabled());
			assertFalse(FcbApp.outDevice.isOpen());
		} finally {
			FcbApp.outDevice = out;
		}

		menuLater("Send Patch Dump");
		Dialog d = dialog("MIDI Message Sent");
		// 2320 is the full dump length: 7 header bytes, 289 groups of eight for 2022 image bytes
		// (2312), then F7.
		assertEquals("2320 bytes were sent on FCB1010 stand-in", text(d));
		press(d, "OK");

		// A different message is opened first, so the reply has to replace it; the unit replies
		// with the dump sent above.
		open(opened);
		menuLater("Get Patch Dump");
		press(dialog("Message received"), "OK");
		// The title suffix marks a message that came from the unit rather than from a file.
		assertTrue(FcbApp.mainFrame.getTitle().endsWith("- [FCB1010]"));
		assertArrayEquals(sent, FcbMessage.getSysexMessage());
		p1 = find(FcbMessage.patchPanel[0], PPanel.class).get(0);
		assertEquals(9, find(p1, JSpinner.class).get(0).getValue());
		// The received dump has no file yet: Save asks for one and leaves the opened file alone.
		click(find(p1, JCheckBox.class).get(0));
		menuLater("Save SYSEX File");
		press(dialog("Save"), "Cancel");
		assertArrayEquals(blank, Files.readAllBytes(opened.toPath()));
	}

	@Test
	public void c_firmwareVersionIsNamedFromTheAnswer() throws Exception {
		// The unit replies with F0 00 20 32 01 0C 08 0E F7, bytes 8 and 14.
		System.setProperty("fcb1010.standin.version", "8,14");
		menuLater("Check FCB1010 Firmware Version");
		Dialog d = dialog("Version Message Received");
		assertTrue(text(d), text(d).endsWith(" UnO v1.0.2g"));
		press(d, "OK");
		System.setProperty("fcb1010.standin.version", "99,1");
		menuLater("Check FCB1010 Firmware Version");
		d = dialog("Version Message Received");
		// For "99,1" the reply carries 0x63 0x01; the dialog shows the raw bytes because they
		// match no known version.
		assertTrue(text(d), text(d).startsWith("Unknown firmware version. (f0 00 20 32 01 0c 63 01 f7)"));
		press(d, "OK");
	}

	/**
	 * Opens a device dialog, selects the entry whose toString equals device, confirms it and then
	 * looks for the status label in the main frame.
	 */
	static void select(String menu, String title, String device, String status) throws Exception {
		menuLater(menu);
		Dialog d = dialog(title);
		JList list = find(d, JList.class).get(0);
		int found = -1;
		for (int i = 0; i < list.getModel().getSize(); i++) {
			String name = list.getModel().getElementAt(i).toString();
			if (name.equals(device)) found = i;
		}
		assertTrue(device + " is listed", found >= 0);
		final JList l = list;
		final int i = found;
		edt(new Runnable() {
			public void run() {
				l.setSelectedIndex(i);
			}
		});
		press(d, "OK");
		idle();
		boolean shown = false;
		for (JLabel lbl : find(FcbApp.mainFrame.getContentPane(), JLabel.class)) {
			if (status.equals(lbl.getText())) shown = true;
		}
		assertTrue(status, shown);
	}

	@Test
	public void d_bothStandInsAreListedAndTheChoiceIsKept() throws Exception {
		select("Select Input Device", "MIDI Input", "FCB1010 stand-in", "MIDI IN: FCB1010 stand-in");
		select("Select Input Device", "MIDI Input", "Loopback stand-in", "MIDI IN: Loopback stand-in");
		select("Select Output Device", "MIDI Output", "FCB1010 stand-in", "MIDI OUT: FCB1010 stand-in");
		select("Select Output Device", "MIDI Output", "Loopback stand-in", "MIDI OUT: Loopback stand-in");
		// The choice is written to the preferences as well as shown.
		assertEquals("Loopback stand-in", SyxUtil.getPref("midiInputDevice"));
		assertEquals("Loopback stand-in", SyxUtil.getPref("midiOutDevice"));
	}

	@Test
	public void e_loopTestEchoesTheTestMessage() throws Exception {
		// d_ has left both directions on the loopback, whose output sink hands each message to its
		// own input, so the test message comes back.
		menuLater("Perform MIDI Loop Test");
		press(dialog("Configure for Loop Test"), "OK");
		Dialog d = dialog("Success!");
		assertEquals("The loop test was successful.", text(d));
		press(d, "OK");
		InputStream is = ClassLoader.getSystemResourceAsStream("ElriLio/fcbEditor/documents/loopTestMessage.syx");
		byte[] test = new byte[is.available()];
		is.read(test);
		// The loop test writes what it sent and what it received into the working directory; both
		// must equal the resource.
		File dir = new File(System.getProperty("user.dir"));
		assertArrayEquals(test, Files.readAllBytes(new File(dir, "LoopTestSent.syx").toPath()));
		assertArrayEquals(test, Files.readAllBytes(new File(dir, "LoopTestRecv.syx").toPath()));
	}

	/**
	 * Matches are counted in depth-first order; n drops only on a matching text, so n=1 returns
	 * the second "Send" button.
	 */
	static AbstractButton button(Dialog d, String text, int n) {
		for (AbstractButton b : find(d, AbstractButton.class)) {
			if (text.equals(b.getText()) && n-- == 0) return b;
		}
		fail("no button " + text);
		return null;
	}

	/**
	 * WINDOW_CLOSING lets the dialog's own close handling run; dispose then removes it, whatever
	 * that handling does.
	 */
	static void closeWindow(final Dialog d) throws Exception {
		edt(new Runnable() {
			public void run() {
				d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
				d.dispose();
			}
		});
	}

	@Test
	public void f_watchWindowShowsWhatTheBuilderSends() throws Exception {
		menu("MIDI Watch Window");
		Dialog watch = dialog("MIDI Watch");
		JTextArea area = find(watch, JTextArea.class).get(0);
		menuLater("MIDI Message Builder");
		Dialog builder = dialog("MIDI Message Builder");
		// The indexes follow the builder's component order: spinners 0 and 1 feed the first Send,
		// spinners 3 and 4 the second.
		List<JSpinner> spins = find(builder, JSpinner.class);
		set(spins.get(0), 2);
		set(spins.get(1), 5);
		click(button(builder, "Send", 0));
		set(spins.get(3), 7);
		set(spins.get(4), 100);
		click(button(builder, "Send", 1));
		final JSlider slider = find(builder, JSlider.class).get(0);
		for (final int v : new int[] {1, 64, 127}) {
			edt(new Runnable() {
				public void run() {
					slider.setValue(v);
				}
			});
		}
		idle();
		String text = area.getText();
		assertTrue(text, text.contains("Program Change 005"));
		// Channel 2 appears as status 0xc1, that is 0xC0 plus 1, and program 5 as data 0x04, both
		// counted from zero.
		assertTrue(text, text.contains("on MIDI channel 02  (0xc1 0x04)"));
		assertTrue(text, text.contains("CC - Cont: 007, Val: 100"));
		// Each slider move sends controller 0 with the new value.
		assertTrue(text, text.contains("CC - Cont: 000, Val: 064"));
		assertTrue(text, text.contains("CC - Cont: 000, Val: 127"));

		// While paused, a Send adds nothing; the second click resumes logging.
		click(button(watch, "Pause", 0));
		idle();
		click(button(builder, "Send", 0));
		idle();
		assertEquals(text, area.getText());
		click(button(watch, "Pause", 0));
		click(button(watch, "Clear", 0));
		idle();
		assertEquals("", area.getText());
		click(button(watch, "Add Line", 0));
		idle();
		assertEquals(SyxUtil.LB, area.getText());
		closeWindow(builder);
		closeWindow(watch);
	}

	@Test
	public void syxReceiverGathersAMessageThatArrivesInParts() throws Exception {
		SyxReceiver r = new SyxReceiver();
		// messageComplete is static, so it is reset before the parts arrive.
		SyxReceiver.messageComplete = false;
		r.send(new SysexMessage(new byte[] {(byte) 0xF0, 0x7D, 0x01}, 3), -1);
		// A short message between sysex parts neither completes the message nor breaks the
		// gathering.
		r.send(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), -1);
		assertFalse(SyxReceiver.messageComplete);
		// Continuation parts carry status F7; their data is appended, and the part that ends in F7
		// completes the message.
		r.send(new SysexMessage(0xF7, new byte[] {0x02, 0x03}, 2), -1);
		assertFalse(SyxReceiver.messageComplete);
		r.send(new SysexMessage(0xF7, new byte[] {0x04, (byte) 0xF7}, 2), -1);
		assertTrue(SyxReceiver.messageComplete);
		// The bytes print signed: F0 is -16 and F7 is -9.
		assertEquals("[-16, 125, 1, 2, 3, 4, -9]", SyxReceiver.syxMessage.toString());
	}
}
