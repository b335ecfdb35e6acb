/*
 * Stand-in for MIDI hardware that these machines do not have: an FCB1010 foot controller with
 * UnO firmware, as far as the editor talks to it over MIDI. Written for the FCB1010 editor's
 * tests and trial runs.
 */
package standin.midi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.SysexMessage;

/**
 * The unit behind the "FCB1010 stand-in" ports. It keeps the last full dump sent to it and
 * answers the dump request and the version request through its input port; anything else it
 * ignores.
 * <p>
 * Settings, read each time a request arrives:
 * <ul>
 * <li>fcb1010.standin.syx - a .syx file holding a dump, used while no dump has been sent to the
 * unit;</li>
 * <li>fcb1010.standin.version - "major,minor", two decimal numbers 0..127, the bytes of the
 * version answer; unset or malformed means no answer.</li>
 * </ul>
 */
class Fcb1010StandIn implements StandInPort.Sink {

	static final String SYX_PROPERTY = "fcb1010.standin.syx";
	static final String VERSION_PROPERTY = "fcb1010.standin.version";

	/** Start of every FCB1010 message: F0, manufacturer 00 20 32, device 01, model 0C. */
	private static final byte[] HEADER = {(byte) 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C};
	private static final byte DUMP = 0x0F;
	private static final byte DUMP_REQUEST = 0x0E;
	private static final byte VERSION_REQUEST = 0x40;
	private static final byte EOX = (byte) 0xF7;

	private final StandInPort input;
	/** Bytes of the last dump sent to the unit, null until one is sent. */
	private byte[] sentDump;

	/**
	 * @param input the port the unit's answers come out of.
	 */
	Fcb1010StandIn(StandInPort input) {
		this.input = input;
	}

	public void take(MidiMessage message) {
		byte[] bytes = message.getMessage();
		if (isDump(bytes)) {
			synchronized (this) {
				sentDump = bytes;
			}
		} else if (Arrays.equals(bytes, request(DUMP_REQUEST))) {
			answer(heldDump());
		} else if (Arrays.equals(bytes, request(VERSION_REQUEST))) {
			answer(versionAnswer());
		}
	}

	/**
	 * @return the request F0 00 20 32 01 0C code F7.
	 */
	private static byte[] request(byte code) {
		byte[] r = Arrays.copyOf(HEADER, HEADER.length + 2);
		r[HEADER.length] = code;
		r[HEADER.length + 1] = EOX;
		return r;
	}

	private static boolean isDump(byte[] bytes) {
		if (bytes.length < HEADER.length + 2) {
			return false;
		}
		for (int i = 0; i < HEADER.length; i++) {
			if (bytes[i] != HEADER[i]) {
				return false;
			}
		}
		return bytes[HEADER.length] == DUMP && bytes[bytes.length - 1] == EOX;
	}

	/**
	 * @return the last dump sent, else the dump in the file named by fcb1010.standin.syx, else
	 * null.
	 */
	private byte[] heldDump() {
		synchronized (this) {
			if (sentDump != null) {
				return sentDump;
			}
		}
		String fileName = System.getProperty(SYX_PROPERTY);
		if (fileName == null || fileName.length() == 0) {
			return null;
		}
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(Paths.get(fileName));
		} catch (IOException ioe) {
			System.err.println("FCB1010 stand-in: cannot read " + fileName + ": " + ioe);
			return null;
		} catch (RuntimeException re) {
			System.err.println("FCB1010 stand-in: cannot read " + fileName + ": " + re);
			return null;
		}
		if (!isDump(bytes)) {
			System.err.println("FCB1010 stand-in: " + fileName + " does not hold one FCB1010 dump");
			return null;
		}
		return bytes;
	}

	/**
	 * @return F0 00 20 32 01 0C major minor F7 from fcb1010.standin.version, or null when it is
	 * unset or malformed.
	 */
	private static byte[] versionAnswer() {
		String setting = System.getProperty(VERSION_PROPERTY);
		if (setting == null) {
			return null;
		}
		String[] parts = setting.split(",", -1);
		if (parts.length != 2) {
			return null;
		}
		byte[] answer = Arrays.copyOf(HEADER, HEADER.length + 3);
		for (int i = 0; i < 2; i++) {
			String part = parts[i].trim();
			if (!part.matches("[0-9]{1,3}")) {
				return null;
			}
			int value = Integer.parseInt(part);
			if (value > 0x7F) {
				return null;
			}
			answer[HEADER.length + i] = (byte) value;
		}
		answer[HEADER.length + 2] = EOX;
		return answer;
	}

	private void answer(byte[] bytes) {
		if (bytes == null) {
			return;
		}
		try {
			input.deliver(new SysexMessage(bytes, bytes.length));
		} catch (InvalidMidiDataException imde) {
			// Cannot happen: every answer starts with F0.
			throw new IllegalStateException(imde);
		}
	}
}
