/*
 * Shows a titled panel with a help button and a spinner for the global note velocity. Each user
 * change of the spinner is stored with FcbGlobal.setParam under FcbGlobal.NOTE_VEL, and a rejected
 * value is reported in an error dialog titled by errTitle. setVal loads a value into the spinner
 * with processEvents cleared, so that displaying a stored velocity does not write it back. The
 * help button opens the context help page for this setting.
 */
package ElriLio.fcbEditor;

import java.awt.Component;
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
    private MfgIdSpinner noteVelSpin = new MfgIdSpinner();
    private final String errTitle = "Applying Note Velocity";
    /**
     * Cleared only by setVal while it changes the spinner, so the change listener skips the store
     * for that change.
     */
    private boolean processEvents = true;

    protected NoteVelPanel() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        final TitledBorder tb = BorderFactory.createTitledBorder(" Note Velocity ");
        setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setAlignmentY(Component.TOP_ALIGNMENT);
        // Note Velocity Spinner ChangeListener
        noteVelSpin.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent evt) {
                if (processEvents) {
                    try {
                        // The spinner value goes through its text form to an int before
                        // FcbGlobal.setParam checks it; a BadParamException is shown to the user
                        // instead of being passed on.
                        FcbGlobal.setParam(FcbGlobal.NOTE_VEL,
                                Integer.valueOf(noteVelSpin.getValue().toString()).intValue());
                    } catch (BadParamException bpe) {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                    }
                }
            }
        });
        // Panel to contain Help Button
        final JPanel helpPanel = new JPanel();
        helpPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        helpPanel.setLayout(new BoxLayout(helpPanel, BoxLayout.Y_AXIS));
        helpPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        helpPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        // Panel to Contain Note Velocity Spinner
        final JPanel spinPanel = new JPanel();
        spinPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        spinPanel.setLayout(new BoxLayout(spinPanel, BoxLayout.Y_AXIS));
        spinPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        spinPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        // Help Button actionListener
        noteVelHelpBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Each click constructs a new ContextHelpDialog for the note velocity help page.
                new ContextHelpDialog("noteVelHelp.html");
            }
        });
        // Add Panels to this object
        add(helpPanel);
        add(spinPanel);
        // Add components to panels
        helpPanel.add(noteVelHelpBtn);
        spinPanel.add(noteVelSpin);
    }

    /**
     * processEvents is restored right after, so only this one programmatic change is kept out of
     * FcbGlobal.
     */
    protected void setVal(final int velocity) {
        processEvents = false;
        noteVelSpin.setValue(velocity);
        processEvents = true;
    }
}
