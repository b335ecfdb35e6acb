package ElriLio.fcbEditor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

/**
 * This class provides functionality for viewing MIDI messages as they are
 * received from the selected MIDI input device.
 *
 */
class MidiWatchDialog extends JDialog {

    /**
     * Static, so every MidiWatchDialog shares one text area and receiver; opening a second dialog
     * replaces the ones the first dialog's listeners use.
     */
    private static JTextArea watchArea;
    private static WatchReceiver watchReceiver;

    protected MidiWatchDialog() {
        super(FcbApp.mainFrame, "MIDI Watch");
        // Make MIDI Watch Dialog appear horizontally centered on Main Window
        setSize(new Dimension(FcbApp.mainFrame.getWidth() - 100,
                FcbApp.mainFrame.getHeight() - 52));
        // Centers horizontally on the main window, 26 pixels below its top edge. For a 900-wide
        // frame at x=100 the dialog is 800 wide, so x = 100 + 450 - 400 = 150.
        this.setLocation((int) FcbApp.mainFrame.getLocation().getX()
                + (int) FcbApp.mainFrame.getSize().getWidth() / 2 - this.getWidth() / 2,
                (int) FcbApp.mainFrame.getLocation().getY() + 26);
        // Panel to contain upper components
        JPanel contentPane = new JPanel();
        // Top Panel
        JPanel topPan = new JPanel();
        topPan.setLayout(new BoxLayout(topPan, BoxLayout.Y_AXIS));
        final TitledBorder tb = BorderFactory.createTitledBorder(" View MIDI Messages on " + FcbApp.midiInDevice + " ");
        topPan.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        topPan.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        // Panel to contain all lower components
        JPanel botPan = new JPanel();
        botPan.setLayout(new BoxLayout(botPan, BoxLayout.Y_AXIS));
        botPan.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        botPan.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        // Main Button Panel
        JPanel buttonPan = new JPanel();
        FlowLayout fl = new FlowLayout();
        fl.setHgap(10);
        buttonPan.setLayout(fl);
        buttonPan.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        Dimension btnDim = new Dimension(58, 30);
        // Pause Button, Clear Button, Add Line Button
        final JToggleButton pause = new JToggleButton("Pause", false);
        pause.setMinimumSize(btnDim);
        pause.setMaximumSize(btnDim);
        final JButton clear = new JButton("Clear");
        clear.setMinimumSize(btnDim);
        clear.setMaximumSize(btnDim);
        final JButton line = new JButton("Add Line");
        line.setMinimumSize(btnDim);
        line.setMaximumSize(btnDim);
        // Scroll Panel, Text Area, and WatchReceiver
        watchArea = new JTextArea();
        watchArea.setMargin(new Insets(0, 10, 0, 10));
        watchArea.setFont(new Font("Courier", Font.PLAIN, 12));
        watchArea.setEditable(false);
        // The receiver writes incoming messages into watchArea, so the area must exist before the
        // receiver is built.
        watchReceiver = new WatchReceiver(watchArea);
        // Clear Button ActionListener
        clear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                watchArea.setText("");
            }
        });
        // Pause Button ItemListener
        pause.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                // A selected toggle means paused: the receiver stops listening until the button is
                // released.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    watchReceiver.setListen(false);
                } else {
                    watchReceiver.setListen(true);
                }
            }
        });
        // Add Line button ActionListener
        line.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                watchArea.append(SyxUtil.LB);
                // Puts the caret at the end after the appended line break; on an empty area this
                // selects (0,0) because the break makes the length at least 1.
                watchArea.select(watchArea.getText().length() - 1, watchArea.getText().length() - 1);
            }
        });
        // Scroll Pane
        final JScrollPane scrlpn = new JScrollPane(watchArea);
        // Add buttons to button panel
        buttonPan.add(pause);
        buttonPan.add(clear);
        buttonPan.add(line);
        // Add button panel to botPan.
        botPan.add(buttonPan);
        // Add components to Top Panel
        topPan.add(scrlpn);
        // Put Top Panel and botPan in contentPane
        contentPane.setLayout(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        // The scroll panel row takes all the extra space in both directions; the button row below
        // only stretches horizontally.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 0;
        contentPane.add(topPan, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weighty = 0.0;
        c.gridwidth = 3;
        c.gridheight = 2;
        c.gridx = 0;
        c.gridy = 1;
        contentPane.add(botPan, c);
        // Add content pane to top-level container.
        setContentPane(contentPane);
        //  Create and set up a Transmitter and Receiver.
        try {
            // Throws NullPointerException if no input device is selected, which is reported below
            // as an unusable device.
            FcbApp.ipXmtr = FcbApp.inDevice.getTransmitter();
            FcbApp.ipXmtr.setReceiver(watchReceiver);
            // Open device
            FcbApp.inDevice.open();
        } catch (MidiUnavailableException mue) {
            // Execution continues after this error, so the dialog is still shown and the close
            // listener is still registered.
            FcbApp.showError("MIDI device is not responding.", "Opening MIDI Device");
        } catch (NullPointerException npe) {
            FcbApp.showError("Selected MIDI input device can not be configured to receive MIDI. Please select another MIDI input device.",
                    "MIDI In Device");
            // Returning here skips setVisible, so the dialog is never shown.
            return;
        }
        // Close Midi device when midi dialog is closed
        setVisible(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                FcbApp.inDevice.close();
                // No transmitter was had when getTransmitter failed.
                if (FcbApp.ipXmtr != null) {FcbApp.ipXmtr.close();}
                FcbApp.ipXmtr = null;
            }
        });
    }
}// MidiWatchDialog
