package ElriLio.fcbEditor;

import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;

/**
 * Receiver that FcbApp wires to the input device for its requests: it gathers one system
 * exclusive message, which may arrive as a start packet and continuation packets, and flags it
 * complete when the end byte arrives. Other messages are ignored.
 */
class SyxReceiver implements Receiver {

	private final static byte EOX = (byte) 0xf7;
	/**
	 * The bytes of the message being gathered, as Byte objects; a new start packet replaces it.
	 */
	protected static Vector syxMessage = new Vector();
	/**
	 * Set when the end byte has arrived. FcbApp clears it before each request and spins on it.
	 */
	protected static volatile boolean messageComplete = false;

	public void send(MidiMessage message, long lTimeStamp) {
		if (!(message instanceof SysexMessage)) return;
		byte[] b = message.getMessage();
		// A continuation packet begins with its 0xF7 status, which is not message data, so copying
		// starts at index 1. A start packet keeps its F0 at index 0.
		int first = 1;
		if (message.getStatus() == 0xf0) {
			// got a start, make a new vector that keeps the F0
			syxMessage = new Vector();
			first = 0;
		}
		for (int i = first; i < message.getLength(); i++) {
			syxMessage.addElement(Byte.valueOf(b[i]));
		}
		// A continuation with no start before it is appended to the previous message's bytes. The
		// flag is only set here and is never cleared.
		if (!syxMessage.isEmpty() && ((Byte) syxMessage.lastElement()).byteValue() == EOX) {
			messageComplete = true;
		}
	}

	public void close() {
	}
}
