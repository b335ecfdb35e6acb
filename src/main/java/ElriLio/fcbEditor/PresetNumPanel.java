package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * This panel displays the bank and preset number of a preset.
 *
 *
 */
final class PresetNumPanel extends JPanel {

	/**
	 * bank is a numeric string; -1 shows as "S", and values above 9 show as a leading "1" followed
	 * by the rest of the string. For example, bank "12" with preset 3 shows "12-3", and bank "-1"
	 * with preset 10 shows "S-10". A non-numeric bank throws NumberFormatException.
	 */
	protected PresetNumPanel(final String bank, final int preset) {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(0, 0, 0, 2)));
		// Create bank-preset number text
		String strBankTens = "";
		String strBankOnes = "";
		String strTens = "";
		String strOnes = "";
		if (Integer.valueOf(bank).intValue() == -1) {
			strBankTens = "";
			strBankOnes = "S";
		} else if (Integer.valueOf(bank).intValue() > 9) {
			strBankTens = "1";
			strBankOnes = bank.substring(1);
		} else {
			strBankTens = "";
			strBankOnes = bank;
		}
		if (preset == 10) {
			strTens = "1";
			strOnes = "0";
		} else {
			strTens = "";
			strOnes = (preset) + "";
		}
		// Create label to display preset number
		JLabel lbl = new JLabel();
		lbl.setFont(new Font("SansSerif", Font.BOLD, 16));
		lbl.setText(strBankTens + strBankOnes + "-" + strTens + strOnes);
		// Add label to panel
		add(lbl, BorderLayout.LINE_END);
	}
}
