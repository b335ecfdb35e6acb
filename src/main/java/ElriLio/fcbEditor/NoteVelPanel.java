package ElriLio.fcbEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This Panel provides the GUI control for setting the global Note Velocity.
 *
 *
 */
final class NoteVelPanel extends JPanel {

    private InfoButton noteVelHelpBtn = new InfoButton();
    /**
     * The spinner comes from the MfgIdSpinner class.
     */
    private MfgIdSpinner noteVelSpin = new MfgIdSpinner();
    private final String errTitle = "Applying Note Velocity";
    private boolean processEvents = true;

    protected NoteVelPanel() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        final TitledBorder tb = BorderFactory.createTitledBorder(" Note Velocity ");
        setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        setAlignmentX(0.0f);
        setAlignmentY(0.0f);
        // Note Velocity Spinner ChangeListener
        noteVelSpin.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent evt) {
                if (processEvents) {
                    try {
                        // 28 is the global parameter index this panel writes.
                        FcbGlobal.setParam(28,
                                Integer.valueOf(noteVelSpin.getValue().toString()).intValue());
                    } catch (BadParamException bpe) {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                        return;
                    }
                }
            }
        });
        // Panel to contain Help Button
        final JPanel panel1 = new JPanel();
        panel1.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
        panel1.setAlignmentX(0.5f);
        panel1.setAlignmentY(0.5f);
        // Panel to Contain Note Velocity Spinner
        final JPanel panel2 = new JPanel();
        panel2.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        panel2.setAlignmentX(0.5f);
        panel2.setAlignmentY(0.5f);
        // Help Button actionListener
        noteVelHelpBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                new ContextHelpDialog("noteVelHelp.html");
            }
        });
        // Add Panels to this object
        add(panel1);
        add(panel2);
        // Add components to panels
        panel1.add(noteVelHelpBtn);
        panel2.add(noteVelSpin);
    }

    /**
     * Sets the spinner without writing back to the global settings.
     */
    protected void setVal(final int velocity) {
        processEvents = false;
        noteVelSpin.setValue(velocity);
        processEvents = true;
    }
}
