/*
 * Stand-in for MIDI hardware that these machines do not have: one direction of a pretend MIDI
 * interface, shown to Java Sound as its own MidiDevice. Written for the FCB1010 editor's tests
 * and trial runs; no real port is opened.
 */
package standin.midi;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

/**
 * One direction of a stand-in interface. An output port hands out receivers and passes each
 * message that reaches them, while the port is open, to its Sink. An input port hands out
 * transmitters and passes each message given to deliver() to the receiver of every transmitter
 * still open, while the port is open. Receivers and transmitters can be had before open(), and
 * close() closes all that were handed out.
 */
public class StandInPort implements MidiDevice {

	/**
	 * What happens at the far end of an output port.
	 */
	public interface Sink {
		/**
		 * Called on the sender's thread for each message sent to an open receiver of the open
		 * output port.
		 * @param message the message as sent.
		 */
		void take(MidiMessage message);
	}

	/**
	 * MidiDevice.Info's constructor is protected, so the stand-ins use this subclass.
	 */
	private static class PortInfo extends MidiDevice.Info {
		PortInfo(String name, String description) {
			super(name, "fcbEditor stand-ins", description, "1.0");
		}
	}

	private final MidiDevice.Info info;
	private final boolean isOutput;
	private final Sink sink;
	private boolean open;
	private final List<Receiver> receivers = new ArrayList<Receiver>();
	private final List<Transmitter> transmitters = new ArrayList<Transmitter>();

	private StandInPort(String name, String description, boolean isOutput, Sink sink) {
		this.info = new PortInfo(name, description);
		this.isOutput = isOutput;
		this.sink = sink;
	}

	/**
	 * @param name the name shared with the matching input port.
	 * @param sink where messages sent to this port go.
	 * @return an output port: unlimited receivers, no transmitters.
	 */
	public static StandInPort output(String name, Sink sink) {
		return new StandInPort(name, name + " (output)", true, sink);
	}

	/**
	 * @param name the name shared with the matching output port.
	 * @return an input port: no receivers, unlimited transmitters.
	 */
	public static StandInPort input(String name) {
		return new StandInPort(name, name + " (input)", false, null);
	}

	public MidiDevice.Info getDeviceInfo() {
		return info;
	}

	public synchronized void open() {
		open = true;
	}

	public void close() {
		List<Object> handedOut = new ArrayList<Object>();
		synchronized (this) {
			open = false;
			handedOut.addAll(receivers);
			handedOut.addAll(transmitters);
		}
		for (Object o : handedOut) {
			if (o instanceof Receiver) {
				((Receiver) o).close();
			} else {
				((Transmitter) o).close();
			}
		}
	}

	public synchronized boolean isOpen() {
		return open;
	}

	public long getMicrosecondPosition() {
		return -1;
	}

	public int getMaxReceivers() {
		return isOutput ? -1 : 0;
	}

	public int getMaxTransmitters() {
		return isOutput ? 0 : -1;
	}

	public synchronized Receiver getReceiver() throws MidiUnavailableException {
		if (!isOutput) {
			throw new MidiUnavailableException(info.getName() + " input has no receivers");
		}
		Receiver r = new Receiver() {
			private boolean closed;

			public void send(MidiMessage message, long timeStamp) {
				synchronized (StandInPort.this) {
					if (closed) {
						throw new IllegalStateException("Receiver is closed");
					}
					// Like a real output whose port is shut, a closed device drops the message.
					if (!open) {
						return;
					}
				}
				// The lock is not held here, so the sink may deliver to other devices.
				sink.take(message);
			}

			public void close() {
				synchronized (StandInPort.this) {
					closed = true;
					receivers.remove(this);
				}
			}
		};
		receivers.add(r);
		return r;
	}

	public synchronized List<Receiver> getReceivers() {
		return new ArrayList<Receiver>(receivers);
	}

	public synchronized Transmitter getTransmitter() throws MidiUnavailableException {
		if (isOutput) {
			throw new MidiUnavailableException(info.getName() + " output has no transmitters");
		}
		Transmitter t = new Transmitter() {
			private Receiver target;

			public void setReceiver(Receiver receiver) {
				synchronized (StandInPort.this) {
					target = receiver;
				}
			}

			public Receiver getReceiver() {
				synchronized (StandInPort.this) {
					return target;
				}
			}

			public void close() {
				synchronized (StandInPort.this) {
					transmitters.remove(this);
				}
			}
		};
		transmitters.add(t);
		return t;
	}

	public synchronized List<Transmitter> getTransmitters() {
		return new ArrayList<Transmitter>(transmitters);
	}

	/**
	 * Sends a message out of this input port: each transmitter not closed passes its own copy
	 * to the receiver set on it, while the port is open. Nothing goes out while it is closed.
	 * @param message the message coming in from the far end.
	 */
	public void deliver(MidiMessage message) {
		List<Receiver> targets = new ArrayList<Receiver>();
		synchronized (this) {
			if (!open) {
				return;
			}
			for (Transmitter t : transmitters) {
				Receiver r = t.getReceiver();
				if (r != null) {
					targets.add(r);
				}
			}
		}
		for (Receiver r : targets) {
			r.send((MidiMessage) message.clone(), -1);
		}
	}
}
