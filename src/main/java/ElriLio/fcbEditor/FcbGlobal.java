/*
 * Holds the global configuration of the FCB-1010 in static fields and builds the Swing controls
 * that edit it. Constructing an FcbGlobal with the 22-value global array from a SysEx dump does
 * several things in order. It unpacks the ten channels, two flag bytes, the vendor ID, note
 * velocity, version and pedal calibration into those fields. It then builds spinners and
 * checkboxes whose listeners write edits back through setParam, and each setParam call asks
 * FcbMessage to rebuild its message and mark itself dirty. getGlobal packs the fields back into
 * the same 22-slot layout, and toString renders them as an HTML report; until the first
 * construction the fields hold Java's defaults of 0 and false.
 */
package ElriLio.fcbEditor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Set, get and display the Global config. All static but we 
 * create one of these to load the static state from the SYSEX.
 */
class FcbGlobal {

    /**
     * Global values shared by every instance and by the static methods. The ten channel fields
     * hold 0-based channels, so the spinners and the report add 1 when showing them; the vendor
     * ID, note velocity and version are kept as raw SysEx values.
     */
    protected static int p1g, p2g, p3g, p4g, p5g, c1g, c2g, e1g, e2g, ng, mfgId1g, mfgId2g, mfgId3g, noteVelg,
            verMajorg, verMinorg;
    /**
     * Pedal calibration values, filled only from the SysEx array by setGlobal. getParam can read
     * them, but setParam has no case for them, so the editor cannot change them and getGlobal
     * writes them back unchanged.
     */
    private static int e1ming, e1maxg, e2ming, e2maxg;
    /**
     * Flags unpacked from bytes 10 and 11 of the global array. They are private, so other classes
     * reach them only through setParam and getSwitch.
     */
    private static boolean sw1, sw2, mrg, rs, tt, recv, blockRep;
    /**
     * Flags that other classes in the package may read directly, for example to learn whether
     * Direct Select or stomp mode is on.
     */
    protected static boolean ds, sw1I, sw2I, stomp, stompUpper;
    /**
     * Parameter codes used by the setParam, getParam and getSwitch switches, not indices into the
     * 22-slot array; for example E1_MIN_CAL is code 10 but is stored at index 18. Integer and
     * boolean parameters share one numbering: codes 0-13 and 25-30 are integers and 14-24 and 31
     * are booleans. A boolean code passed to the int setParam therefore falls to its default case.
     */
    protected static final int P1       = 0,  // PARAMETER addressing.  Not the same as the 
                               P2       = 1,  // byte offsets used in the FCB-1010
                               P3       = 2,
                               P4       = 3,
                               P5       = 4,
                               C1       = 5,
                               C2       = 6,
                               E1       = 7,
                               E2       = 8,
                               NOTE     = 9,
                               E1_MIN_CAL=10,
                               E1_MAX_CAL=11,
                               E2_MIN_CAL=12,
                               E2_MAX_CAL=13,
                               SW1      =14,
                               SW2      =15,
                               MRG      =16,
                               RS       =17,
                               DS       =18,
                               TT       =19,
                               SW1I     =20,
                               SW2I     =21,
                               RECV     =22,
                               STOMP    =23,
                               STOMPUP  =24,
                               MFG_ID_1 =25,
                               MFG_ID_2 =26,
                               MFG_ID_3 =27,
                               NOTE_VEL =28,
                               VER_MAJOR=29,
                               VER_MINOR=30,
                               BLOCK_REP=31;
    
    /**
     * One channel spinner per input or output channel. They are recreated, with fresh listeners,
     * every time setGlobal runs, so a reference taken from an earlier construction points at
     * widgets that no longer drive these fields.
     */
    protected static ChanSpinner p1Spin, p2Spin, p3Spin, p4Spin, p5Spin, c1Spin, c2Spin, e1Spin, e2Spin, nSpin;

    /**
     * Containers that the rest of the program can place in its window. Pane 1 holds the
     * independent switches; pane 2 holds Direct Select together with the controls that depend on
     * it.
     */
    protected static JPanel midiSettingPane1, midiSettingPane2;
    protected static MfgIdPanel mfgPane;
    protected static NoteVelPanel noteVelPane;
    /**
     * Checkbox fields are static so that one checkbox's listener can enable or disable another;
     * for example, the Direct Select listener toggles SW1, SW2, stomp and stomp-upper.
     */
    protected static JCheckBox upSw1CB, dnSw2CB, mrgCB, rSCB, dSCB, ttCB, sw1iCB, sw2iCB, stompCB, stompUpperCB, blockRepCB;
    /**
     * Set to true by the Direct Select, stomp and stomp-upper listeners. Nothing in this class
     * clears it.
     */
    protected static boolean rebuildPresetView = false;  // set when the preset view must be rebuilt

    /**
     * See static javadoc.
     * @param gr
     * @throws BadPatchSetException
     */
    protected FcbGlobal(int[] gr) throws BadPatchSetException {
        // All of the work is in the static setGlobal; the instance itself carries no state. A
        // BadPatchSetException from the length check is passed on to the caller, so no object
        // results from a malformed array.
        try {
            setGlobal(gr);  // set the parameters in this class.  In essence we are copying
            // the data from the SYSEX.
        } catch (BadPatchSetException e)    {
            throw e;
        }
    }   

    /**
     * Sets the parameters from the SysEx to our static variables representing the Global
     * configuration in the device.
     * @param syxGR Global parameters interpreted from System Exclusive.
     * @throws BadPatchSetException
     */
    private static void setGlobal(int[] syxGR) throws BadPatchSetException  {
        // Final so that every anonymous listener below can capture it as the title of its error
        // dialog.
        final String errTitle = "Setting Global Parameter";

        // Checked before any field is written, so an array of the wrong length leaves the previous
        // global state and widgets untouched. A null array fails here with a NullPointerException
        // from reading length.
        if (syxGR.length != 22) {
            throw new BadPatchSetException("Incorrect argument format - " +
                    "array has wrong length (" + syxGR.length + ") should be 22.");
        }

        // Slots 0-9 are the ten channels, copied as 0-based values; for example, a slot holding 0
        // appears as channel 1 in the spinner.
        p1g = syxGR[0];                  
        p2g = syxGR[1];                  
        p3g = syxGR[2];                  
        p4g = syxGR[3];                  
        p5g = syxGR[4];                  
        c1g = syxGR[5];  
        c2g = syxGR[6];  
        e1g = syxGR[7];   
        e2g = syxGR[8];   
        ng =  syxGR[9];

        // Byte 10 packs five flags: 0x02 tap tempo, 0x04 SW1 invert, 0x08 SW2 invert, 0x40 SW2
        // latch and 0x80 SW1 latch. For example, 0xC2 sets tt, sw2 and sw1 and clears both invert
        // flags. Bits 0x01, 0x10 and 0x20 are not read, and getGlobal writes them as zero.
        if ((syxGR[10] & 0x02) == 0)    {  // TAP TEMPO
            tt = false;
        } else    {
            tt = true;
        }
        if ((syxGR[10] & 0x04) == 0)    {  // SW1I
            sw1I = false;
        } else    {
            sw1I = true;
        }
        if ((syxGR[10] & 0x08) == 0)    {  // SW2I
            sw2I = false;
        } else    {
            sw2I = true;
        }
        if ((syxGR[10] & 0x40) == 0)    {  // SW2
            sw2 = false;
        } else    {
            sw2 = true;
        }
        if ((syxGR[10] & 0x80) == 0)    {  // SW1
            sw1 = false;
        } else    {
            sw1 = true;
        }

        // Byte 11 packs seven flags: 0x02 Direct Select, 0x04 running status, 0x08 block repeated
        // PC, 0x10 merge, 0x20 receive, 0x40 stomp and 0x80 stomp upper row. Bit 0x01 is not read,
        // and getGlobal writes it as zero.
        if ((syxGR[11] & 0x02) == 0)    {  // DS
            ds = false;
        } else    {
            ds = true;
        }
        if ((syxGR[11] & 0x04) == 0)    {  // RS
            rs = false;
        } else    {
            rs = true;
        }
        if ((syxGR[11] & 0x08) == 0)    {  // BLOCKREP
            blockRep = false;
        } else    {
            blockRep = true;
        }
        if ((syxGR[11] & 0x10) == 0)    {  // MRG
            mrg = false;
        } else    {
            mrg = true;
        }
        if ((syxGR[11] & 0x20) == 0)    {  // RECV
            recv = false;
        } else    {
            recv = true;
        }
        if ((syxGR[11] & 0x40) == 0)    {  // STOMP
            stomp = false;
        } else    {
            stomp = true;
        }
        if ((syxGR[11] & 0x80) == 0)    {  // STOMP UPPER
            stompUpper = false;
        } else    {
            stompUpper = true;
        }

        // Slots 12-21 are copied unchanged. These are the three vendor ID bytes, note velocity,
        // the major and minor version, and the min/max calibration for each pedal, in that order,
        // matching the order getGlobal writes back.
        mfgId1g   =    syxGR[12];
        mfgId2g   =    syxGR[13];
        mfgId3g   =    syxGR[14];
        noteVelg  =    syxGR[15];
        verMajorg =    syxGR[16];
        verMinorg =    syxGR[17];
        e1ming    =    syxGR[18];
        e1maxg    =    syxGR[19];
        e2ming    =    syxGR[20];
        e2maxg    =    syxGR[21];

        // The ten spinners below share one pattern. The displayed value is parsed from its string
        // form, 1 is subtracted, and the result is stored through setParam under the matching
        // code. A parse failure or a rejected code is shown in a dialog rather than thrown,
        // because a ChangeListener cannot throw checked exceptions.
        p1Spin = new ChanSpinner();
        p1Spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e)
            {
                try {
                    // The spinner shows channels 1-based while the field stores them 0-based; for
                    // example, a display of 16 stores 15, and setting the spinner later adds the 1
                    // back.
                    setParam(P1, Integer.valueOf(p1Spin.getValue().toString()).intValue() - 1); // - 1 for 0-based channel
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        p2Spin = new ChanSpinner();
        p2Spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                try {
                    // Same conversion as P1, for parameter P2.
                    setParam(P2, Integer.valueOf(p2Spin.getValue().toString()).intValue() - 1);
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        p3Spin = new ChanSpinner();
        p3Spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                try {
                    setParam(P3, Integer.valueOf(p3Spin.getValue().toString()).intValue() - 1);
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        p4Spin = new ChanSpinner();
        p4Spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                try {
                    setParam(P4, Integer.valueOf(p4Spin.getValue().toString()).intValue() - 1);
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        p5Spin = new ChanSpinner();
        p5Spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                try {
                    setParam(P5, Integer.valueOf(p5Spin.getValue().toString()).intValue() - 1);
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        c1Spin = new ChanSpinner();
        c1Spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                try {
                    setParam(C1, Integer.valueOf(c1Spin.getValue().toString()).intValue() - 1);
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        c2Spin = new ChanSpinner();
        c2Spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                try {
                    setParam(C2, Integer.valueOf(c2Spin.getValue().toString()).intValue() - 1);
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        e1Spin = new ChanSpinner();
        e1Spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                try {
                    setParam(E1, Integer.valueOf(e1Spin.getValue().toString()).intValue() - 1);
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        e2Spin = new ChanSpinner();
        e2Spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                try {
                    // Expression pedal channel spinners use the same 1-based display and 0-based
                    // storage as the others.
                    setParam(E2, Integer.valueOf(e2Spin.getValue().toString()).intValue() - 1);
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        nSpin = new ChanSpinner();
        nSpin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                try {
                    // Note channel, stored under code NOTE in field ng, with the same minus-one
                    // conversion.
                    setParam(NOTE, Integer.valueOf(nSpin.getValue().toString()).intValue() - 1);
                } catch (NumberFormatException nfe) {
                    FcbApp.showError(nfe.getMessage(), errTitle);
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });

        midiSettingPane1 = new JPanel();  // MIDI Settings
        // A vertical BoxLayout stacks each GlobalFunctionPanel row. The top and left alignment
        // keeps the pane pinned to the upper left when its parent gives it extra room.
        midiSettingPane1.setLayout(new BoxLayout(midiSettingPane1, BoxLayout.Y_AXIS)); 
        midiSettingPane1.setAlignmentY(JComponent.TOP_ALIGNMENT);
        midiSettingPane1.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        midiSettingPane2 = new JPanel();  // MIDI Settings 2
        midiSettingPane2.setLayout(new BoxLayout(midiSettingPane2, BoxLayout.Y_AXIS)); 
        midiSettingPane2.setAlignmentY(JComponent.TOP_ALIGNMENT);
        midiSettingPane2.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        
        // Direct Select
        final GlobalFunctionPanel dsPane = new GlobalFunctionPanel();
        // Every option row pairs an InfoButton, which opens a ContextHelpDialog on a named HTML
        // help page, with its checkbox.
        final InfoButton dsInfBtn = new InfoButton();
        dsInfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("dsHelp.html");
            }
        });
        dSCB = new JCheckBox("Direct Select Mode");
        dsPane.add(dsInfBtn);
        // Direct Select and stomp mode are drawn in bold, marking them as the options that gate
        // other rows.
        dSCB.setFont(new Font("SansSerif", Font.BOLD , 12));  // mark in bold
        dsPane.add(dSCB);
        dSCB.setEnabled(true);
        dSCB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    // The flag is stored first and the dependent rows are then updated. With
                    // Direct Select on, the SW1 latch, SW2 latch and stomp boxes are disabled.
                    // Stomp upper is enabled only when Direct Select is off and stomp is checked.
                    setParam(DS, dSCB.isSelected());
                    upSw1CB.setEnabled(!dSCB.isSelected());  // disable these panels if this is on
                    dnSw2CB.setEnabled(!dSCB.isSelected());
                    stompCB.setEnabled(!dSCB.isSelected());
                    stompUpperCB.setEnabled(!dSCB.isSelected() && stompCB.isSelected());
                    // Direct Select changes how presets are laid out, so the preset view is
                    // flagged for a rebuild.
                    rebuildPresetView = true;
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });

        // SW1L
        final GlobalFunctionPanel upSw1Pane = new GlobalFunctionPanel();
        final InfoButton upSw1InfBtn = new InfoButton();
        upSw1InfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("sw1lHelp.html");
            }
        });
        upSw1CB = new JCheckBox("SW1 Latch");
        upSw1Pane.add(upSw1InfBtn);
        upSw1Pane.add(upSw1CB);
        // Initial enable state comes from the ds value just unpacked. It is decided before the
        // checkboxes are loaded, and the Direct Select listener keeps it in step afterwards.
        if (ds) {              // prevent the U/I from setting
            upSw1CB.setEnabled(false);  // both mutually exclusive functions.
        } else {
            upSw1CB.setEnabled(true);
        }
        upSw1CB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    // Stores only the latch flag; unlike Direct Select, this listener changes no
                    // other control.
                    setParam(SW1, upSw1CB.isSelected());
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        // SW2L
        final GlobalFunctionPanel dnSw2Pane = new GlobalFunctionPanel();
        final InfoButton dnSw2InfBtn = new InfoButton();
        dnSw2InfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("sw2lHelp.html");
            }
        });
        dnSw2CB = new JCheckBox("SW2 Latch");
        dnSw2Pane.add(dnSw2InfBtn);
        dnSw2Pane.add(dnSw2CB);
        if (ds) {           
            dnSw2CB.setEnabled(false);  // both mutually exclusive functions.
        } else {
            dnSw2CB.setEnabled(true);
        }
        dnSw2CB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    setParam(SW2, dnSw2CB.isSelected());
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        // Stomp Mode
        final GlobalFunctionPanel stompPane = new GlobalFunctionPanel();
        final InfoButton stompInfBtn = new InfoButton();
        stompInfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("stompGlobalHelp.html");
            }
        });
        stompCB = new JCheckBox("Stomp Box Mode");
        stompCB.setFont(new Font("SansSerif", Font.BOLD , 12));  // mark in bold
        stompPane.add(stompInfBtn);
        stompPane.add(stompCB);
        // Stomp mode is disabled while Direct Select is on, matching the rule enforced by the
        // Direct Select listener.
        if (ds) {          
            stompCB.setEnabled(false);  // if ds is true, leave this be.
        } else {
            stompCB.setEnabled(true);
        }
        stompCB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    setParam(STOMP, stompCB.isSelected());
                    // Stomp upper is usable only while stomp is on and Direct Select is off, the
                    // same condition the Direct Select listener applies.
                    stompUpperCB.setEnabled(stompCB.isSelected() && !dSCB.isSelected());
                    rebuildPresetView = true;
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        // Upper Edit ** ONLY VALID IF STOMP IS ENABLED **
        final GlobalFunctionPanel stompUpperPane = new GlobalFunctionPanel();
        final InfoButton stompUpperInfBtn = new InfoButton();
        stompUpperInfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("stompUpperHelp.html");
            }
        });
        stompUpperCB = new JCheckBox("Stomp Box Upper Row");
        stompUpperPane.add(stompUpperInfBtn);
        stompUpperPane.add(stompUpperCB);
        // At construction, stomp upper's enable state follows FcbMessage.isStompMode(); afterwards
        // it is driven by the stomp and Direct Select listeners.
        if (FcbMessage.isStompMode()) {
            stompUpperCB.setEnabled(true);
        } else {
            stompUpperCB.setEnabled(false);
        }
        stompUpperCB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    setParam(STOMPUP, stompUpperCB.isSelected());
                    // The upper or lower stomp row changes which presets the preset view shows, so
                    // it is flagged for a rebuild.
                    rebuildPresetView = true;
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        // MERGE
        final GlobalFunctionPanel mrgPane = new GlobalFunctionPanel();
        final InfoButton mrgInfBtn = new InfoButton();
        mrgInfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("mrgHelp.html");
            }
        });
        mrgCB = new JCheckBox("MIDI Merge Mode");
        mrgPane.add(mrgInfBtn);
        mrgPane.add(mrgCB);
        mrgCB.setEnabled(true);
        mrgCB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    setParam(MRG, mrgCB.isSelected());
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        // RS
        final GlobalFunctionPanel rsPane = new GlobalFunctionPanel();
        final InfoButton rsInfBtn = new InfoButton();
        rsInfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("rsHelp.html");
            }
        });
        rSCB = new JCheckBox("Running Status Mode");
        rsPane.add(rsInfBtn);
        rsPane.add(rSCB);
        rSCB.setEnabled(true);
        rSCB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    setParam(RS, rSCB.isSelected());
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        // TAP-TEMPO
        final GlobalFunctionPanel ttPane = new GlobalFunctionPanel();
        final InfoButton ttInfBtn = new InfoButton();
        ttInfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("ttHelp.html");
            }
        });
        // The label is phrased as "disable", so a checked box stores tt as true, which getGlobal
        // packs as bit 0x02 of byte 10.
        ttCB = new JCheckBox("Disable Tap-Tempo CC Messages");
        ttPane.add(ttInfBtn);
        ttPane.add(ttCB);
        ttCB.setEnabled(true);
        ttCB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    setParam(TT, ttCB.isSelected());
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        // SW1I
        final GlobalFunctionPanel sw1iPane = new GlobalFunctionPanel();
        final InfoButton sw1iInfBtn = new InfoButton();
        sw1iInfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("sw1iHelp.html");
            }
        });
        sw1iCB = new JCheckBox("Invert SW1 Relay Function");
        sw1iPane.add(sw1iInfBtn);
        sw1iPane.add(sw1iCB);
        sw1iCB.setEnabled(true);
        sw1iCB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    setParam(SW1I, sw1iCB.isSelected());
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        // SW2I
        final GlobalFunctionPanel sw2iPane = new GlobalFunctionPanel();
        final InfoButton sw2iInfBtn = new InfoButton();
        sw2iInfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("sw2iHelp.html");
            }
        });
        sw2iCB = new JCheckBox("Invert SW2 Relay Function");
        sw2iPane.add(sw2iInfBtn);
        sw2iPane.add(sw2iCB);
        sw2iCB.setEnabled(true);
        sw2iCB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    setParam(SW2I, sw2iCB.isSelected());
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });
        // BLOCK_REP
        final GlobalFunctionPanel blockRepPane = new GlobalFunctionPanel();
        final InfoButton blockRepInfBtn = new InfoButton();
        blockRepInfBtn.addActionListener(new ActionListener()   {
            public void actionPerformed(ActionEvent e)    {
                new ContextHelpDialog("blockRepHelp.html");
            }
        });
        blockRepCB = new JCheckBox("Block Repetative PC Messages");
        blockRepPane.add(blockRepInfBtn);
        blockRepPane.add(blockRepCB);
        blockRepCB.setEnabled(true);
        blockRepCB.addItemListener(new ItemListener()    {
            public void itemStateChanged(ItemEvent e) {
                try {
                    setParam(BLOCK_REP, blockRepCB.isSelected());
                } catch (BadParamException bpe) {
                    FcbApp.showError(bpe.getMessage(), errTitle);
                }
            }
        });

        // Pane 1 Contains everything except Direct SW, SW1L sw2L and stompBoxMode
        midiSettingPane1.add(mrgPane);
        // Pane 1 takes the options that have no dependency on Direct Select, in the order merge,
        // running status, tap tempo, SW1 invert, SW2 invert and block repeat.
        midiSettingPane1.add(rsPane);
        midiSettingPane1.add(ttPane);
        midiSettingPane1.add(sw1iPane);
        midiSettingPane1.add(sw2iPane);
        midiSettingPane1.add(blockRepPane);

        // Pane 2
        final JPanel dsDepPane = new JPanel();  // holds all direct Select Dependencies
        // An empty titled border draws a frame around the group without a caption, setting off the
        // Direct Select rows visually.
        dsDepPane.setBorder(BorderFactory.createTitledBorder(""));
        dsDepPane.setLayout(new BoxLayout(dsDepPane, BoxLayout.Y_AXIS)); 
        dsDepPane.setAlignmentY(JComponent.TOP_ALIGNMENT);
        dsDepPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        final JPanel stompDepPane = new JPanel();  // holds all stomp box dependencies
        stompDepPane.setBorder(BorderFactory.createTitledBorder(""));
        stompDepPane.setLayout(new BoxLayout(stompDepPane, BoxLayout.Y_AXIS)); 
        stompDepPane.setAlignmentY(JComponent.TOP_ALIGNMENT);
        stompDepPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        // Stomp and stomp upper get their own framed box, nested inside the Direct Select group,
        // because stomp upper depends on stomp and both depend on Direct Select.
        stompDepPane.add(stompPane);        // add stompPane
        stompDepPane.add(stompUpperPane);   // add stomp upperpane

        // Direct Select comes first, followed by the rows it disables, so the layout mirrors the
        // dependency chain: Direct Select, then the latches, then stomp.
        dsDepPane.add(dsPane);              // add direct select
        dsDepPane.add(upSw1Pane);           // SW1 pane
        dsDepPane.add(dnSw2Pane);           // SW2 pane
        dsDepPane.add(stompDepPane);        // add contained stomp config
        
        midiSettingPane2.add(dsDepPane);    // add direct config panel.

        // Note Vel Setting
        noteVelPane = new NoteVelPanel();
        
        // Manufacturer ID
        mfgPane = new MfgIdPanel();

        // Set values.
        try {
            // Loading happens after every listener is attached, so a checkbox whose loaded state
            // differs from its default fires its listener. That listener writes the same value
            // back through setParam, which calls FcbMessage.setMessage and setDirty. The +1 turns
            // the stored 0-based channel into the displayed 1-based one.
            p1Spin.setValue((getParam(P1))+1);
            p2Spin.setValue((getParam(P2))+1);
            p3Spin.setValue((getParam(P3))+1);
            p4Spin.setValue((getParam(P4))+1);
            p5Spin.setValue((getParam(P5))+1);
            c1Spin.setValue((getParam(C1))+1);
            c2Spin.setValue((getParam(C2))+1);
            e1Spin.setValue((getParam(E1))+1);
            e2Spin.setValue((getParam(E2))+1);
            nSpin.setValue((getParam(NOTE))+1);
            // Only the low seven bits are shown; for example, a stored 0x85 appears as 0x05. The
            // field itself is not changed here.
            mfgPane.mfg1Spin.setValue((getParam(MFG_ID_1)) & 0x7F);
            mfgPane.mfg2Spin.setValue((getParam(MFG_ID_2)) & 0x7F);
            mfgPane.mfg3Spin.setValue((getParam(MFG_ID_3)) & 0x7F);
            noteVelPane.setVal((getParam(NOTE_VEL)) & 0x7F);

            // JCheckBox.setSelected fires an ItemEvent only when the state actually changes. dSCB
            // is set after upSw1CB and dnSw2CB, so its listener runs last and disables them when
            // Direct Select is on. stompCB is set before stompUpperCB, so stomp upper's enable
            // state is decided by the stomp listener before its own value is loaded.
            upSw1CB.setSelected(getSwitch(SW1));
            dnSw2CB.setSelected(getSwitch(SW2));
            mrgCB.setSelected(getSwitch(MRG));
            rSCB.setSelected(getSwitch(RS));
            dSCB.setSelected(getSwitch(DS));
            ttCB.setSelected(getSwitch(TT));
            sw1iCB.setSelected(getSwitch(SW1I));
            sw2iCB.setSelected(getSwitch(SW2I));
            stompCB.setSelected(getSwitch(STOMP));
            stompUpperCB.setSelected(getSwitch(STOMPUP));
            blockRepCB.setSelected(getSwitch(BLOCK_REP));
        } catch (BadParamException e)   {
            // A rejected parameter code during loading is reported in a dialog and loading stops.
            // Controls after the failing line keep their defaults, while their listeners and
            // layout stay in place.
            FcbApp.showError(e.toString(), "Loading Values Into Global Channel Editors");
        }
    }

    /**
     * Sets global parameters for this class.
     * @param param Parameter that you want to set.
     * @param val   Value that you want to set for thie parameter.
     * @throws BadParamException
     */
    protected static void setParam(int param, int val) throws BadParamException    {
        try {
            // Handles only the integer codes 0-9 and 25-30. Calibration codes 10-13 and every
            // boolean code reach the default case.
            switch (param)  {
                case P1:
                    p1g = val;
                    break;
                case P2:
                    p2g = val;
                    break;
                case P3:
                    p3g = val;
                    break;
                case P4:
                    p4g = val;
                    break;
                case P5:
                    p5g = val;
                    break;
                case C1:
                    c1g = val;
                    break;
                case C2:
                    c2g = val;
                    break;
                case E1:
                    e1g = val;
                    break;
                case E2:
                    e2g = val;
                    break;
                case NOTE:
                    ng = val;
                    break;
                case MFG_ID_1:
                    mfgId1g = val;
                    break;
                case MFG_ID_2:
                    mfgId2g = val;
                    break;
                case MFG_ID_3:
                    mfgId3g = val;
                    break;
                case NOTE_VEL:
                    noteVelg = val;
                    break;
                case VER_MAJOR:
                    verMajorg = val;
                    break;
                case VER_MINOR:
                    verMinorg = val;
                    break;
                default:
                    // An unknown code is passed to SyxUtil.repBadParam. Its BadParamException
                    // propagates to the caller, which skips the message rebuild below.
                    SyxUtil.repBadParam(param + "");
                    break;
            }
        } catch (BadParamException e) {
            throw e;
        }
        // called from the change listeners of the global panels on the ui
        FcbMessage.setMessage();
        // Reached only after a successful store. The SysEx message is rebuilt from the new value,
        // and the dirty mark records that there are unsaved edits.
        FcbMessage.setDirty();
    }

    /**
     * Gets the param values that are managed in this class.
     * @param param  To retreive.
     * @return       Value for the passed parameter.
     * @throws BadParamException
     */
    private static int getParam(int param) throws BadParamException    {
        // Starts at 0, and 0 is what is returned if repBadParam returns without throwing on an
        // unknown code.
        int gParam = 0;
        try {
            switch (param)  {
                case P1:
                    gParam = p1g;
                    break;
                case P2:
                    gParam = p2g;
                    break;
                case P3:
                    gParam = p3g;
                    break;
                case P4:
                    gParam = p4g;
                    break;
                case P5:
                    gParam = p5g;
                    break;
                case C1:
                    gParam = c1g;
                    break;
                case C2:
                    gParam = c2g;
                    break;
                case E1:
                    gParam = e1g;
                    break;
                case E2:
                    gParam = e2g;
                    break;
                case NOTE:
                    gParam = ng;
                    break;
                // Calibration values are readable by code here, even though setParam has no
                // matching cases.
                case E1_MIN_CAL:
                    gParam = e1ming;
                    break;
                case E1_MAX_CAL:
                    gParam = e1maxg;
                    break;
                case E2_MIN_CAL:
                    gParam = e2ming;
                    break;
                case E2_MAX_CAL:
                    gParam = e2maxg;
                    break;
                case MFG_ID_1:
                    gParam = mfgId1g;
                    break;
                case MFG_ID_2:
                    gParam = mfgId2g;
                    break;
                case MFG_ID_3:
                    gParam = mfgId3g;
                    break;
                case NOTE_VEL:
                    gParam = noteVelg;
                    break;
                case VER_MAJOR:
                    gParam = verMajorg;
                    break;
                case VER_MINOR:
                    gParam = verMinorg;
                    break;
                default:
                    SyxUtil.repBadParam(param + "");
                    break;
            }
        } catch (BadParamException e) {
            throw e;
        }
        return gParam;
    }

    /**
     * In this case we are setting only boolean switch values.
     * @param param Parameter to set.
     * @param val   Value to set.
     * @throws BadParamException
     */
    protected static void setParam(int param, boolean val) throws BadParamException {
        try {
            // Handles boolean codes 14-24 and 31. Every case except RECV stores val as given.
            switch (param)  {
                case SW1:
                    sw1 = val;
                    break;
                case SW2:
                    sw2 = val;
                    break;
                case MRG:
                    mrg = val;
                    break;
                case RS:
                    rs = val;
                    break;
                case DS:
                    ds = val;
                    break;
                case TT:
                    tt = val;
                    break;
                case SW1I:
                    sw1I = val;
                    break;
                case SW2I:
                    sw2I = val;
                    break;
                case RECV:
                    recv = true;
                    break;
                case STOMP:
                    stomp = val;
                    break;
                case STOMPUP:
                    stompUpper = val;
                    break;
                case BLOCK_REP:
                    blockRep = val;
                    break;
                default:
                    SyxUtil.repBadParam(param + "");
                    break;
            }
        } catch (BadParamException e) {
            throw e;
        }
        // As in the integer setParam, a successful store is followed by a message rebuild and a
        // dirty mark, so every checkbox edit passes through FcbMessage.
        FcbMessage.setMessage();
        FcbMessage.setDirty();
    }

    /**
     * Gets the boolean values that are managed in this class.
     * @param param  To retreive.
     * @return       Value for the passed parameter.
     * @throws BadParamException
     */
    private static boolean getSwitch(int param) throws BadParamException  {
        // Unlike getParam there is no try block; a BadParamException from repBadParam simply
        // propagates, and false is returned if it does not throw.
        boolean gSwitch = false;
        switch (param)  {
            case SW1:
                gSwitch = sw1;
                break;
            case SW2:
                gSwitch = sw2;
                break;
            case MRG:
                gSwitch = mrg;
                break;
            case RS:
                gSwitch = rs;
                break;
            case DS:
                gSwitch = ds;
                break;
            case TT:
                gSwitch = tt;
                break;
            case SW1I:
                gSwitch = sw1I;
                break;
            case SW2I:
                gSwitch = sw2I;
                break;
            case RECV:
                gSwitch = recv;
                break;
            case STOMP:
                gSwitch = stomp;
                break;
            case STOMPUP:
                gSwitch = stompUpper;
                break;
            case BLOCK_REP:
                gSwitch = blockRep;
                break;
            default:
                SyxUtil.repBadParam(param + "");
                break;
        }
        return gSwitch;
    }

    /**
     * Returns the static representation constructed from all the static variables above.
     * @return the 22 global values in SYSEX order
     */
    protected static int[] getGlobal()    {
        // Builds a new array on each call, so callers may change it without touching the static
        // fields.
        int[] g = new int[22];

        int ttInt, sw1iInt, sw2iInt, sw2Int,
        sw1Int, dsInt, rsInt, blockRepInt, mrgInt, recvInt, stompInt, stompUpperInt;

        // Each flag becomes its bit value or 0, using the same masks setGlobal reads, so unpacking
        // and packing round-trip for every bit that is read.
        if (tt)   { ttInt = 0x02;}  else { ttInt = 0x00; }
        if (sw1I) { sw1iInt = 0x04;}  else { sw1iInt = 0x00; }
        if (sw2I) { sw2iInt = 0x08;}  else { sw2iInt = 0x00; }
        if (sw2)  { sw2Int = 0x40;} else { sw2Int = 0x00; }
        if (sw1)  { sw1Int = 0x80;} else { sw1Int = 0x00; }

        if (ds)         { dsInt = 0x02;}       else {dsInt = 0x00;}
        if (rs)         { rsInt = 0x04;}       else {rsInt = 0x00;}
        if (blockRep)   { blockRepInt = 0x08;} else {blockRepInt = 0x00;}
        if (mrg)        { mrgInt = 0x10;}      else {mrgInt = 0x00;}
        if (recv)       { recvInt = 0x20;}     else {recvInt = 0x00;}
        if (stomp)      { stompInt = 0x40;}    else {stompInt = 0x00;}
        if (stompUpper) { stompUpperInt = 0x80;} else {stompUpperInt = 0x00;}

        // put static representation in array just like is built from SYSEX
        g[0] = p1g;
        g[1] = p2g;
        g[2] = p3g;
        g[3] = p4g;
        g[4] = p5g;
        g[5] = c1g;
        g[6] = c2g;
        g[7] = e1g;
        g[8] = e2g;
        g[9] = ng;
        // ORs the five byte-10 bits together; for example, sw1 and tt alone give 0x80 | 0x02 =
        // 0x82.
        g[10] = sw1Int | sw2Int | ttInt | sw1iInt | sw2iInt;
        // ORs the seven byte-11 bits together; for example, Direct Select and merge alone give
        // 0x02 | 0x10 = 0x12.
        g[11] = dsInt | rsInt | blockRepInt | mrgInt | recvInt | stompInt | stompUpperInt;
        g[12] = mfgId1g;
        g[13] = mfgId2g;
        g[14] = mfgId3g;
        g[15] = noteVelg;
        g[16] = verMajorg;
        g[17] = verMinorg;
        // Calibration slots are returned exactly as loaded, since nothing in this class edits
        // them.
        g[18] = e1ming;
        g[19] = e1maxg;
        g[20] = e2ming;
        g[21] = e2maxg;

        return g;       
    }

    /**
     * Prints out GLOBAL settings.
     * @return the global settings as HTML
     */
    @Override
    public String toString()    {
        // Builds the report by string concatenation, prefixing each element with SyxUtil.LB. The
        // report has three sections: a channel table, a unit-settings table and a greyed pedal
        // calibration table.
        String glStr = SyxUtil.LB + "<p></p>";
        glStr += SyxUtil.LB + "<hr></hr>";
        glStr += SyxUtil.LB + "<h2>Global Settings:</h2>";
        glStr += SyxUtil.LB + "<h3>Midi Channels:</h3>";
        glStr += SyxUtil.LB + "<table border='1' cellpadding='5'>";
        glStr += SyxUtil.LB + "<tr>";
        glStr += SyxUtil.LB + "<th>P1</th>" +
        "<th>P2</th>" +
        "<th>P3</th>" +
        "<th>P4</th>" +
        "<th>P5</th>" +
        "<th>C1</th>" +
        "<th>C2</th>" +
        "<th>E1</th>" +
        "<th>E2</th>" +
        "<th>N</th></tr>";
        // Channels are shown 1-based here as well, so a stored 9 prints as 10, matching the
        // spinners.
        glStr +=  SyxUtil.LB + "<tr>" +
        "<td>" + String.valueOf(p1g + 1) + "</td>" +
        "<td>" + String.valueOf(p2g + 1) + "</td>" +
        "<td>" + String.valueOf(p3g + 1) + "</td>" +
        "<td>" + String.valueOf(p4g + 1) + "</td>" +
        "<td>" + String.valueOf(p5g + 1) + "</td>" +
        "<td>" + String.valueOf(c1g + 1) + "</td>" +
        "<td>" + String.valueOf(c2g + 1) + "</td>" +
        "<td>" + String.valueOf(e1g + 1) + "</td>" +
        "<td>" + String.valueOf(e2g + 1) + "</td>" +
        "<td>" + String.valueOf(ng + 1) + "</td>";
        glStr += SyxUtil.LB + "</tr></table>";
        glStr += SyxUtil.LB + "<p></p>";

        glStr += SyxUtil.LB + "<h3>Unit Settings:</h3>";
        glStr += SyxUtil.LB + "<table border='1' cellpadding='3'>";
        glStr += SyxUtil.LB + "<tr><td>Direct Select Mode:</td><td>"  +  SyxUtil.printSw(ds)  + "</td></tr>";
        // With Direct Select on, the latch, stomp and stomp-preset rows print a grey N/A instead
        // of their stored values, mirroring how the editor disables those checkboxes.
        if (ds)   {
            glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;SW1 Latch:</td><td>" +
            "<font color='#888888'>" + "N/A" + "</font>" + "</td></tr>";
            glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;SW2 Latch:</td><td>" +
            "<font color='#888888'>" + "N/A" + "</font>" + "</td></tr>";
            glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;Enable Stomp Box Mode:</td><td>" +
            "<font color='#888888'>" + "N/A" + "</font>" + "</td></tr>";
            glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Stomp Presets:" +
            "</td><td>" +
            "<font color='#888888'>" + "N/A" + "</font>" + "</td></tr>";
        } else {
            glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;SW1 Latch:</td><td>"    +  SyxUtil.printSw(sw1)   + "</td></tr>";
            glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;SW2 Latch:</td><td>"    +  SyxUtil.printSw(sw2)   + "</td></tr>";
            glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;Enable Stomp Box Mode:</td><td>"    +  SyxUtil.printSw(stomp)   + "</td></tr>";
            // The stomp preset row uses FcbMessage.isStompMode() rather than the stomp field. It
            // shows the upper row as presets 6-10 and the lower row as presets 1-5.
            if (FcbMessage.isStompMode()) {
                glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Stomp Presets:</td><td>";
                if (stompUpper) {
                    glStr +=  "UPPER (6 - 10)";
                } else {
                    glStr +=  "LOWER (1 - 5)";
                }
                glStr += "</td></tr>";
            } else {
                glStr += SyxUtil.LB + "<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Stomp Presets:" +
                "</td><td>" +
                "<font color='#888888'>" + "N/A" + "</font>" + "</td></tr>";
            }
        }
        glStr += SyxUtil.LB + "<tr><td>MIDI Merge Mode:</td><td>"  +  SyxUtil.printSw(mrg)  + "</td></tr>";
        glStr += SyxUtil.LB + "<tr><td>Running Status Mode:</td><td>" +  SyxUtil.printSw(rs) + "</td></tr>";
        glStr += SyxUtil.LB + "<tr><td>Disable Tap-Tempo Messages:</td><td>" +  SyxUtil.printSw(tt) + "</td></tr>";
        glStr += SyxUtil.LB + "<tr><td>Invert SW1:</td><td>" +  SyxUtil.printSw(sw1I) + "</td></tr>";
        glStr += SyxUtil.LB + "<tr><td>Invert SW2:</td><td>" +  SyxUtil.printSw(sw2I) + "</td></tr>";
        glStr += SyxUtil.LB + "<tr><td>Block Repetative PC Messages:</td><td>" +  SyxUtil.printSw(blockRep)   + "</td></tr>";
        // Each vendor ID byte is converted with Integer.toHexString, so 32 becomes "20", and is
        // then passed to SyxUtil.zeroPad with width 2.
        glStr += SyxUtil.LB + "<tr><td>SYSEX Vendor ID:</td><td>&nbsp;" +
        SyxUtil.zeroPad(Integer.toHexString(mfgId1g),2) + "&nbsp;" +
        SyxUtil.zeroPad(Integer.toHexString(mfgId2g),2) + "&nbsp;" +
        SyxUtil.zeroPad(Integer.toHexString(mfgId3g),2) + "&nbsp;" +
        "</td></tr>";
        // Note velocity prints the raw field without the 0x7F mask that the velocity panel applies
        // when loading.
        glStr += SyxUtil.LB + "<tr><td>Note ON Velocity:</td><td>&nbsp;" +
        noteVelg + "&nbsp;" + "</td></tr>";
        glStr += SyxUtil.LB + "</table>";

        glStr += SyxUtil.LB + "</table>";
        glStr += SyxUtil.LB + "<p></p>";
        glStr += SyxUtil.LB + "<h3><font color='#888888'>Expresion Pedal Calibration:</h3>";
        glStr += SyxUtil.LB + "<table border='0' cellpadding='1'>";
        // Calibration values are formatted through SyxUtil.zeroPad with width 3 and shown in grey,
        // since they are read-only in this editor.
        glStr += SyxUtil.LB + "<tr><td><font color='#888888'>E1 Min:</font></td><td><font color='#888888'>" +
        SyxUtil.zeroPad(String.valueOf(e1ming), 3) +
        "</font></td></tr>";
        glStr += SyxUtil.LB + "<tr><td><font color='#888888'>E1 Max:</font></td><td><font color='#888888'>" +
        SyxUtil.zeroPad(String.valueOf(e1maxg), 3) +
        "</font></td></tr>";
        glStr += SyxUtil.LB + "<tr><td><font color='#888888'>E2 Min:</font></td><td><font color='#888888'>" +
        SyxUtil.zeroPad(String.valueOf(e2ming), 3) +
        "</font></td></tr>";
        glStr += SyxUtil.LB + "<tr><td><font color='#888888'>E2 Max:</font></td><td><font color='#888888'>" +
        SyxUtil.zeroPad(String.valueOf(e2maxg), 3) +
        "</font></td></tr>";
        glStr += SyxUtil.LB + "</table>";
        glStr += SyxUtil.LB + "<p></p>";

        glStr += SyxUtil.LB + "<hr></hr></font>";
        return glStr;
    }
}
