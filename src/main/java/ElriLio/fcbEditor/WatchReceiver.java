package ElriLio.fcbEditor;

import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.swing.JTextArea;

/**
 * Implements receiver that writes a readable description of
 * incoming MIDI messages to a text area.
 */
class WatchReceiver implements Receiver {

	JTextArea jta;
	/**
	 * Static, so setListen on any instance switches processing for every WatchReceiver.
	 */
	private static boolean processMessages;
	private final  static byte EOX = (byte) 0xf7;
	/**
	 * Static buffer shared by all instances, which gathers a system exclusive message across its
	 * continuation packets.
	 */
	private static Vector syxMessage;
	

/**
 * WatchReceiver Constructor
 * <p>
 * takes a reference to the JTextArea used for output
 *  
 * @param ta is the JTextArea
 */
	protected WatchReceiver(JTextArea ta) {
					jta = ta;
					processMessages = true;
	}
	
	public void close() {
	}
		
/**
 * Turn on and off message processing as well as text display.
 * 
 * @param listen true to process and display incoming messages
 */
	protected void setListen(boolean listen) {
		processMessages = listen;
	}

	public void send(MidiMessage message, long lTimeStamp) {
        
	   if (processMessages) {
		String strMessage = null;
		// decode according to message type
		if (message instanceof ShortMessage) {
			strMessage = decodeMessage((ShortMessage) message);
		}
		else if (message instanceof SysexMessage) {
			strMessage = decodeMessage((SysexMessage) message);
		}
		else {
			strMessage = "UNSUPPORTED MESSAGE TYPE!";
		}
	    jta.append(strMessage);
	    // Reference comparison; it skips the line break for the literal "" that is returned while
	    // a system exclusive message is still incomplete.
	    if (strMessage != "") jta.append(SyxUtil.LB);

	    // move the caret to the end of the text
	    jta.select(jta.getText().length()-1,jta.getText().length()-1);
	   } // listen
	}
	
	private String decodeMessage(ShortMessage message) {
		String strMessage = null;
		
		switch (message.getCommand()) {
		case 0x80:
			strMessage = "Note OFF "
				+ SyxUtil.rPad(SyxUtil.getNoteName(message.getData1()),3)
				+ ", Vel: "
				+ SyxUtil.zeroPad(message.getData2(),3);
			break;
		case 0x90:
			strMessage = "Note ON "
					+ SyxUtil.rPad(SyxUtil.getNoteName(message.getData1()),3)
					+ ", Vel: "
					+ SyxUtil.zeroPad(message.getData2(),3);
			break;
		case 0xa0:
			strMessage = "Poly Key Pressure";
			break;
		case 0xb0:
			strMessage = "CC - Cont: "
					+ SyxUtil.zeroPad(message.getData1(),3)
					+ ", Val: "
					+ SyxUtil.zeroPad(message.getData2(),3);
			break;
		case 0xc0:
			// Offset: +1 so program numbers display as 1-128
			strMessage = "Program Change "
						+ SyxUtil.zeroPad((message.getData1()+1),3);
			break;
		case 0xd0:
			strMessage = "Key Pressure";
			break;
		case 0xe0:
			strMessage = "Pitch Change";
			break;
		default:
			strMessage = "UNKNOWN";
		}
		
		// Always true here, because system exclusive messages take the other overload; every short
		// message gets a channel and its hex bytes.
		if (message.getCommand() != 0xf0) {			
			int nChannel = message.getChannel() + 1;
			String strChannel = "on MIDI channel "
					+ SyxUtil.zeroPad(nChannel,2)  ;
			strMessage = SyxUtil.rPad(strMessage,28)
					+ strChannel
					+ getHexVal(message);
		}
		return strMessage;
	}

	private String getHexVal(ShortMessage message) {
		String hexStr = "  (0x";

		// Command plus channel rebuilds the status byte, e.g. 0x90 + 3 gives 0x93.
		hexStr = hexStr + SyxUtil.
		zeroPad(Integer.toHexString(message.getCommand()+message.getChannel()),2);

		hexStr = hexStr + " 0x";
		hexStr = hexStr + SyxUtil.zeroPad(Integer.toHexString(message.getData1()),2);
	
		// Only these types print a second data byte; the other two-byte messages show data1 only.
		boolean oneMoreByte = (message.getCommand() == 0x80) | // note off
							(message.getCommand() == 0x90) | // note on
							(message.getCommand() == 0xb0);  // CC

		if (oneMoreByte) {
			hexStr = hexStr + " 0x";
			hexStr = hexStr + SyxUtil.
			zeroPad(Integer.toHexString(message.getData2()),2);
			}
		hexStr = hexStr + ")";	
		return hexStr;
	}

	
	private String decodeMessage(SysexMessage message) {
		byte[] b = message.getMessage();
		
		if (message.getStatus() == 0xf0) {
			// got a start, make a new vector first
			syxMessage = new Vector();
			for (int i=0;i<message.getLength();i++) {
				syxMessage.addElement(Byte.valueOf(b[i]));
			}
		} else 
		if (message.getStatus() == 0xf7) {
			// got a cont, just add 'em; one with no start before it, as when listening began
			// mid-dump, is skipped
			if (syxMessage == null) {return "";}
			for (int i=1;i<message.getLength();i++) {
				syxMessage.addElement(Byte.valueOf(b[i]));
			}			
		} 
		
		// dump the collected message once the end byte has arrived
		if (((Byte) syxMessage.
				lastElement()).byteValue()==EOX) {
			return getHexVal(syxMessage);
			} else {
			return "";
			}
	}

	private String getHexVal(Vector v) {
		Object[] o = v.toArray();
		
		String hexStr = SyxUtil.LB
			+ "System Exclusive Message: (hexadecimal)"
			+ SyxUtil.LB
			+ "000:\t";

		for (int i=0;i<o.length;i++) {
			String tString = SyxUtil.
			zeroPad(Integer.toHexString(
				((Byte)
					o[i]).intValue())
				,2);
			
			// Negative bytes produce eight hex digits as ints, e.g. 0xf0 gives "fffffff0", so only
			// the last two are kept.
			tString = 
				tString.substring(
					tString.length()-2);
			hexStr = hexStr + tString;
			
			// variable spacing for readability 
			if ((i+1)%8 == 0) hexStr = hexStr + "  ";
	
			// line terminations
			if ((i+1)%16 == 0) {
				if (i==o.length-1) {		
					hexStr = hexStr
					+ SyxUtil.LB
					+ "  : end of System Exclusive Message"
					+ SyxUtil.LB
					+ SyxUtil.LB;
					} else {
	hexStr = hexStr + SyxUtil.LB;
	hexStr = hexStr + SyxUtil.zeroPad(Integer.toHexString((i+1)),3);
	hexStr = hexStr + ":\t";
					}
			} else {
			hexStr = hexStr + "  ";
			}
		}
		return hexStr;
	}
} // class: WatchReceiver
