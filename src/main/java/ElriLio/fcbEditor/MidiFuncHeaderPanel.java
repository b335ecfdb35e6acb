/*
 * Builds the header for one function section: a borderless, read-only blue text field showing the
 * function's name, which opens that function's help file when clicked. Below it sits an optional
 * MIDI channel spinner.
 */
package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/*
 Build sections header.
 */
final class MidiFuncHeaderPanel extends JPanel {

 protected MidiFuncHeaderPanel(int function, ChanSpinner spin) {
  final String nm = SyxUtil.getHelpFileName(function);
  setLayout(new BorderLayout());
  setAlignmentX(Component.CENTER_ALIGNMENT);
  // A read-only JTextField is used as the label because clicking it moves the caret, and that
  // caret event is what triggers the help dialog.
  JTextField nameLbl = new JTextField(SyxUtil.getName(function));
  JPanel spinPanel = new JPanel();
  nameLbl.setAlignmentX(Component.CENTER_ALIGNMENT);
  nameLbl.setHorizontalAlignment(JLabel.CENTER);
  nameLbl.setFont(new Font("SansSerif", Font.PLAIN, 12));
  nameLbl.setForeground(Color.BLUE);
  nameLbl.setBackground(getBackground());
  nameLbl.setEditable(false);
  nameLbl.setToolTipText("Click this label for help...");
  nameLbl.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
  // A new ContextHelpDialog opens on every caret change, so each click that moves the caret opens
  // another help window.
  nameLbl.addCaretListener(new CaretListener() {
   public void caretUpdate(CaretEvent e) {
    new ContextHelpDialog(nm);
   }
  });
  // With a null spinner, the south panel stays empty and only the name is shown.
  if (spin != null) {
   spin.setToolTipText("Select MIDI Channel for all " + SyxUtil.getName(function) +
    " functions");
   spinPanel.add(spin);
  }
  add(nameLbl, BorderLayout.CENTER);
  add(spinPanel, BorderLayout.SOUTH);
 }
}
