package ElriLio.fcbEditor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the editor as a user would, from a test thread: menu items, the dialogs they open and the
 * controls of the panels. Every dialog is answered from here, so none waits for a person.
 */
class Gui {

	/**
	 * The temporary folder given to the program as user.home; each start makes a new one.
	 */
	static File home;

	/**
	 * Starts the program with a fresh home folder, whose preferences file holds the given lines.
	 */
	static void start(String... prefs) throws Exception {
		home = Files.createTempDirectory("fcbhome").toFile();
		PrintWriter pw = new PrintWriter(new File(home, ".ElrilioFcbEditor.properties"));
		for (String line : prefs) pw.println(line);
		pw.close();
		// Set before main so the program starts with the new folder as its home.
		System.setProperty("user.home", home.getPath());
		FcbApp.main(new String[] {"test"});
		// Lets the work main left on the event queue run before the caller goes on.
		idle();
	}

	/** File > New Blank UnO Message. */
	static void newMessage() throws Exception {
		menu("New Blank UnO Message");
	}

	/** The bank-pedal label of a preset row. */
	static String label(int slot) {
		return find(FcbMessage.patchPanel[slot], JLabel.class).get(0).getText();
	}

	/** The memory image of the dump as it stands. */
	static int[] image() {
		return image(FcbMessage.getSysexMessage());
	}

	/** Runs r on the event thread and waits for it. */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Returns once every event queued before the call has run, since invokeAndWait runs the empty
	 * task only after them.
	 */
	static void idle() throws Exception {
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	static JMenuItem item(String text) {
		for (int m = 0; m < FcbApp.mainFrame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = FcbApp.mainFrame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
			}
		}
		// fail throws, so this return only satisfies the compiler.
		fail("no menu item " + text);
		return null;
	}

	/** Clicks a menu item and waits for what it does, when it opens no modal dialog. */
	static void menu(String text) throws Exception {
		final JMenuItem mi = item(text);
		edt(new Runnable() {
			public void run() {
				// invokeAndWait blocks until doClick returns, so an item that opens a modal dialog
				// would stall here; such items go through menuLater.
				mi.doClick();
			}
		});
	}

	/** Clicks a menu item and returns at once, for items that open a modal dialog. */
	static void menuLater(String text) {
		click(item(text));
	}

	static void click(final AbstractButton b) {
		// Queued, not awaited: the test thread stays free to answer a modal dialog the click
		// opens.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Waits up to 20 s for a shown dialog with this title. */
	static Dialog dialog(String title) throws Exception {
		// 400 polls of 50 ms make the 20 s.
		for (int t = 0; t < 400; t++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return (Dialog) w;
			}
			Thread.sleep(50);
		}
		fail("no dialog " + title);
		return null;
	}

	/** The message text of an option pane dialog. */
	static String text(Dialog d) {
		return String.valueOf(find(d, JOptionPane.class).get(0).getMessage());
	}

	/** Presses a dialog's button and waits for the dialog to go. */
	static void press(Dialog d, String button) throws Exception {
		AbstractButton b = null;
		for (AbstractButton ab : find(d, AbstractButton.class)) {
			// When several buttons share the text, the last one in depth-first order is pressed.
			if (button.equals(ab.getText())) b = ab;
		}
		assertNotNull("no button " + button, b);
		click(b);
		// Stops waiting after 20 s without failing; idle then lets the click's after-effects run.
		for (int t = 0; t < 400 && d.isShowing(); t++) Thread.sleep(50);
		idle();
	}

	/** Picks a file in a file chooser dialog and approves it. */
	static void choose(Dialog d, final File f) throws Exception {
		final JFileChooser fc = find(d, JFileChooser.class).get(0);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fc.setSelectedFile(f);
				fc.approveSelection();
			}
		});
		for (int t = 0; t < 400 && d.isShowing(); t++) Thread.sleep(50);
		idle();
	}

	/** Opens a .syx file through File > Open. */
	static void open(File f) throws Exception {
		menuLater("Open");
		choose(dialog("Open"), f);
	}

	/** The components of a type under c, in depth-first order. */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component comp : c.getComponents()) {
			if (type.isInstance(comp)) found.add(type.cast(comp));
			// A matching container is searched too, so its matching children follow it in the
			// list.
			if (comp instanceof Container) found.addAll(find((Container) comp, type));
		}
		return found;
	}

	/**
	 * The memory image of a dump, unpacked as the dump layout says: each group of eight carries
	 * seven data bytes' low bits, then their top bits.
	 */
	static int[] image(byte[] syx) {
		// The 2022 bytes fill 289 groups, the last holding six: 7 + 289 * 8 = 2319 bytes, and the
		// end byte makes 2320. For i = 9: base 15, low bits at 17, top bit is bit 2 of byte 22.
		int[] image = new int[2022];
		for (int i = 0; i < image.length; i++) {
			int base = 7 + i / 7 * 8;
			image[i] = syx[base + i % 7] | ((syx[base + 7] >> (i % 7)) & 1) << 7;
		}
		return image;
	}

	/** Packs a memory image into a dump, the inverse of image. */
	static int[] dump(int[] image) {
		int[] syx = new int[2320];
		// The seven bytes before the data: F0, the FCB1010 header, and the dump code 0F.
		int[] head = {0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C, 0x0F};
		System.arraycopy(head, 0, syx, 0, 7);
		for (int i = 0; i < image.length; i++) {
			int base = 7 + i / 7 * 8;
			syx[base + i % 7] = image[i] & 0x7F;
			// Uses |= because one byte gathers the top bits of up to seven image bytes.
			syx[base + 7] |= (image[i] >> 7 & 1) << (i % 7);
		}
		syx[2319] = 0xF7;
		return syx;
	}
}
