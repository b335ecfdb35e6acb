package ElriLio.fcbEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Static helpers shared by the editor: text padding, note names, parameter errors, the
 * preferences file and the names of the MIDI functions.
 */
class SyxUtil {

	/**
	 * Line break for dialog texts, the watch window and the report.
	 */
	protected static final String LB = "\n";

	private static final String[] NOTE_NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

	/**
	 * Labels of the ten MIDI functions, indexed by FcbGlobal's ids P1 to NOTE.
	 */
	private static final String[] FUNCTION_NAMES = {"PRG CHG 1", "PRG CHG 2", "PRG CHG 3", "PRG CHG 4", "PRG CHG 5",
			"CNT 1", "CNT 2", "EXP A", "EXP B", "NOTE"};

	/**
	 * The preferences file, a java.util.Properties file in the user's home folder.
	 */
	private static final File PREFS_FILE = new File(System.getProperty("user.home"), ".ElrilioFcbEditor.properties");
	private static Properties prefs = new Properties();

	/**
	 * Left pads with zeros to len characters, e.g. zeroPad("7",2) is "07". Longer text is kept.
	 */
	protected static String zeroPad(String s, int len) {
		// Each pass prepends one zero, so zeroPad("7",3) takes two passes and gives "007".
		while (s.length() < len) {
			s = "0" + s;
		}
		return s;
	}

	protected static String zeroPad(int i, int len) {
		return zeroPad(Integer.toString(i), len);
	}

	/**
	 * Right pads with spaces to len characters.
	 */
	protected static String rPad(String s, int len) {
		while (s.length() < len) {
			s = s + " ";
		}
		return s;
	}

	/**
	 * Note number to name with octave, where note 60 is "C4" and note 0 is "C-1".
	 */
	protected static String getNoteName(int note) {
		// Note 61 gives 61 % 12 = 1, which is "C#", and 61 / 12 - 1 = 4, so the name is "C#4".
		// Note 127 is "G9".
		return NOTE_NAMES[note % 12] + (note / 12 - 1);
	}

	protected static String printSw(boolean on) {
		return on ? "ON" : "OFF";
	}

	/**
	 * Reports a parameter id that a setter or getter does not know.
	 */
	protected static void repBadParam(String param) throws BadParamException {
		throw new BadParamException("Unknown parameter id: " + param);
	}

	/**
	 * Reads the preferences file.
	 * @return false when there is none yet (or it cannot be read), so defaults apply.
	 */
	protected static boolean loadPrefs() {
		// When the file is missing, prefs is left untouched, so values set earlier stay in place.
		if (!PREFS_FILE.exists()) return false;
		try {
			FileInputStream in = new FileInputStream(PREFS_FILE);
			prefs.load(in);
			in.close();
		} catch (IOException ioe) {
			// A read error is reported like a missing file, so callers fall back to their
			// defaults.
			return false;
		}
		return true;
	}

	protected static String getPref(String key) throws propertyNotFoundException {
		String value = prefs.getProperty(key);
		// A missing key throws rather than returning null, so each caller supplies its default in
		// the catch.
		if (value == null) throw new propertyNotFoundException("Preference not found: " + key);
		return value;
	}

	protected static void setPref(String key, String value) {
		// Only the in-memory table changes; the file is written by savePrefs.
		prefs.setProperty(key, value);
	}

	protected static void savePrefs() {
		try {
			FileOutputStream out = new FileOutputStream(PREFS_FILE);
			// store writes every key held, including keys loaded from the file and never changed.
			prefs.store(out, FcbApp.appTitle + " preferences");
			out.close();
		} catch (IOException ioe) {
			// The failure is shown to the user, not thrown, so closing carries on.
			FcbApp.showError("Could not save preferences: " + ioe.getMessage(), "Save Preferences");
		}
	}

	/**
	 * The label of a MIDI function, by FcbGlobal's ids P1 to NOTE.
	 */
	protected static String getName(int function) {
		// An id outside the ten entries throws ArrayIndexOutOfBoundsException.
		return FUNCTION_NAMES[function];
	}

	/**
	 * The help page of a MIDI function under documents/: one page for the program changes, the
	 * controllers, the expression pedals and the note.
	 */
	protected static String getHelpFileName(int function) {
		// This relies on the ids running P1 to P5, C1, C2, E1, E2, then NOTE, as in
		// FUNCTION_NAMES. Anything after E2 gets the note page.
		if (function <= FcbGlobal.P5) return "pcHelp.html";
		if (function <= FcbGlobal.C2) return "cntHelp.html";
		if (function <= FcbGlobal.E2) return "expHelp.html";
		return "noteHelp.html";
	}
}
