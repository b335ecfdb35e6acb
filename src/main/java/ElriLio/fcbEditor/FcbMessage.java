package ElriLio.fcbEditor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SpinnerNumberModel;

/**
 * The FCB1010 SysEx dump and its two views, the preset view and the global view. The state is
 * static, because FcbGlobal, FcbPreset and the editor panels reach it without a reference; the
 * last message built is the one they see.
 */
class FcbMessage {

	/**
	 * Asks the unit for its dump: the header with function byte 0x0E, the dump request.
	 */
	protected static final byte[] DUMP_REQ = {(byte) 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C, 0x0E, (byte) 0xF7};
	/**
	 * Asks the unit for its firmware version: function byte 0x40. The unit answers with the same
	 * header followed by the major and minor version bytes and F7.
	 */
	protected static final byte[] VER_REQ = {(byte) 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C, 0x40, (byte) 0xF7};

	/**
	 * A dump is this header (function byte 0x0F), the memory image packed seven bytes to eight,
	 * and F7. Each group of eight carries the low seven bits of seven data bytes, then one byte
	 * whose bit i is the top bit of data byte i; the last group is padded with zero data bytes.
	 */
	private static final int[] DUMP_HEAD = {0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C, 0x0F};
	/**
	 * Sizes of the unpacked memory image; the offsets used by load and setMessage come from these.
	 */
	private static final int PRESETS = 100;
	private static final int PRESET_LEN = 20;
	private static final int GLOBAL_LEN = 22;
	/** The memory image: 100 presets of 20 bytes, then the 22 global bytes; 2022 bytes. */
	private static final int IMAGE_LEN = PRESETS * PRESET_LEN + GLOBAL_LEN;
	/** 289 groups of eight. */
	private static final int GROUPS = (IMAGE_LEN + 6) / 7;
	/** 2320 bytes in all. */
	private static final int DUMP_LEN = DUMP_HEAD.length + GROUPS * 8 + 1;
	/**
	 * In stomp mode slots 0-94 are 19 banks of 5 patches and the last five slots are the stomp
	 * boxes, bank S.
	 */
	private static final int STOMP_SLOT = 95;

	/**
	 * One row panel a preset, in slot order; component 0 is the PresetNumPanel.
	 */
	protected static JPanel[] patchPanel;
	/**
	 * Set by getUseage: some preset sends SysEx, toggles a CNT value, toggles EXP A.
	 */
	protected static boolean anySysex, anyCCtoggle, anyExpToggle;
	/**
	 * Null until the first dump loads; setMessage, getUseage and showPresets walk them and need a
	 * load first.
	 */
	private static FcbPreset[] presets;
	private static FcbGlobal global;
	private static byte[] sysexMessage;

	/**
	 * Reads a dump from a .syx file.
	 */
	protected FcbMessage(File syxFile, FcbApp app) throws BadFormatException, IOException {
		FileInputStream fis = new FileInputStream(syxFile);
		try {
			load(read(fis));
		} finally {
			// Closed in finally, so a rejected dump does not leave the file open.
			fis.close();
		}
	}

	/**
	 * Reads a dump from a stream, which the caller closes.
	 */
	protected FcbMessage(InputStream is, FcbApp app) throws BadFormatException, IOException {
		load(read(is));
	}

	/**
	 * Takes a received dump as unsigned byte values.
	 */
	protected FcbMessage(int[] msg, FcbApp app) throws BadFormatException {
		load(msg);
	}

	private static int[] read(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads to the end of the stream; the length is checked later in unpack.
		while ((n = is.read(buf)) != -1) {
			baos.write(buf, 0, n);
		}
		byte[] b = baos.toByteArray();
		int[] msg = new int[b.length];
		for (int i = 0; i < b.length; i++) {
			// Makes bytes unsigned, e.g. byte -16 becomes 240 (0xF0), so they compare with
			// DUMP_HEAD.
			msg[i] = b[i] & 0xFF;
		}
		return msg;
	}

	/**
	 * Checks and unpacks the dump, then builds the presets, the global settings and both views.
	 * Nothing changes when the dump is rejected.
	 */
	private void load(int[] msg) throws BadFormatException {
		// Unpacked first, so a malformed dump throws before any static state is touched.
		int[] image = unpack(msg);
		FcbPreset[] loaded = new FcbPreset[PRESETS];
		try {
			for (int k = 0; k < PRESETS; k++) {
				// Preset k gets its own copy of image[20k] to image[20k+19]; preset 3 is bytes 60
				// to 79.
				loaded[k] = new FcbPreset(Arrays.copyOfRange(image, k * PRESET_LEN, (k + 1) * PRESET_LEN), this);
			}
			// The presets come first: FcbGlobal's listeners rebuild the message while it loads.
			presets = loaded;
			global = new FcbGlobal(Arrays.copyOfRange(image, PRESETS * PRESET_LEN, IMAGE_LEN));
		} catch (BadPatchSetException bpe) {
			throw new BadFormatException(bpe.getMessage());
		}
		// The message is built before the usage flags and views that rely on the loaded data.
		setMessage();
		getUseage();
		showPresets();
		showGlobal();
	}

	private static int[] unpack(int[] msg) throws BadFormatException {
		// Checked first, so every index read below lies inside msg.
		if (msg.length != DUMP_LEN) {
			throw new BadFormatException("This is not an FCB1010 dump: it has " + msg.length +
					" bytes, a dump has " + DUMP_LEN + ".");
		}
		for (int i = 0; i < DUMP_HEAD.length; i++) {
			if (msg[i] != DUMP_HEAD[i]) {
				throw new BadFormatException("This is not an FCB1010 dump: header byte " + i + " is " +
						SyxUtil.zeroPad(Integer.toHexString(msg[i]), 2) + ", a dump has " +
						SyxUtil.zeroPad(Integer.toHexString(DUMP_HEAD[i]), 2) + ".");
			}
		}
		if (msg[DUMP_LEN - 1] != 0xF7) {
			throw new BadFormatException("This is not an FCB1010 dump: it does not end with f7.");
		}
		int[] image = new int[IMAGE_LEN];
		for (int g = 0; g < GROUPS; g++) {
			int base = DUMP_HEAD.length + g * 8;
			for (int i = 0; i < 8; i++) {
				// All eight bytes, pad and top-bit byte included, must be below 0x80; a status
				// byte such as F7 inside the data rejects the dump.
				if (msg[base + i] > 0x7F) {
					throw new BadFormatException("This is not an FCB1010 dump: byte " + (base + i) +
							" is not a data byte.");
				}
			}
			// The bound stops the last group at byte 2021; group 288 fills 2016 to 2021 and skips
			// its seventh byte.
			for (int i = 0; i < 7 && g * 7 + i < IMAGE_LEN; i++) {
				// Bit i of the eighth byte becomes bit 7: data 0x05 with bit 2 set in a top byte
				// of 0x04 gives 0x85 for i = 2.
				image[g * 7 + i] = msg[base + i] | ((msg[base + 7] >> i) & 1) << 7;
			}
		}
		return image;
	}

	private static byte[] pack(int[] image) {
		byte[] syx = new byte[DUMP_LEN];
		for (int i = 0; i < DUMP_HEAD.length; i++) {
			syx[i] = (byte) DUMP_HEAD[i];
		}
		for (int g = 0; g < GROUPS; g++) {
			int base = DUMP_HEAD.length + g * 8;
			int topBits = 0;
			for (int i = 0; i < 7; i++) {
				// Slots past the image are packed as zero, matching the pad unpack skips.
				int v = (g * 7 + i < IMAGE_LEN) ? image[g * 7 + i] : 0;
				syx[base + i] = (byte) (v & 0x7F);
				// Only bit 7 of each value travels in the top-bit byte; bits 0-6 go in the data
				// byte above.
				topBits |= ((v >> 7) & 1) << i;
			}
			syx[base + 7] = (byte) topBits;
		}
		syx[DUMP_LEN - 1] = (byte) 0xF7;
		return syx;
	}

	/**
	 * Stomp mode: Stomp Box Mode on and Direct Select off, the rule FcbGlobal's listeners apply.
	 */
	protected static boolean isStompMode() {
		return FcbGlobal.stomp && !FcbGlobal.ds;
	}

	/**
	 * Rebuilds the dump from every preset's getPreset and FcbGlobal.getGlobal. In stomp mode the
	 * last five slots are marked as the stomp boxes first, since that decides what their P4 byte
	 * holds.
	 */
	protected static void setMessage() {
		int[] image = new int[IMAGE_LEN];
		for (int k = 0; k < PRESETS; k++) {
			presets[k].setStomp(isStompMode() && k >= STOMP_SLOT);
			System.arraycopy(presets[k].getPreset(), 0, image, k * PRESET_LEN, PRESET_LEN);
		}
		System.arraycopy(FcbGlobal.getGlobal(), 0, image, PRESETS * PRESET_LEN, GLOBAL_LEN);
		sysexMessage = pack(image);
	}

	/**
	 * @return the dump as it stands after the latest edits.
	 */
	protected static byte[] getSysexMessage() {
		// Rebuilt on every call, so edits made since the last build are included.
		setMessage();
		return sysexMessage;
	}

	protected void saveSyx(File syxFile) throws IOException {
		FileOutputStream fos = new FileOutputStream(syxFile);
		try {
			fos.write(getSysexMessage());
		} finally {
			fos.close();
		}
	}

	protected static void setDirty() {
		FcbApp.setDirty();
	}

	/**
	 * Sets anySysex, anyCCtoggle and anyExpToggle from the presets' flags.
	 */
	protected static void getUseage() {
		anySysex = false;
		anyCCtoggle = false;
		anyExpToggle = false;
		for (int k = 0; k < PRESETS; k++) {
			FcbPreset p = presets[k];
			if (p.p1se || p.p2se || p.p3se || p.p4se || p.p5se || p.c1se || p.c2se) anySysex = true;
			if (p.c1te || p.c2te) anyCCtoggle = true;
			if (p.e1te) anyExpToggle = true;
		}
	}

	/**
	 * The bank of a slot: slot / 10, in stomp mode slot / 5, and -1 (bank S) for the stomp boxes.
	 */
	private static int getBank(int slot) {
		// Slot 47 is bank 4, in stomp mode bank 9; slots 95-99 are bank S there.
		if (!isStompMode()) return slot / 10;
		if (slot >= STOMP_SLOT) return -1;
		return slot / 5;
	}

	/**
	 * The pedal (1-10) of a slot. In stomp mode "Stomp Box Upper Row" puts the stomp boxes on
	 * pedals 6-10 and the patches on pedals 1-5, otherwise the reverse.
	 */
	private static int getPedal(int slot) {
		if (!isStompMode()) return slot % 10 + 1;
		// With the stomp boxes on the upper row, slot 97 is pedal 8 and slot 12 is pedal 3.
		boolean onUpperRow = (slot >= STOMP_SLOT) == FcbGlobal.stompUpper;
		return slot % 5 + (onUpperRow ? 6 : 1);
	}

	/**
	 * Builds the preset view into FcbApp.presetGridPane: a header row, then a row a preset with
	 * its number and the function panels the view options show. Columns 0-9 are the functions in
	 * FcbGlobal's id order (PRG CHG 1 ... NOTE), then SWITCH 1, SWITCH 2 and Transpose. In stomp
	 * mode the PRG CHG 4 column shows, per ShowStompOpt, the patches' stomp panels and the stomp
	 * boxes' own PRG CHG 4.
	 */
	protected static void showPresets() {
		boolean stompMode = isStompMode();
		// Index c is the column number getCell uses; index 3 follows ShowStompOpt in stomp mode.
		boolean[] shown = {show(FcbApp.ShowP1), show(FcbApp.ShowP2), show(FcbApp.ShowP3),
				stompMode ? show(FcbApp.ShowStompOpt) : show(FcbApp.ShowP4), show(FcbApp.ShowP5),
				show(FcbApp.ShowC1), show(FcbApp.ShowC2), show(FcbApp.ShowE1), show(FcbApp.ShowE2),
				show(FcbApp.ShowNote), show(FcbApp.ShowSW1), show(FcbApp.ShowSW2), show(FcbApp.ShowTranspose)};
		String[] headers = {"SWITCH 1", "SWITCH 2", "TRANSPOSE"};
		List<JPanel> lines = new ArrayList<JPanel>();

		JPanel head = newLine();
		head.add(new HeaderPanel());
		for (int c = 0; c < shown.length; c++) {
			if (!shown[c]) continue;
			if (c == 3 && stompMode) {
				head.add(headerCell("STOMP"));
			} else if (c <= FcbGlobal.NOTE) {
				head.add(new MidiFuncHeaderPanel(c, null));
			} else {
				head.add(headerCell(headers[c - 10]));
			}
		}
		lines.add(head);

		patchPanel = new JPanel[PRESETS];
		for (int k = 0; k < PRESETS; k++) {
			FcbPreset p = presets[k];
			JPanel row = newLine();
			row.add(new PresetNumPanel(Integer.toString(getBank(k)), getPedal(k)));
			for (int c = 0; c < shown.length; c++) {
				// Only the patch slots get the stomp panel; the stomp boxes keep their PRG CHG 4
				// panel.
				if (shown[c]) row.add(getCell(p, c, stompMode && k < STOMP_SLOT));
			}
			// Refreshed so visibility and tooltips follow the current view options.
			for (int i = 0; i < 5; i++) {
				p.getEditorPPanels()[i].refreshView();
			}
			p.getEditorC1Panel().refreshView();
			p.getEditorC2Panel().refreshView();
			p.getEditorE1Panel().refreshView();
			patchPanel[k] = row;
			lines.add(row);
		}

		// Every cell of a column gets the widest cell's width, so the columns line up.
		int[] widths = new int[head.getComponentCount()];
		for (JPanel line : lines) {
			for (int j = 0; j < widths.length; j++) {
				// Cleared first, so a width fixed by an earlier build does not hide the cell's own
				// preferred width.
				line.getComponent(j).setPreferredSize(null);
				widths[j] = Math.max(widths[j], line.getComponent(j).getPreferredSize().width);
			}
		}
		// The view is rebuilt from scratch on every call.
		FcbApp.presetGridPane.removeAll();
		for (JPanel line : lines) {
			for (int j = 0; j < widths.length; j++) {
				JComponent cell = (JComponent) line.getComponent(j);
				cell.setPreferredSize(new Dimension(widths[j], cell.getPreferredSize().height));
			}
			// Keeps the row from growing past its content when the pane is wider.
			line.setMaximumSize(line.getPreferredSize());
			FcbApp.presetGridPane.add(line);
		}
		FcbApp.presetGridPane.revalidate();
		FcbApp.presetGridPane.repaint();
		FcbApp.tweakScrollbar();
	}

	private static boolean show(String option) {
		return Boolean.valueOf(option).booleanValue();
	}

	private static JPanel newLine() {
		JPanel line = new JPanel();
		line.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		line.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		return line;
	}

	private static JComponent headerCell(String text) {
		HeaderWrapperPanel cell = new HeaderWrapperPanel();
		cell.add(new HeaderPanel(text));
		return cell;
	}

	/**
	 * The panel of column c for a preset; a patch in stomp mode shows its stomp panel in place of
	 * PRG CHG 4.
	 */
	private static JComponent getCell(FcbPreset p, int c, boolean stompPatch) {
		if (c == 3 && stompPatch) return p.getEditorSPanel();
		if (c < 5) return p.getEditorPPanels()[c];
		switch (c) {
			case 5: return p.getEditorC1Panel();
			case 6: return p.getEditorC2Panel();
			case 7: return p.getEditorE1Panel();
			case 8: return p.getEditorE2Panel();
			case 9: return p.getEditorNPanel();
			case 10: return p.getEditorSWPanels()[0];
			case 11: return p.getEditorSWPanels()[1];
			default: return p.getEditorTPanel();
		}
	}

	/**
	 * Builds the global view into FcbApp.globalPanel: the ten channel spinners, each under its
	 * function's header, then the two switch panes side by side, then vendor ID and note velocity.
	 * Each row keeps its preferred size, placed by the panel's SpringLayout one under the other.
	 */
	private static void showGlobal() {
		JPanel gp = FcbApp.globalPanel;
		SpringLayout lay = FcbApp.gpLayout;
		gp.removeAll();
		ChanSpinner[] spins = {FcbGlobal.p1Spin, FcbGlobal.p2Spin, FcbGlobal.p3Spin, FcbGlobal.p4Spin,
				FcbGlobal.p5Spin, FcbGlobal.c1Spin, FcbGlobal.c2Spin, FcbGlobal.e1Spin, FcbGlobal.e2Spin,
				FcbGlobal.nSpin};
		JPanel chanRow = newRow();
		for (int f = 0; f < spins.length; f++) {
			chanRow.add(new MidiFuncHeaderPanel(f, spins[f]));
			chanRow.add(Box.createHorizontalStrut(10));
		}
		JPanel switchRow = newRow();
		switchRow.add(FcbGlobal.midiSettingPane1);
		switchRow.add(Box.createHorizontalStrut(20));
		switchRow.add(FcbGlobal.midiSettingPane2);
		JPanel idRow = newRow();
		idRow.add(FcbGlobal.mfgPane);
		idRow.add(Box.createHorizontalStrut(20));
		idRow.add(FcbGlobal.noteVelPane);
		// The rows are tied to the panel's top left corner only, and the panel's size is set to
		// what they need, so the scroll pane scrolls a small window and a large one leaves space.
		JPanel[] rows = {chanRow, switchRow, idRow};
		// Rows start 5 down; each adds its height plus 15 of gap, and the width adds 10 for the
		// margins.
		Dimension size = new Dimension(0, 5);
		for (int r = 0; r < rows.length; r++) {
			gp.add(rows[r]);
			lay.putConstraint(SpringLayout.WEST, rows[r], 5, SpringLayout.WEST, gp);
			lay.putConstraint(SpringLayout.NORTH, rows[r], size.height, SpringLayout.NORTH, gp);
			size.width = Math.max(size.width, rows[r].getPreferredSize().width + 10);
			size.height += rows[r].getPreferredSize().height + 15;
		}
		gp.setPreferredSize(size);
		gp.revalidate();
		gp.repaint();
	}

	private static JPanel newRow() {
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		return row;
	}

	/**
	 * Edit > Copy/Swap Preset and Copy/Swap Bank: asks for source and target (banks 0-9, 0-18 in
	 * stomp mode; presets on the patch row in stomp mode) and copies or swaps their values. With
	 * "Prompt for overwrite" ticked it asks before the target is written.
	 * @param bank true for a whole bank, false for one preset.
	 */
	protected static void showCopy(boolean bank) {
		final String ttl = bank ? "Copy/Swap Bank" : "Copy/Swap Preset";
		boolean stompMode = isStompMode();
		int perBank = stompMode ? 5 : 10;
		int lastBank = stompMode ? 18 : 9;
		JSpinner fromBank = new JSpinner(new SpinnerNumberModel(0, 0, lastBank, 1));
		JSpinner toBank = new JSpinner(new SpinnerNumberModel(0, 0, lastBank, 1));
		PresetSpinner fromPreset = new PresetSpinner();
		PresetSpinner toPreset = new PresetSpinner();
		if (stompMode) {
			// Stomp boxes on the upper row leave the patches on the lower row, as in getPedal.
			String[] patchRow = FcbGlobal.stompUpper ? PresetSpinner.LOWER_LIST : PresetSpinner.UPPER_LIST;
			fromPreset.setSpinnerModel(patchRow);
			toPreset.setSpinnerModel(patchRow);
		}
		JRadioButton copyRB = new JRadioButton("Copy", true);
		JRadioButton swapRB = new JRadioButton("Swap");
		ButtonGroup group = new ButtonGroup();
		group.add(copyRB);
		group.add(swapRB);

		JPanel copyPanel = new JPanel();
		copyPanel.setLayout(new GridLayout(4, bank ? 2 : 3, 5, 5));
		copyPanel.add(new JLabel(""));
		copyPanel.add(new JLabel("Bank"));
		if (!bank) copyPanel.add(new JLabel("Preset"));
		copyPanel.add(new JLabel("From:"));
		copyPanel.add(fromBank);
		if (!bank) copyPanel.add(fromPreset);
		copyPanel.add(new JLabel("To:"));
		copyPanel.add(toBank);
		if (!bank) copyPanel.add(toPreset);
		copyPanel.add(copyRB);
		copyPanel.add(swapRB);

		if (JOptionPane.showConfirmDialog(FcbApp.mainFrame, copyPanel, ttl, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return;

		// Bank 3 starts at slot 30, in stomp mode at slot 15; the last stomp bank, 18, ends at
		// slot 94, so the stomp boxes are never reached.
		int from = ((Integer) fromBank.getValue()).intValue() * perBank;
		int to = ((Integer) toBank.getValue()).intValue() * perBank;
		int count = perBank;
		String target = "bank " + toBank.getValue();
		if (!bank) {
			from += fromPreset.getIntValue();
			to += toPreset.getIntValue();
			count = 1;
			target = "preset " + toBank.getValue() + "-" + toPreset.getValue();
		}
		if (FcbApp.goptPromptForOverwrite.isSelected()) {
			if (!FcbApp.showConfirmDialog("Overwrite " + target + "?", ttl)) return;
		}
		try {
			for (int i = 0; i < count; i++) {
				// Both arrays are read before either slot is replaced, so a swap gets the old
				// target values.
				int[] source = presets[from + i].getPreset();
				int[] dest = presets[to + i].getPreset();
				// A new FcbPreset is built from the values, keeping the target slot's message.
				presets[to + i] = new FcbPreset(source, presets[to + i].message);
				if (swapRB.isSelected()) {
					presets[from + i] = new FcbPreset(dest, presets[from + i].message);
				}
			}
		} catch (BadPatchSetException bpe) {
			// Slots copied before the failing one stay replaced.
			FcbApp.showError(bpe.getMessage(), ttl);
		}
		// Rebuilt as after a load, then the file is marked changed.
		setMessage();
		getUseage();
		showPresets();
		setDirty();
	}

	/**
	 * The report as a whole HTML page: the global settings, then a table row a preset with its
	 * bank and pedal.
	 * @param expanded true for the expanded report, which only its title tells apart.
	 */
	protected String printFormattedReport(boolean expanded) {
		String title = expanded ? "FCB1010 Expanded Report" : "FCB1010 Report";
		String rpt = "<html><head><title>" + title + "</title>";
		rpt += SyxUtil.LB + "<style type='text/css'>";
		rpt += SyxUtil.LB + ".tblColHeads { font-family: sans-serif; font-size: 9pt; font-weight: bold; }";
		rpt += SyxUtil.LB + ".tblDataLbl { font-family: sans-serif; font-size: 8pt; }";
		rpt += SyxUtil.LB + ".tblDataVal { font-family: monospace; font-size: 8pt; font-weight: bold; }";
		rpt += SyxUtil.LB + "</style></head><body>";
		rpt += SyxUtil.LB + "<h1>" + title + "</h1>";
		// FcbGlobal.toString supplies the global settings as HTML.
		rpt += global.toString();
		rpt += SyxUtil.LB + "<h2>Presets:</h2>";
		rpt += SyxUtil.LB + "<table border='1' cellpadding='2'>";
		rpt += SyxUtil.LB + "<tr>" + FcbPreset.getTabHead() + "</tr>";
		for (int k = 0; k < PRESETS; k++) {
			// Bank -1 is the stomp box bank and prints as S.
			String bankStr = getBank(k) == -1 ? "S" : Integer.toString(getBank(k));
			rpt += SyxUtil.LB + "<tr><td class='tblDataLbl'>" + bankStr + "</td><td class='tblDataLbl'>" +
					getPedal(k) + "</td>" + presets[k].getTabData() + "</tr>";
		}
		rpt += SyxUtil.LB + "</table>";
		rpt += SyxUtil.LB + "</body></html>";
		return rpt;
	}
}
