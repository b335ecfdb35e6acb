package ElriLio.fcbEditor;

import static ElriLio.fcbEditor.Gui.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on: the 7-to-8 packing, what the preset and global bytes mean, stomp
 * mode numbering and the refusal of what is not a dump.
 */
public class DumpTest {

	@BeforeClass
	public static void startEditor() throws Exception {
		start("ShowConfSaveChanges=false");
		newMessage();
	}

	/** Opens a dump through File > Open. */
	static void open(int[] syx) throws Exception {
		// Each call writes a fresh temporary file, so tests do not share files.
		File f = File.createTempFile("dump", ".syx");
		Files.write(f.toPath(), bytes(syx));
		Gui.open(f);
	}

	/** Builds a message from a received dump, as FcbApp does; returns what it threw. */
	static Exception load(final int[] syx) throws Exception {
		// run() cannot throw a checked exception, so the exception is carried out through this
		// array.
		final Exception[] thrown = new Exception[1];
		edt(new Runnable() {
			public void run() {
				try {
					new FcbMessage(syx, FcbApp.fcbApp);
				} catch (Exception e) {
					thrown[0] = e;
				}
			}
		});
		return thrown[0];
	}

	/**
	 * An image whose every byte keeps its value through a reopen and save: every top bit in use,
	 * expression minimums under their maximums, the global flags the layout knows.
	 */
	static int[] image(int stompFlags) {
		// There are 100 presets of 20 bytes, then 22 global bytes from index 2000, for 2022 bytes
		// in all.
		int[] img = new int[2022];
		// Multiplying by 37 spreads the values over 0 to 255, so top bits occur. For example, i =
		// 4 gives 148, which has bit 7 set.
		for (int i = 0; i < 2000; i++) img[i] = (i * 37 + i / 20) & 0xFF;
		for (int k = 0; k < 100; k++) {
			// Bits 0 to 3 of the preset number become the top bits of bytes 10, 11, 13 and 14, so
			// all sixteen combinations occur. The low parts keep each minimum (10, 20) under its
			// maximum (100, 90).
			img[k * 20 + 10] = (k & 1) << 7 | 10;
			img[k * 20 + 11] = (k & 2) << 6 | 100;
			img[k * 20 + 13] = (k & 4) << 5 | 20;
			img[k * 20 + 14] = (k & 8) << 4 | 90;
		}
		// stompFlags is ORed into byte 2011 over 0x3C. Byte 2009 holds 15, which is read back as
		// FcbGlobal.ng.
		int[] global = {0, 1, 2, 3, 4, 5, 6, 7, 8, 15, 0xCE, 0x3C | stompFlags, 0x00, 0x20, 0x32, 100, 8, 14, 1, 250, 3, 240};
		System.arraycopy(global, 0, img, 2000, 22);
		return img;
	}

	static byte[] bytes(int[] v) {
		byte[] b = new byte[v.length];
		// The cast keeps the low eight bits, so 0xF7 becomes -9.
		for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
		return b;
	}

	@Test
	public void packsSevenBytesToEightAndBack() throws Exception {
		int[] img = image(0x02);
		open(dump(img));
		byte[] syx = FcbMessage.getSysexMessage();
		// Opening and reading back changes nothing: the message equals the dump byte for byte.
		assertArrayEquals(bytes(dump(img)), syx);
		// Data byte i of a group: low seven bits in place, top bit as bit i of the group's eighth byte.
		assertEquals(img[0] & 0x7F, syx[7]);
		// The seven-byte header puts group 0's data at syx[7] to syx[13] and its top-bit byte at
		// syx[14].
		assertEquals(img[6] & 0x7F, syx[13]);
		int top = 0;
		// Bit 7 of data byte i moves down to bit i.
		for (int i = 0; i < 7; i++) top |= (img[i] >> 7) << i;
		assertEquals(top, syx[14]);
		// The last group holds six data bytes and one zero pad.
		assertEquals(img[2021] & 0x7F, syx[2316]);
		assertEquals(0, syx[2317]);
		assertEquals((byte) 0xF7, syx[2319]);
	}

	@Test
	public void presetBytesMeanWhatTheLayoutSays() throws Exception {
		// Each field asserted below comes from these 20 bytes. For example, byte 6, 0x88, gives
		// c1Val 8 with sw1 on.
		final int[] pr = {0x04, 0x85, 0x00, 0x2D, 0x7F, 0x07, 0x88, 0x80, 0x08, 0x01, 0x8A, 0xE4, 0x81, 0x05, 0x7F,
				0x3C, 0x5D, 0x09, 0x85, 0x41};
		final FcbPreset[] made = new FcbPreset[1];
		edt(new Runnable() {
			public void run() {
				try {
					made[0] = new FcbPreset(pr, FcbApp.message);
				} catch (BadPatchSetException e) {
					fail(e.getMessage());
				}
			}
		});
		FcbPreset p = made[0];
		assertTrue(p.p1e && p.p1 == 4 && !p.p2e && p.p2 == 5);
		assertTrue(p.c1e && p.c1C == 7 && p.sw1 && p.c1Val == 8);
		assertTrue(!p.c2e && !p.sw2 && p.c2Val == 8);
		assertTrue(p.e1e && p.e1nc && p.sw1nc && p.e1Min == 10 && p.e1Max == 100);
		assertTrue(!p.e2e && !p.e2nc && !p.sw2nc && p.ne && p.n == 60);
		assertTrue(p.t == 29 && !p.tNc && p.s5 && !p.s5nc);
		assertTrue(p.c1te && p.c1AltVal == 9 && !p.c2te && p.c2AltVal == 5);
		assertTrue(p.p1se && p.c2se && !p.e1te && !p.p2se);
		assertTrue(p.s1 && !p.s2 && p.s3 && p.s4 && p.s2nc && !p.s1nc && p.p4 == 0x2D);
		// Building the bytes again gives back exactly the 20 that were read.
		assertArrayEquals(pr, p.getPreset());

		// In stomp mode a patch's P4 byte holds its stomp states, a stomp box's its program change.
		p.setParam(FcbPreset.P4_VAL, 3);
		// The globals are saved and restored in finally, so later tests see the mode the last
		// opened file set.
		boolean stomp = FcbGlobal.stomp;
		boolean ds = FcbGlobal.ds;
		FcbGlobal.stomp = true;
		FcbGlobal.ds = false;
		try {
			// Byte 3 still holds 0x2D until the preset is made a stomp box, and only then does
			// P4's value 3 appear.
			assertEquals(0x2D, p.getPreset()[3]);
			p.setStomp(true);
			assertEquals(3, p.getPreset()[3]);
		} finally {
			FcbGlobal.stomp = stomp;
			FcbGlobal.ds = ds;
		}
		// Once written, the value stays after the globals are restored.
		assertEquals(3, p.getPreset()[3]);
	}

	@Test
	public void globalBytesMeanWhatTheLayoutSays() throws Exception {
		// Flags 0x02, 0x40 and 0x80 set Direct Select, Stomp Box Mode and stompUpper together.
		open(dump(image(0x02 | 0x40 | 0x80)));
		assertEquals(15, FcbGlobal.ng);
		assertTrue(FcbGlobal.ds && FcbGlobal.stomp && FcbGlobal.stompUpper && FcbGlobal.sw1I && FcbGlobal.sw2I);
		// Direct Select wins over Stomp Box Mode and locks the boxes it excludes.
		assertFalse(FcbMessage.isStompMode());
		assertFalse(FcbGlobal.stompCB.isEnabled() || FcbGlobal.upSw1CB.isEnabled());
		assertTrue(FcbGlobal.mrgCB.isSelected() && FcbGlobal.rSCB.isSelected() && FcbGlobal.blockRepCB.isSelected());
		// Bytes 2012 to 2014 are shown as two-digit hex joined by spaces.
		assertEquals("00 20 32", find(FcbGlobal.mfgPane, javax.swing.JTextField.class).get(3).getText());
		assertEquals(3, ((JSpinner) find(FcbApp.globalPanel, ChanSpinner.class).get(2)).getValue());
		String report = FcbApp.message.printFormattedReport(false);
		assertTrue(report.contains("Direct Select Mode:</td><td>ON"));
		// The velocity is global byte 15 (index 2015), which holds 100.
		assertTrue(report.contains("Note ON Velocity:</td><td>&nbsp;100"));

		// The receive bit keeps the state it was loaded with.
		int[] img = image(0);
		// Clearing 0x20 turns 0x3C into 0x1C, and a reopen must keep it.
		img[2011] &= ~0x20;
		open(dump(img));
		assertEquals(0x1C, Gui.image()[2011]);
	}

	@Test
	public void stompModeNumbersNineteenBanksAndBankS() throws Exception {
		open(dump(image(0x40)));
		// Stomp mode has 19 banks of pedals 6 to 10, which is 95 rows, so bank 18 ends at row 94.
		assertEquals("0-6", label(0));
		assertEquals("18-10", label(94));
		// Rows 95 to 99 are bank S.
		assertEquals("S-1", label(95));
		assertTrue(FcbApp.message.printFormattedReport(false).contains(
				"<td class='tblDataLbl'>S</td><td class='tblDataLbl'>5</td>"));

		// With stompUpper now set, the patches move to pedals 1 to 5 and bank S moves to 6 to 10.
		click(FcbGlobal.stompUpperCB);
		idle();
		edt(new Runnable() {
			public void run() {
				// The rows are rebuilt before the labels are read.
				FcbMessage.showPresets();
			}
		});
		assertEquals("0-1", label(0));
		assertEquals("S-6", label(95));
		menuLater("Copy/Swap Preset");
		Dialog d = dialog("Copy/Swap Preset");
		List<JSpinner> spins = find(d, JSpinner.class);
		// The bank spinner stops at 18, the last numbered bank in stomp mode.
		assertEquals(18, ((SpinnerNumberModel) spins.get(0).getModel()).getMaximum());
		assertEquals(Arrays.asList(PresetSpinner.LOWER_LIST), ((SpinnerListModel) spins.get(1).getModel()).getList());
		press(d, "Cancel");
	}

	@Test
	public void whatIsNotADumpIsRefusedAndTheMessageStays() throws Exception {
		open(dump(image(0)));
		byte[] kept = FcbMessage.getSysexMessage();
		int[] good = dump(image(0));

		// The dump is one byte short, and the message gives both counts.
		assertTrue(load(Arrays.copyOf(good, 2319)).getMessage().contains("it has 2319 bytes, a dump has 2320"));
		int[] bad = good.clone();
		// Header byte 6 is changed, and the message shows the value in hex.
		bad[6] = 0x10;
		assertTrue(load(bad).getMessage().contains("header byte 6 is 10"));
		bad = good.clone();
		bad[2319] = 0x7F;
		assertTrue(load(bad).getMessage().contains("does not end with f7"));
		bad = good.clone();
		// 0x80 has its top bit set, so it cannot be a data byte.
		bad[100] = 0x80;
		assertTrue(load(bad).getMessage().contains("byte 100 is not a data byte"));
		assertTrue(load(bad) instanceof BadFormatException);
		// After each refusal, the message loaded before is still there.
		assertArrayEquals(kept, FcbMessage.getSysexMessage());
	}
}
