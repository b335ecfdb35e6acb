/*
 * Shows a modal About box owned by the main window: the logo on the left, the HTML title beside
 * it, and an OK button underneath that disposes it. The constructor ends by making the modal
 * dialog visible, so creating it blocks the caller until the dialog closes.
 */
package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help > About: the title and logo over the main window, closed with OK.
 */
class AboutDialog extends JDialog {

	protected AboutDialog() {
		super(FcbApp.mainFrame, "About FCB1010 Editor", true);
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout(10, 10));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JLabel logo = new JLabel(new ImageIcon(ClassLoader.getSystemResource("ElriLio/fcbEditor/images/iconLogo.png")));
		JLabel title = new JLabel("<html><b>" + FcbApp.appTitle + "</b><br>"
				+ "Editor for the FCB1010 with UnO firmware</html>");
		title.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttPanel = new JPanel();
		buttPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttPanel.add(ok);
		contentPane.add(logo, BorderLayout.WEST);
		contentPane.add(title, BorderLayout.CENTER);
		contentPane.add(buttPanel, BorderLayout.SOUTH);
		setContentPane(contentPane);
		// Sizing comes before placing, so centering over the main window uses the packed size.
		pack();
		setLocationRelativeTo(FcbApp.mainFrame);
		// Being modal, the dialog blocks here until OK or the close button hides it.
		setVisible(true);
	}
}
