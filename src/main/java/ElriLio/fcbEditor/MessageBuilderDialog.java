/*
 * Shows a modal dialog for composing raw MIDI Program Change and Control Change messages and
 * sending them to the output device chosen in FcbApp. The constructor may first ask the user to
 * confirm the connection. It then builds three tabs and calls makeMidiObjects, which takes a
 * receiver from FcbApp.outDevice and opens that device. The dialog is shown only if that step
 * succeeds. Each tab's listener fills the shared ShortMessage and hands it to sendShortMessage,
 * and closing the window releases both the device and the receiver.
 */
package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Raw MIDI message composer.
 */
final class MessageBuilderDialog extends JDialog {
 
 // MIDI receiver
 private static Receiver receiver;
 /**
  * Single message object reused by all three tabs; each send overwrites its status and data bytes
  * before it is passed to the static receiver.
  */
 ShortMessage msg = new ShortMessage();

 protected MessageBuilderDialog() {
  super(FcbApp.mainFrame, "MIDI Message Builder", true);
  setSize(new Dimension(280,330));
  setResizable(true);
  setFocusable(true);
  // If the user cancels the connect prompt, the constructor returns before any widgets are built
  // and before setVisible, so the dialog never appears.
  if (FcbApp.goptPromptForConnect.isSelected() == true) {
   if (!FcbApp.showConfirmDialog("Connect " + FcbApp.midiOutDevice +
    " to your MIDI device(s) to be controlled.", "Sending MIDI")) {
    return;
   }
  }
  JTabbedPane tabPane = new JTabbedPane();
  JPanel pcPane = new JPanel();
  pcPane.setLayout(new BoxLayout(pcPane, BoxLayout.Y_AXIS));
  pcPane.setBorder(BorderFactory.createCompoundBorder(
   BorderFactory.createTitledBorder(" Send PC Message "),
   BorderFactory.createEmptyBorder(2,2,2,2)));
  pcPane.setName("PC");
  pcPane.add(getPcWidgets());
  JPanel ccPane = new JPanel();
  ccPane.setLayout(new BoxLayout(ccPane, BoxLayout.Y_AXIS));
  ccPane.setBorder(BorderFactory.createCompoundBorder(
   BorderFactory.createTitledBorder(" Send Fixed CC Message "),
   BorderFactory.createEmptyBorder(2,2,2,2)));
  ccPane.setName("Fixed CC");
  ccPane.add(getCcWidgets());
  JPanel cccPane = new JPanel();
  cccPane.setLayout(new BoxLayout(cccPane, BoxLayout.Y_AXIS));
  cccPane.setBorder(BorderFactory.createCompoundBorder(
   BorderFactory.createTitledBorder(" Send Continuous CC Messages "),
   BorderFactory.createEmptyBorder(2,2,2,2)));
  cccPane.setName("Continuous CC");
  cccPane.add(getCccWidgets());

  // The tabs are built before the MIDI setup, but a failed setup returns before the close listener
  // is added and before setVisible, so nothing can be sent.
  if (!makeMidiObjects()) return;
  // Closing the window is the only path in this class that closes the output device and the
  // receiver.
  addWindowListener(new WindowAdapter() {
   public void windowClosing(WindowEvent e) {
    close();
   }
  });
  tabPane.add(pcPane);
  tabPane.add(ccPane);
  tabPane.add(cccPane);
  JPanel contentPane = new JPanel();
  contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
  contentPane.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
  contentPane.add(tabPane);
  setContentPane(contentPane);
  // Centres the dialog over the main frame: x = frameX + frameWidth/2 - dialogWidth/2. For
  // example, a frame at x 100 with width 800 and this 280-wide dialog gives 100 + 400 - 140 = 360.
  setLocation((int)FcbApp.mainFrame.getLocation().getX() +
   (int)FcbApp.mainFrame.getSize().getWidth()/2 - getWidth()/2,
   (int)FcbApp.mainFrame.getLocation().getY() +
   (int)FcbApp.mainFrame.getSize().getHeight()/2 - getHeight()/2);
  // The dialog is modal, so this call blocks the caller until the window is closed.
  setVisible(true);
 }

 /**
  * Builds the PC tab: channel and program spinners in a 2x2 grid, with a Send button below them.
  */
 private JPanel getPcWidgets() {
  JPanel root = new JPanel();
  root.setLayout(new BorderLayout());
  root.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel outSpinPanel = new JPanel();
  outSpinPanel.setLayout(new BorderLayout());
  outSpinPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel spinPanel = new JPanel();
  spinPanel.setLayout(new GridLayout(2, 2, 2, 2));
  spinPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel csPanel = new JPanel();
  csPanel.setLayout(new BorderLayout());
  final ChanSpinner cs = new ChanSpinner();
  csPanel.add(cs, BorderLayout.WEST);
  JPanel psPanel = new JPanel();
  psPanel.setLayout(new BorderLayout());
  final PCSpinner ps = new PCSpinner();
  psPanel.add(ps, BorderLayout.WEST);
  JLabel cl = new JLabel("MIDI Channel: "),
         pl = new JLabel("PC Number: ");
  cl.setHorizontalAlignment(SwingConstants.RIGHT);
  pl.setHorizontalAlignment(SwingConstants.RIGHT);
  JPanel buttPanel = new JPanel();
  buttPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 2));
  JButton btn = new JButton("Send");
  buttPanel.add(btn);
  btn.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {
    try {
     // 0xC0 is Program Change. The displayed channel and program numbers are both reduced by one,
     // so channel 1 with PC 5 becomes channel 0 with data byte 4. The last argument, 0, fills the
     // unused second data byte. Values out of range raise InvalidMidiDataException, which is
     // reported instead of sent.
     msg.setMessage(0xC0, Integer.valueOf(cs.getValue().toString()).intValue() - 1,
      Integer.valueOf(ps.getValue().toString()).intValue() - 1, 0);
     sendShortMessage(msg);
    }
    catch (InvalidMidiDataException ime) {
     FcbApp.showError("Attempted to create invalid MIDI message. ", "Sending MIDI");
    }
   }
  });
  spinPanel.add(cl);
  spinPanel.add(csPanel);
  spinPanel.add(pl);
  spinPanel.add(psPanel);
  outSpinPanel.add(spinPanel, BorderLayout.CENTER);
  root.add(outSpinPanel, BorderLayout.NORTH);
  root.add(buttPanel, BorderLayout.SOUTH);
  return root;
 }

 /**
  * Builds the fixed-CC tab: channel, controller number and value spinners, plus a Send button.
  */
 private JPanel getCcWidgets() {
  JPanel root = new JPanel();
  root.setLayout(new BorderLayout());
  root.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel outSpinPanel = new JPanel();
  outSpinPanel.setLayout(new BorderLayout());
  outSpinPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel spinPanel = new JPanel();
  spinPanel.setLayout(new GridLayout(3, 2, 2, 2));
  spinPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel csPanel = new JPanel();
  csPanel.setLayout(new BorderLayout());
  final ChanSpinner cs = new ChanSpinner();
  csPanel.add(cs, BorderLayout.WEST);
  JPanel numPanel = new JPanel();
  numPanel.setLayout(new BorderLayout());
  final ContSpinner numSpin = new ContSpinner();
  numPanel.add(numSpin, BorderLayout.WEST);
  JPanel valPanel = new JPanel();
  valPanel.setLayout(new BorderLayout());
  final ContSpinner valSpin = new ContSpinner();
  valPanel.add(valSpin, BorderLayout.WEST);

  JLabel cl = new JLabel("MIDI Channel: "),
         ccNum = new JLabel("CC Number: "),
         ccVal = new JLabel("CC Value: ");
  cl.setHorizontalAlignment(SwingConstants.RIGHT);
  ccNum.setHorizontalAlignment(SwingConstants.RIGHT);
  ccVal.setHorizontalAlignment(SwingConstants.RIGHT);
  JPanel buttPanel = new JPanel();
  buttPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 2));
  JButton btn = new JButton("Send");
  buttPanel.add(btn);
  btn.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {
    try {
     // 0xB0 is Control Change. Only the channel is reduced by one; the controller number and value
     // are sent as shown. For example, channel 2, CC 7, value 100 gives status 0xB1 with data
     // bytes 7 and 100.
     msg.setMessage(0xB0, Integer.valueOf(cs.getValue().toString()).intValue() - 1,
      Integer.valueOf(numSpin.getValue().toString()).intValue(),
      Integer.valueOf(valSpin.getValue().toString()).intValue());
     sendShortMessage(msg);
    }
    catch (InvalidMidiDataException ime) {
     FcbApp.showError("Attempted to create invalid MIDI message. ", "Sending MIDI");
    }
   }
  });
  spinPanel.add(cl);
  spinPanel.add(csPanel);
  spinPanel.add(ccNum);
  spinPanel.add(numPanel);
  spinPanel.add(ccVal);
  spinPanel.add(valPanel);
  outSpinPanel.add(spinPanel, BorderLayout.CENTER);
  root.add(outSpinPanel, BorderLayout.NORTH);
  root.add(buttPanel, BorderLayout.SOUTH);
  return root;
 }

 /**
  * Builds the continuous-CC tab, where moving the slider sends messages directly and there is no
  * Send button.
  */
 private JPanel getCccWidgets() {
  JPanel root = new JPanel();
  root.setLayout(new BorderLayout());
  root.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel wrapperPanel = new JPanel();
  wrapperPanel.setLayout(new BorderLayout());
  wrapperPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel outSpinPanel = new JPanel();
  outSpinPanel.setLayout(new BorderLayout());
  outSpinPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel spinPanel = new JPanel();
  spinPanel.setLayout(new GridLayout(3, 2, 2, 2));
  spinPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  JPanel csPanel = new JPanel();
  csPanel.setLayout(new BorderLayout());
  final ChanSpinner cs = new ChanSpinner();
  csPanel.add(cs, BorderLayout.WEST);
  JPanel numPanel = new JPanel();
  numPanel.setLayout(new BorderLayout());
  final ContSpinner numSpin = new ContSpinner();
  numPanel.add(numSpin, BorderLayout.WEST);

  JLabel cl = new JLabel("MIDI Channel: "),
         ccNum = new JLabel("CC Number: ");
  cl.setHorizontalAlignment(SwingConstants.RIGHT);
  ccNum.setHorizontalAlignment(SwingConstants.RIGHT);
  JPanel sliderPanel = new JPanel();
  sliderPanel.setLayout(new BorderLayout());
  final JLabel sliderVal = new JLabel("0");
  sliderVal.setHorizontalAlignment(SwingConstants.CENTER);
  // The slider range 0-127 matches the range of a MIDI data byte, so slider values never need
  // scaling.
  final JSlider slider = new JSlider(JSlider.VERTICAL, 0, 127, 0);
  slider.setAlignmentX(Component.CENTER_ALIGNMENT);
  slider.setEnabled(true);
  sliderPanel.add(sliderVal, BorderLayout.NORTH);
  sliderPanel.add(slider, BorderLayout.CENTER);
  // Every change event sends a message, so dragging the slider sends a stream of CC messages, one
  // per intermediate value.
  slider.addChangeListener(new ChangeListener() {
   public void stateChanged(ChangeEvent e) {
    try {
     msg.setMessage(0xB0, Integer.valueOf(cs.getValue().toString()).intValue() - 1,
      Integer.valueOf(numSpin.getValue().toString()).intValue(), slider.getValue());
     sendShortMessage(msg);
     // The number label is updated only after a successful send; if the message is rejected, it
     // keeps the last value that was sent.
     sliderVal.setText(slider.getValue() + "");
    }
    catch (InvalidMidiDataException ime) {
     FcbApp.showError("Attempted to create invalid MIDI message. ", "Sending MIDI");
    }
   }
  });
  spinPanel.add(cl);
  spinPanel.add(csPanel);
  spinPanel.add(ccNum);
  spinPanel.add(numPanel);
  outSpinPanel.add(spinPanel, BorderLayout.NORTH);
  wrapperPanel.add(outSpinPanel, BorderLayout.WEST);
  wrapperPanel.add(sliderPanel, BorderLayout.EAST);
  root.add(wrapperPanel, BorderLayout.NORTH);
  return root;
 }

 /**
  * Return false if (1) no MIDI output device is selected and (2) user
  * chooses not to select one, or (3) the selected MIDI device can not be used
  * to send MIDI, or (4) the device can not be opened.
  */
 private boolean makeMidiObjects() {
  // With no device selected, the user may decline and setup fails, or accept and be taken to the
  // device selection.
  if (FcbApp.midiOutDevice == null) {
   if (!FcbApp.showConfirmDialog("A MIDI output device must first be selected.", "No output device")) {
    return false;
   }
   FcbApp.selectMidiOutputConection();
  }
  try {
   // The receiver is requested before outDevice is checked for null, so a null device raises the
   // NullPointerException that is handled below.
   receiver = FcbApp.outDevice.getReceiver();
   if (FcbApp.outDevice == null) {
    FcbApp.showInfMessage(FcbApp.midiOutDevice + " is not available.", "MIDI Out Device");
    return false;
   }
   // The device is opened only after a receiver has been obtained; either call can throw
   // MidiUnavailableException.
   FcbApp.outDevice.open();
   return true;
  } 
  catch (MidiUnavailableException mue) {
   FcbApp.showError("MIDI device is not responding.", "Sending MIDI");
   return false;
  }
  catch (NullPointerException npe) {
   FcbApp.showError(FcbApp.midiOutDevice + " can not be configured to transmit MIDI. " +
    "Please select another MIDI output device.", "MIDI Out Device");
   return false;
  }
 }

 /**
  * Releases the device and then the receiver; this runs only from the window-closing listener.
  */
 private void close() {
  FcbApp.outDevice.close();
  receiver.close();
 }
 
 /**
  * A timestamp of -1 marks the message as untimed for the receiver.
  */
 protected void sendShortMessage(ShortMessage msg) {
  receiver.send(msg, -1);
 }
}
