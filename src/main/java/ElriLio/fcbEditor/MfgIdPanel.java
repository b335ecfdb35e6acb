/*
 * Edits the three vendor ID bytes used in SysEx commands and shows them together as hex. A change
 * to any of the three spinners writes its value to FcbGlobal under MFG_ID_1, MFG_ID_2 or MFG_ID_3,
 * then rebuilds the read-only hex field. setValue lets other code move a spinner without writing
 * to FcbGlobal by clearing processEvents around the change. A help button opens the vendor ID help
 * page.
 */
package ElriLio.fcbEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MfgIdPanel extends JPanel {
 private InfoButton mfgHelpBtn = new InfoButton();
 protected MfgIdSpinner mfg1Spin = new MfgIdSpinner();
 protected MfgIdSpinner mfg2Spin = new MfgIdSpinner();
 protected MfgIdSpinner mfg3Spin = new MfgIdSpinner();
 /**
  * Starts as "00 00 00", matching the spinners' initial value of 0 before any change event has
  * rebuilt the text.
  */
 private JTextField mfgHexTf = new JTextField("00 00 00");
 private final String errTitle = "Applying Vendor ID";
 /**
  * Cleared only while setValue runs; during that time the listeners skip FcbGlobal.setParam but
  * still refresh the hex view.
  */
 private boolean processEvents = true;

 protected MfgIdPanel() {
  setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
  setBorder(BorderFactory.createCompoundBorder(
   BorderFactory.createTitledBorder(" Select Vendor ID for Sysex commands "),
   BorderFactory.createEmptyBorder(5,5,5,5)));
  setAlignmentX(Component.LEFT_ALIGNMENT);
  setAlignmentY(Component.TOP_ALIGNMENT);
  mfg1Spin.addChangeListener(new ChangeListener() {
   public void stateChanged(ChangeEvent e) {
    if (processEvents) {
     try {
      FcbGlobal.setParam(FcbGlobal.MFG_ID_1,
       Integer.valueOf(mfg1Spin.getValue().toString()).intValue());
     }
     catch (BadParamException bpe) {
      FcbApp.showError(bpe.getMessage(), errTitle);
      // If setParam rejects the value, the error is shown and the hex view is not refreshed, so
      // the hex text keeps its previous digits while the spinner shows the new value.
      return;
     }
    }
    updateHexView();
   }
  });
  mfg2Spin.addChangeListener(new ChangeListener() {
   public void stateChanged(ChangeEvent e) {
    if (processEvents) {
     try {
      FcbGlobal.setParam(FcbGlobal.MFG_ID_2,
       Integer.valueOf(mfg2Spin.getValue().toString()).intValue());
     }
     catch (BadParamException bpe) {
      FcbApp.showError(bpe.getMessage(), errTitle);
      return;
     }
    }
    updateHexView();
   }
  });
  mfg3Spin.addChangeListener(new ChangeListener() {
   public void stateChanged(ChangeEvent e) {
    if (processEvents) {
     try {
      FcbGlobal.setParam(FcbGlobal.MFG_ID_3,
       Integer.valueOf(mfg3Spin.getValue().toString()).intValue());
     }
     catch (BadParamException bpe) {
      FcbApp.showError(bpe.getMessage(), errTitle);
      return;
     }
    }
    updateHexView();
   }
  });

  // Holds widgets
  JPanel helpPanel = new JPanel();
  helpPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
  helpPanel.setLayout(new BoxLayout(helpPanel, BoxLayout.Y_AXIS));
  helpPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
  helpPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
  JPanel mfg1Panel = new JPanel();
  mfg1Panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
  mfg1Panel.setLayout(new BoxLayout(mfg1Panel, BoxLayout.Y_AXIS));
  mfg1Panel.setAlignmentX(Component.CENTER_ALIGNMENT);
  mfg1Panel.setAlignmentY(Component.CENTER_ALIGNMENT);
  JPanel mfg2Panel = new JPanel();
  mfg2Panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
  mfg2Panel.setLayout(new BoxLayout(mfg2Panel, BoxLayout.Y_AXIS));
  mfg2Panel.setAlignmentX(Component.CENTER_ALIGNMENT);
  mfg2Panel.setAlignmentY(Component.CENTER_ALIGNMENT);
  JPanel mfg3Panel = new JPanel();
  mfg3Panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
  mfg3Panel.setLayout(new BoxLayout(mfg3Panel, BoxLayout.Y_AXIS));
  mfg3Panel.setAlignmentX(Component.CENTER_ALIGNMENT);
  mfg3Panel.setAlignmentY(Component.CENTER_ALIGNMENT);
  JPanel hexPanel = new JPanel();
  hexPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
  hexPanel.setLayout(new BoxLayout(hexPanel, BoxLayout.Y_AXIS));
  hexPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
  hexPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
  mfgHelpBtn.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {
    new ContextHelpDialog("mfgHelp.html");
   }
  });
  
  // Equal minimum and maximum sizes pin the hex field at 80x80 inside the horizontal BoxLayout.
  Dimension txtDim = new Dimension(80, 80);
  mfgHexTf.setMinimumSize(txtDim);
  mfgHexTf.setMaximumSize(txtDim);
  mfgHexTf.setFont(new Font("Courier", Font.BOLD, 14));
  mfgHexTf.setEditable(false);
  add(helpPanel);
  add(mfg1Panel);
  add(mfg2Panel);
  add(mfg3Panel);
  add(hexPanel);
  helpPanel.add(mfgHelpBtn);
  mfg1Panel.add(mfg1Spin);
  mfg2Panel.add(mfg2Spin);
  mfg3Panel.add(mfg3Spin);
  hexPanel.add(mfgHexTf);
 }

 /**
  * Converts each spinner value with Integer.toHexString (10 becomes "a", 65 becomes "41"), passes
  * it to SyxUtil.zeroPad with width 2, and joins the three results with single spaces.
  */
 private void updateHexView() {
  String hex = "";
  hex += SyxUtil.zeroPad(Integer.toHexString(Integer.valueOf(mfg1Spin.getValue().toString()).
   intValue()), 2) + " ";
  hex += SyxUtil.zeroPad(Integer.toHexString(Integer.valueOf(mfg2Spin.getValue().toString()).
   intValue()), 2) + " ";
  hex += SyxUtil.zeroPad(Integer.toHexString(Integer.valueOf(mfg3Spin.getValue().toString()).
   intValue()), 2);
  mfgHexTf.setText(hex);
 }

 /**
  * Programmatically set a spinner's value. Using this method to avoid processing change events.
  */
 protected void setValue(int id, int val) {
  // Clearing the flag before setValue matters because the spinner fires its change event
  // synchronously inside setValue; if the value is unchanged, no event fires at all.
  processEvents = false;
  switch (id) {
   case 1:
    mfg1Spin.setValue(val);
    break;
   case 2:
    mfg2Spin.setValue(val);
    break;
   case 3:
    mfg3Spin.setValue(val);
    break;
   // Any id other than 2 or 3, for example 0 or 4, sets the first spinner.
   default:
    mfg1Spin.setValue(val);
    break;
  }
  processEvents = true;
 }

}
