/*
 * Stand-in for MIDI hardware that these machines do not have: makes the stand-in ports known to
 * Java Sound, through META-INF/services/javax.sound.midi.spi.MidiDeviceProvider. Written for the
 * FCB1010 editor's tests and trial runs.
 */
package standin.midi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * Offers four devices, each kept as a single instance for the life of the JVM: the output and
 * input of "FCB1010 stand-in" (a pretend unit, see Fcb1010StandIn) and the output and input of
 * "Loopback stand-in" (a cable from its output to its input).
 */
public class StandInProvider extends MidiDeviceProvider {

	public static final String FCB1010_NAME = "FCB1010 stand-in";
	public static final String LOOPBACK_NAME = "Loopback stand-in";

	private static final StandInPort[] PORTS = makePorts();

	private static StandInPort[] makePorts() {
		StandInPort fcbIn = StandInPort.input(FCB1010_NAME);
		StandInPort fcbOut = StandInPort.output(FCB1010_NAME, new Fcb1010StandIn(fcbIn));
		final StandInPort loopIn = StandInPort.input(LOOPBACK_NAME);
		StandInPort loopOut = StandInPort.output(LOOPBACK_NAME, new StandInPort.Sink() {
			public void take(MidiMessage message) {
				loopIn.deliver(message);
			}
		});
		return new StandInPort[] {fcbOut, fcbIn, loopOut, loopIn};
	}

	public MidiDevice.Info[] getDeviceInfo() {
		MidiDevice.Info[] infos = new MidiDevice.Info[PORTS.length];
		for (int i = 0; i < PORTS.length; i++) {
			infos[i] = PORTS[i].getDeviceInfo();
		}
		return infos;
	}

	public MidiDevice getDevice(MidiDevice.Info info) {
		for (int i = 0; i < PORTS.length; i++) {
			if (PORTS[i].getDeviceInfo() == info) {
				return PORTS[i];
			}
		}
		throw new IllegalArgumentException("Not a stand-in device: " + info);
	}
}
