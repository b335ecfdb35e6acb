package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main class of the Elrilio FCB1010 editor for UnO/LG_UnO firmware.
 */
public class FcbApp {
	
	/**
	 * The single instance exists because createWorkspace and createMenuBar are instance methods
	 * and because the FcbMessage constructors receive it.
	 */
	protected static FcbApp fcbApp;
	
	protected static JFrame mainFrame;
	/**
	 * Tab 0 is the preset view and tab 1 the global view; both the change listener in
	 * createWorkspace and selectPresetViewOptions depend on that order.
	 */
	protected static JTabbedPane tabPane;
	private static JPanel presetPanel;
	private static JScrollPane presetScrollPane;
	/**
	 * The vertical box shown inside the preset scroll pane; each createWorkspace call replaces it
	 * with an empty one.
	 */
	protected static JPanel presetGridPane;
	protected static JScrollPane globalScrollPanel;
	protected static JPanel globalPanel;
	/**
	 * Kept so that components added to globalPanel can be placed through SpringLayout constraints.
	 */
	protected static SpringLayout gpLayout;
	/**
	 * The three status-bar labels: statLabel holds the current status text, and recLabel and
	 * trnLabel hold the input and output port names. setStatusMessage rewrites all three on every
	 * call.
	 */
	private static JLabel statLabel;
	private static JLabel recLabel;
	private static JLabel trnLabel;
	
	private static Cursor cNorm = new Cursor(Cursor.DEFAULT_CURSOR);
	private static Cursor cWait = new Cursor(Cursor.WAIT_CURSOR);

	private static JMenuItem miNewUnO;
	private static JMenuItem miOpen;
	protected static JMenuItem miSaveS;
	private static JMenuItem miSaveAs;
	private static JMenuItem miSaveR;
	private static JMenuItem miExit;
	
	private static JMenuItem moCopyPreset;
	private static JMenuItem moCopyBank;
	
	private static JMenuItem miRx;
	private static JMenuItem miTx;
	
	private static JMenuItem miMidiIn;
	private static JMenuItem miMidiOut;
	
	private static JMenuItem miGenOpt;
	private static JMenuItem miPresetViewOpt;
	
	private static JMenuItem miReport;
	private static JMenuItem miExpReport;
	private static JMenuItem miVerCheck;
	private static JMenuItem miLoopTest;
	private static JMenuItem miMidiWatch;
	private static JMenuItem miMidiBuilder;
	
	private static JMenuItem miUg;
	private static JMenuItem miAbout;
	private static JMenuItem miRel;
	private static JMenuItem miPrimer;
	
	/**
	 * Rebuilt by createOptionCBs on every Preset View Options command, together with the sixteen
	 * checkboxes above.
	 */
	protected static JPanel voPanel;
	
	/**
	 * Built once in main and reused by every General Options dialog, so its three checkboxes keep
	 * their state from one dialog to the next.
	 */
	protected static JPanel goptPanel;
	private static JCheckBox voP1CB;
	private static JCheckBox voP2CB;
	private static JCheckBox voP3CB;
	private static JCheckBox voP4CB;
	private static JCheckBox voP5CB;
	private static JCheckBox voC1CB;
	private static JCheckBox voC2CB;
	private static JCheckBox voE1CB;
	private static JCheckBox voE2CB;
	private static JCheckBox voNoteCB;
	private static JCheckBox voSw1CB;
	private static JCheckBox voSw2CB;
	private static JCheckBox voSyxCB;
	private static JCheckBox voTransposeCB;
	private static JCheckBox voStompCB;
	private static JCheckBox voToggleCB;
	
	/**
	 * Handlers read these boxes directly. The save box gates every Save Changes? prompt, and the
	 * connect box gates the cabling reminder shown before a MIDI request.
	 */
	protected static JCheckBox goptPromptForOverwrite;
	protected static JCheckBox goptPromptForSaveChg;
	protected static JCheckBox goptPromptForConnect;

	protected static final String appTitle = "Elrilio FCB1010 Editor";
	/**
	 * Appended to appTitle: a bracketed file path, a bracketed source tag, or empty. setDirty adds
	 * " *" after it.
	 */
	protected static String appTitleSfx = "";
	
	/**
	 * One chooser serves both the open and the save dialogs, so a save starts from the folder and
	 * file name of the last open, and the reverse.
	 */
	private static JFileChooser syxFc;
	private static JFileChooser syxRepFc;
	/**
	 * A new Timer is created for each MIDI request and cancelled when the wait ends.
	 */
	private static Timer timer;
	/**
	 * Shared between a waiting request method and the Timer thread's ListenTask. It is cleared
	 * before and after every request. Volatile, so the waiting loop sees the Timer thread's write.
	 */
	private static volatile boolean timeOut = false;
	
	/**
	 * Null until a message loads, and set to null again before each reload. The report and save
	 * commands can run only while their menu items are enabled.
	 */
	protected static FcbMessage message;

	private static FcbReport textReport;
	
	/**
	 * The .syx filter is used by the open and save dialogs, and the .htm filter by the report
	 * dialog.
	 */
	private static final SyxFileFilter syxFilter = new SyxFileFilter("syx", "MIDI System Exclusive Message file");
	private static final SyxFileFilter htmFilter = new SyxFileFilter("htm", "FCB1010 Report (HTML) File");

	/**
	 * Null when the message came from the blank resource or from a MIDI dump, which makes Save
	 * fall through to the Save As dialog.
	 */
	private static File sysexFile;
	private static File reportFile;
	
	/**
	 * Port names as MidiDevice.Info reports them. They are saved in preferences and matched by
	 * name at start-up, and stay null until a port is chosen or restored.
	 */
	protected static String midiInDevice;
	protected static String midiOutDevice;
	/**
	 * Window state, size and position, read by getPreferences and applied in main.
	 */
	private static String frmWinState;
	private static Dimension frmWindowDim;
	private static Point frmLocationPt;
	
	/**
	 * A snapshot of the installed MIDI devices, taken in main and refreshed by each device list
	 * method.
	 */
	private static MidiDevice.Info [] midiInfos;
	private static MidiDevice.Info inInfo;
	private static MidiDevice.Info outInfo;
	/**
	 * Resolved from inInfo and outInfo by getInPort and getOutPort; each request opens them and
	 * closes them again when it ends.
	 */
	protected static MidiDevice inDevice;
	protected static MidiDevice outDevice;
	
	/**
	 * The input port's transmitter. It is wired to ipReceiver for one request, then closed and set
	 * to null.
	 */
	protected static Transmitter ipXmtr;
	/**
	 * Created at the end of main; each request attaches it to a fresh transmitter.
	 */
	private static SyxReceiver ipReceiver;
	
	/**
	 * View options are kept as "true" or "false" text for the preferences file. Boolean.valueOf
	 * turns them back into booleans, and any text other than "true", in any letter case, reads as
	 * false.
	 */
	protected static String ShowP1 = "";
	protected static String ShowP2 = "";
	protected static String ShowP3 = "";
	protected static String ShowP4 = "";
	protected static String ShowP5 = "";
	protected static String ShowC1 = "";
	protected static String ShowC2 = "";
	protected static String ShowE1 = "";
	protected static String ShowE2 = "";
	protected static String ShowNote = "";
	protected static String ShowSW1 = "";
	protected static String ShowSW2 = "";
	protected static String ShowSyxCmd = "";
	protected static String ShowTranspose = "";
	protected static String ShowStompOpt = "";
	protected static String ShowToggleOpt = "";

	/**
	 * The stored text behind the three General Options checkboxes, in the same format as the view
	 * options.
	 */
	protected static String ShowConfOverwrite = "";
	protected static String ShowConfSaveChanges = "";
	protected static String ShowConnectMidi = "";
	
	/**
	 * The spinner that commitLastSpinner commits before a save; null when none has been recorded.
	 */
	protected static JSpinner lastSpinner;

/*****************************************************************************************************
 *
 * Main Method
 *
 ****************************************************************************************************/

	public static void main(String[] args) {
		// Any command-line argument skips the system look and feel, so Swing's default stays in
		// place.
		if (args.length==0){
			//attempt to set the look and feel to Java or system depending on what the OS supports
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				showError("Could not obtain System's look & feel - using Java look & feel", "Look & Feel");
			}
		}
		
		// Both choosers must exist before getPreferences sets their folders.
		syxFc = new JFileChooser();
		syxRepFc = new JFileChooser();
		
		// Filled before getPreferences, which matches the stored port names against this list.
		midiInfos = MidiSystem.getMidiDeviceInfo();
		
		mainFrame = new JFrame(appTitle);
		fcbApp = new FcbApp();
		
		mainFrame.setJMenuBar(fcbApp.createMenuBar());
		
		// Runs before the checkbox builders and before the frame is sized, because both read the
		// fields it sets.
		getPreferences();
		createOptionCBs();
		createGenOptionCBs();
		
		mainFrame.setSize(frmWindowDim);
		mainFrame.setLocation(frmLocationPt);
		
		mainFrame.setContentPane(fcbApp.createWorkspace());
		// The stored state is an int held as text, for example "6", which is Frame.MAXIMIZED_BOTH,
		// or "0" for a normal window.
		mainFrame.setExtendedState(Integer.valueOf(frmWinState).intValue());
		
		// The window listener decides whether closing ends the program.
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing (WindowEvent e) {
				exitSyx(true);
			}
		});
		
		// The icon is loaded from the class path, with the path relative to the class-path root.
		URL imgIconURL = ClassLoader.getSystemResource("ElriLio/fcbEditor/images/iconLogo.png");
		mainFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imgIconURL)); 
		// Fills the MIDI IN and MIDI OUT cells with the restored port names.
		setStatusMessage("");
		mainFrame.setVisible(true);

		// Every request attaches this receiver to the input transmitter, so it must exist before
		// any MIDI menu item runs.
		ipReceiver = new SyxReceiver();
	}

/*****************************************************************************************************
 *
 * Main panel layouts
 *
 ****************************************************************************************************/

	/**
	 * Creates the main workspace.
	 * @return JPanel workspace panel.
	 */
	private JPanel createWorkspace(){
		// Each call builds new tab, preset and global panels and new status labels, and stores
		// them in the static fields. The previous workspace is dropped once the caller installs
		// the returned panel.
		GridBagLayout gb = new GridBagLayout();
		
		JPanel syxPane = new JPanel();
		syxPane.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		syxPane.setLayout(gb);
		
		tabPane = new JTabbedPane();
		
		JPanel statPane = new JPanel();
		statPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Four equal cells: the status text, a blank cell, the input port name and the output port
		// name.
		statPane.setLayout(new GridLayout(1,4,2,2));
		
		statLabel = new JLabel(" ");
		statLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
		statLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),BorderFactory.createEmptyBorder(0, 2, 0, 0)));
		
		JLabel futureLabel = new JLabel(" ");
		futureLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
		futureLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
		recLabel = new JLabel("");
		recLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
		recLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),BorderFactory.createEmptyBorder(0, 2, 0, 0)));
		
		trnLabel = new JLabel("");
		trnLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
		trnLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),BorderFactory.createEmptyBorder(0, 2, 0, 0)));
		
		statPane.add(statLabel);
		statPane.add(futureLabel);
		statPane.add(recLabel);
		statPane.add(trnLabel);
		
		presetPanel = createPresetView();
		tabPane.add(presetPanel);
		tabPane.add(createGlobalView());
		
		// Only a return to tab 0 does any work. The preset panels are rebuilt when
		// FcbGlobal.rebuildPresetView was set, the flag is cleared, and focus moves on from the
		// second component of the first preset panel.
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				switch (tabPane.getSelectedIndex()){
					case 0:
						if (FcbGlobal.rebuildPresetView == true) {FcbMessage.showPresets();}
						FcbGlobal.rebuildPresetView = false;
						// A NullPointerException from this lookup is ignored, so the tab switch
						// still completes when the panels it reaches are absent.
						try{
							FcbMessage.patchPanel[0].getComponent(1).transferFocus();
						}
						catch (NullPointerException npe){
						}
						break;
				}
			}
		});
		
		// The tab pane takes all extra space in both directions. The status bar row below has
		// weighty 0, so it only stretches horizontally.
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		syxPane.add(tabPane,c);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 0.0;
		c.gridwidth = 3;
		c.gridheight = 2;
		c.gridx = 0;
		c.gridy = 1;
		syxPane.add(statPane,c);
		
		syxPane.setOpaque(true);
		return syxPane;
	}

	/**
	 * Creates the "Preset View" panel.
	 * @param none.
	 * @return	JPanel Preset View panel.
	 */
	private JPanel createPresetView(){
		JPanel syxPresetPane = new JPanel();
		syxPresetPane.setLayout(new BoxLayout(syxPresetPane, BoxLayout.Y_AXIS));
		syxPresetPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(" Edit Presets "),BorderFactory.createEmptyBorder(2,2,2,2)));
		syxPresetPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// JTabbedPane.add(Component) takes the tab title from the component's name, so these names
		// become the tab labels.
		syxPresetPane.setName("Presets");
		
		presetGridPane = new JPanel();
		presetGridPane.setLayout(new BoxLayout(presetGridPane, BoxLayout.Y_AXIS));
		
		// Kept in presetScrollPane so that tweakScrollbar can adjust it later.
		presetScrollPane= new JScrollPane(presetGridPane);
		presetScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		syxPresetPane.add(presetScrollPane);
		
		return syxPresetPane;
	}
	
	/**
	 * Sets the preset view's scroll unit increment from the scrollbar's maximum,
	 * deferred until the inserted panels have been laid out.
	 */
	protected static void tweakScrollbar() {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// Integer division: a maximum of 4950 gives 4950/100+1 = 50. The +1 keeps the
				// increment at least 1 when the maximum is below 100.
				presetScrollPane.getVerticalScrollBar().setUnitIncrement(presetScrollPane.getVerticalScrollBar().getMaximum()/100 + 1);
			}
			
		});
	}
	
	/**
	 * Creates the "Global View" panel.
	 * @param none.
	 * @return JScrollPane Global View scrollable panel.
	 */
	private JScrollPane createGlobalView(){
		//Create the Global panel.
		globalPanel = new JPanel();
		gpLayout = new SpringLayout();
		globalPanel.setLayout(gpLayout);
		globalPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		globalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		globalPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		globalScrollPanel = new JScrollPane(globalPanel);
		globalScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		globalScrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		globalScrollPanel.setName("Global Settings");

		return globalScrollPanel;
	}

/*****************************************************************************************************
 *
 * Menu bar and associated listener methods
 *
 ****************************************************************************************************/

	/**
	 * Creates the entire menu bar for the Elrilio application.
	 * Items that need a loaded message start disabled.
	 * @param none.
	 * @return JMenuBar menu bar for Elrilio object.
	 */
	private JMenuBar createMenuBar(){
		JMenuBar fcbMenuBar = new JMenuBar();
		JMenu fcbFileMenu = new JMenu("File");
		fcbFileMenu.setMnemonic(KeyEvent.VK_F);
		
		// Each handler brackets its work with the wait cursor. openSysexFile also resets the
		// cursor itself when the chooser is cancelled.
		miOpen = new JMenuItem("Open",KeyEvent.VK_O);
		miOpen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setStatusMessage("Opening File...");
				setCursor(true);
				openSysexFile();
				setCursor(false);
			}
		});
			
		miNewUnO = new JMenuItem("New Blank UnO Message",KeyEvent.VK_N);
		miNewUnO.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setStatusMessage("Opening Blank UnO Message...");
				setCursor(true);
				openNewBlank("newUnoFcb1010Message.syx");
				setCursor(false);
			}
		});
			
		// With a known file, Save writes straight to it and shows no name or overwrite dialog.
		// Without one, it runs the full Save As path, including its prompts.
		miSaveS = new JMenuItem("Save SYSEX File",KeyEvent.VK_S);
		miSaveS.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setCursor(true);
				if (sysexFile != null) {
					try {
						message.saveSyx(sysexFile);
					} catch (IOException ioe) {
						showError(ioe.getMessage(), "Save SysEx File");
					}
				} else {
					saveSysexFile();
				}
				setCursor(false);
			}
		});
		
		miSaveAs = new JMenuItem("Save As...",KeyEvent.VK_A);
		miSaveAs.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setCursor(true);
				saveSysexFile();
				setCursor(false);
			}
		});

		miSaveR = new JMenuItem("Save Report",KeyEvent.VK_R);
		miSaveR.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setCursor(true);
				saveReportFile();
				setCursor(false);
			}
		});
			
		miExit = new JMenuItem("Exit",KeyEvent.VK_X);
		miExit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				exitSyx(false);
			}
		});
			
		JMenu fcbEditMenu = new JMenu("Edit");
		fcbEditMenu.setMnemonic(KeyEvent.VK_E);
			
		moCopyPreset = new JMenuItem("Copy/Swap Preset",KeyEvent.VK_P);
		moCopyPreset.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FcbMessage.showCopy(false);
			}
		});
			
		moCopyBank = new JMenuItem("Copy/Swap Bank",KeyEvent.VK_B);
		moCopyBank.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FcbMessage.showCopy(true);
			}
		});
			
		JMenu fcbMidiMenu = new JMenu("MIDI");
		fcbMidiMenu.setMnemonic(KeyEvent.VK_M);
			
		miRx = new JMenuItem("Get Patch Dump",KeyEvent.VK_G);
		miRx.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The Save Changes? prompt appears only when there are unsaved changes and the
				// general option asks for it. Declining still fetches, and accepting fetches only
				// after the save completes.
				if (miSaveS.isEnabled() & goptPromptForSaveChg.isSelected()) {
					switch(showChgConfirmDialog("Save Changes?", "Get FCB1010 SysEx Message", false)) {
						case JOptionPane.YES_OPTION:
							setCursor(true);
							// The dump is requested only after the save has actually written a
							// file.
							if (saveSysexFile()) {
								getMidiSyxDump();
							}
							break;
						case JOptionPane.NO_OPTION:
							setCursor(true);
							getMidiSyxDump();
							break;
						// Cancel or closing the prompt returns here, before the cursor was ever
						// changed.
						default:
							return;
					}
				} else {
					setCursor(true);
					getMidiSyxDump();
				}
				setCursor(false);
			}
		});
		
		// Send Patch Dump stays disabled until messageIsLoaded turns it on.
		miTx = new JMenuItem("Send Patch Dump",KeyEvent.VK_T);
		miTx.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setCursor(true);
				xmitSysex();
				setCursor(false);
			}
		});
		
		// The status text shows while the modal selection dialog is open and is reset after it
		// closes.
		miMidiIn = new JMenuItem("Select Input Device",KeyEvent.VK_I);
		miMidiIn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setStatusMessage("Selecting MIDI Input Port...");
				selectMidiInputConection();
				setStatusMessage(" ");
			}
		});
		
		miMidiOut = new JMenuItem("Select Output Device",KeyEvent.VK_O);
		miMidiOut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setStatusMessage("Selecting MIDI Output Port...");
				selectMidiOutputConection();
				setStatusMessage(" ");
			}
		});
			
		JMenu fcbToolMenu = new JMenu("Tools");
		fcbToolMenu.setMnemonic(KeyEvent.VK_T);
			
		miGenOpt = new JMenuItem("General Options",KeyEvent.VK_G);
		miGenOpt.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				selectGeneralOptions();
			}
		});
			
		// Because the checkboxes are built anew each time, the item listeners added by
		// selectPresetViewOptions land on fresh boxes and do not pile up.
		miPresetViewOpt = new JMenuItem("Preset View Options",KeyEvent.VK_V);
		miPresetViewOpt.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				createOptionCBs();
				selectPresetViewOptions();
			}
		});
		
		miReport = new JMenuItem("Show Report",KeyEvent.VK_R);
		miReport.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				showReport(false);
			}
		});
		
		miExpReport = new JMenuItem("Show Expanded Report",KeyEvent.VK_Q);
		miExpReport.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				showReport(true);
			}
		});
				
		miVerCheck = new JMenuItem("Check FCB1010 Firmware Version",KeyEvent.VK_V);
		miVerCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setCursor(true);
				getFcbInf();
				setCursor(false);
			}
		});
		
		miLoopTest = new JMenuItem("Perform MIDI Loop Test",KeyEvent.VK_L);
		miLoopTest.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setCursor(true);
				runLoopTest();
				setCursor(false);
			}
		});
		
		// Without a stored output port name, the user confirms and then picks one. The builder
		// opens afterwards with whatever the selection dialog ended with.
		miMidiBuilder = new JMenuItem("MIDI Message Builder",KeyEvent.VK_M);
		miMidiBuilder.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(midiOutDevice==null||midiOutDevice=="") {
					if(!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) return;
					selectMidiOutputConection();
				}
				setCursor(true);
				new MessageBuilderDialog();
				setCursor(false);
			}
		});
		
		// The same pattern as the builder, applied to the watch window and the input port.
		miMidiWatch = new JMenuItem("MIDI Watch Window",KeyEvent.VK_W);
		miMidiWatch.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(midiInDevice==null||midiInDevice=="") {
					if(!showConfirmDialog("A MIDI input device must first be selected.", "No input device")) return;
					selectMidiInputConection();
				}
				setCursor(true);
				new MidiWatchDialog();
				setCursor(false);
			}
		});
		
		JMenu fcbHelpMenu = new JMenu("Help");
		fcbHelpMenu.setMnemonic(KeyEvent.VK_H);
			
		miUg = new JMenuItem("User Guide",KeyEvent.VK_U);
		miUg.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setCursor(true);
				new HelpFrame();
				setCursor(false);
			}
		});
			
		miAbout = new JMenuItem("About FCB1010 Editor",KeyEvent.VK_A);
		miAbout.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				new AboutDialog();
			}
		});
			
		miRel = new JMenuItem("Release Notes",KeyEvent.VK_R);
		miRel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				new RelNoteDialog();
			}
		});
		
		miPrimer = new JMenuItem("MIDI Primer for FCB1010 Users",KeyEvent.VK_M);
		miPrimer.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setCursor(true);
				new MidiPrimerFrame();
				setCursor(false);
			}
		});
			
		//Add the menus to the menu bar.
		fcbMenuBar.add(fcbFileMenu);
		fcbMenuBar.add(fcbEditMenu);
		fcbMenuBar.add(fcbMidiMenu);
		fcbMenuBar.add(fcbToolMenu);
		fcbMenuBar.add(fcbHelpMenu);
			
		//Add the menu items to the file menu.
		fcbFileMenu.add(miNewUnO);
		// Accelerators are Ctrl plus a letter. Mnemonics apply only within their own menu, so
		// miOpen and miMidiOut can both use O.
		miNewUnO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK));
		fcbFileMenu.add(miOpen);
		miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK));
		fcbFileMenu.addSeparator();
		fcbFileMenu.add(miSaveS);
		miSaveS.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK));
		fcbFileMenu.add(miSaveAs);
		miSaveAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_MASK));
		fcbFileMenu.addSeparator();
		fcbFileMenu.add(miSaveR);
		fcbFileMenu.addSeparator();
		fcbFileMenu.add(miExit);
		miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK));
		
		//Add the menu item to the edit menu.
		fcbEditMenu.add(moCopyPreset);
		moCopyPreset.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
		fcbEditMenu.add(moCopyBank);
		moCopyBank.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,InputEvent.CTRL_MASK));

		//Add the menu items to the MIDI menu.
		fcbMidiMenu.add(miRx);
		miRx.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,InputEvent.CTRL_MASK));
		fcbMidiMenu.add(miTx);
		miTx.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,InputEvent.CTRL_MASK));
		fcbMidiMenu.addSeparator();
		fcbMidiMenu.add(miMidiIn);
		fcbMidiMenu.add(miMidiOut);
		
		//Add the menu items to the help menu.
		fcbHelpMenu.add(miUg);
		miUg.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,InputEvent.CTRL_MASK));
		fcbHelpMenu.addSeparator();
		fcbHelpMenu.add(miAbout);
		fcbHelpMenu.add(miRel);
		fcbHelpMenu.addSeparator();
		fcbHelpMenu.add(miPrimer);
		
		//Add the menu items to the tool menu.
		fcbToolMenu.add(miGenOpt);
		fcbToolMenu.add(miPresetViewOpt);
		miPresetViewOpt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK));
		fcbToolMenu.addSeparator();
		fcbToolMenu.add(miReport);
		miReport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,InputEvent.CTRL_MASK));
		fcbToolMenu.add(miExpReport);
		miExpReport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,InputEvent.CTRL_MASK));
		// The expanded report item stays hidden, but messageIsLoaded and messageIsUnloaded still
		// switch its enabled state.
		miExpReport.setVisible(false);
		fcbToolMenu.add(miVerCheck);
		miVerCheck.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_MASK));
		fcbToolMenu.add(miLoopTest);
		miLoopTest.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.CTRL_MASK));
		fcbToolMenu.addSeparator();
		fcbToolMenu.add(miMidiWatch);
		miMidiWatch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,InputEvent.CTRL_MASK));
		fcbToolMenu.add(miMidiBuilder);
		miMidiBuilder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,InputEvent.CTRL_MASK));		

		//initial enabled states
		fcbFileMenu.setEnabled(true);
		fcbEditMenu.setEnabled(true);
		fcbMidiMenu.setEnabled(true);
		fcbToolMenu.setEnabled(true);
		fcbHelpMenu.setEnabled(true);
		
		// Items that need a message start disabled; messageIsLoaded and messageIsUnloaded switch
		// them later.
		miOpen.setEnabled(true);
		// Whether Save is enabled also serves as the unsaved-changes flag. setDirty turns it on,
		// messageIsLoaded, messageIsUnloaded and a completed xmitSysex turn it off, and every Save
		// Changes? prompt tests it.
		miSaveS.setEnabled(false);
		miSaveAs.setEnabled(false);
		miSaveR.setEnabled(false);
		miExit.setEnabled(true);

		moCopyPreset.setEnabled(false);
		moCopyBank.setEnabled(false);
		
		miRx.setEnabled(true);
		miTx.setEnabled(false);
		miMidiIn.setEnabled(true);
		miMidiOut.setEnabled(true);
		
		miGenOpt.setEnabled(true);
		miPresetViewOpt.setEnabled(true);
		
		miReport.setEnabled(false);
		miExpReport.setEnabled(false);
		miMidiWatch.setEnabled(true);
		miMidiBuilder.setEnabled(true);
		miVerCheck.setEnabled(true);
		miLoopTest.setEnabled(true);
		
		miUg.setEnabled(true);
		miAbout.setEnabled(true);
		miRel.setEnabled(true);
		miPrimer.setEnabled(true);

		return fcbMenuBar;
	}

	/**
	 * Opens a System Exclusive File and stores it for later editing.
	 * No parameters are passed, no return values are received, all data resides in class fields.
	 */
	private void openSysexFile() {
		// The file is chosen before the Save Changes? prompt, so cancelling the chooser never
		// shows the prompt.
		syxFc.setFileFilter(syxFilter);
		int returnVal = syxFc.showOpenDialog(mainFrame);
		
		if (returnVal==JFileChooser.APPROVE_OPTION) {
			if (miSaveS.isEnabled() & goptPromptForSaveChg.isSelected()) {
				switch(showChgConfirmDialog("Save Changes?", "Open FCB1010 SysEx Message", false)) {
					case JOptionPane.YES_OPTION:
						// The save dialog shares syxFc, so the file chosen to open is picked again
						// after a completed save.
						File chosen = syxFc.getSelectedFile();
						if (saveSysexFile()) {
							syxFc.setSelectedFile(chosen);
							openIt();
						}
						break;
					case JOptionPane.NO_OPTION:
						openIt();
						break;
					// Cancel keeps the current message. Closing the prompt matches no case and
					// also keeps it.
					case JOptionPane.CANCEL_OPTION:
						break;
				}
			}
			else {openIt();}
		}
		else {setStatusMessage(" ");setCursor(false);}
	}
	
	/**
	 * Loads the file picked in syxFc into a fresh workspace. On a read or format error it clears
	 * the title suffix, turns off the items that need a message and returns with message null.
	 */
	private static void openIt() {
		// message is cleared and a new workspace installed before parsing, so a failed parse
		// leaves an empty workspace with message null.
		setStatusMessage("Creating Editing Panels...");
		setCursor(true);
		message = null;
		mainFrame.setContentPane(fcbApp.createWorkspace());
		
		sysexFile = syxFc.getSelectedFile();
		
		try {
			message = new FcbMessage(sysexFile, fcbApp);
		} catch (BadFormatException bfe) {
			setStatusMessage(" ");
			appTitleSfx = "";
			mainFrame.setTitle(appTitle + appTitleSfx);
			messageIsUnloaded();
			showError(bfe.getMessage(), "Open File");
			return;
		} catch (IOException ioe) {
			setStatusMessage(" ");
			appTitleSfx = "";
			mainFrame.setTitle(appTitle + appTitleSfx);
			messageIsUnloaded();
			showError(ioe.getMessage(), "Open File");
			return;
		}
		// The folder is remembered only after a successful parse.
		SyxUtil.setPref("workingSyxDir", syxFc.getCurrentDirectory().getAbsolutePath());
		
		loadMessage();
		
		// The title shows the full path of the loaded file.
		appTitleSfx = " - [" + sysexFile.toString() + "]";
		mainFrame.setTitle(appTitle + appTitleSfx);

		setStatusMessage(" ");
	}
	
	private void openNewBlank(String fileNm) {
		// The blank message ships as a class-path resource. Its stream is opened before any
		// prompt, and a failure to open it ends the command.
		URL newURL = ClassLoader.getSystemResource("ElriLio/fcbEditor/documents/" + fileNm);
		InputStream is;
		try {
			is = newURL.openStream();
		} catch (IOException ioe) {
			showError(ioe.getMessage(), "Open New");
			return;
		}
		
		// As with Open, YES loads the blank message only after a completed save.
		if (miSaveS.isEnabled() & goptPromptForSaveChg.isSelected()) {
			switch(showChgConfirmDialog("Save Changes?", "Create New FCB1010 SysEx Message", false)) {
				case JOptionPane.YES_OPTION:
					if (saveSysexFile()) { openStream(is); }
					break;
				case JOptionPane.NO_OPTION:
					openStream(is);
					break;
				case JOptionPane.CANCEL_OPTION:
					break;
			}
		}
		else {openStream(is);}
	}
	
	/**
	 * Loads a message from a stream into a fresh workspace and labels it as new, with no file
	 * behind it.
	 */
	private static void openStream(InputStream is) {
		setStatusMessage("Creating Editing Panels...");
		setCursor(true);
		message = null;
		mainFrame.setContentPane(fcbApp.createWorkspace());
		
		try {
			message = new FcbMessage(is, fcbApp);
			// The stream is closed here, after a successful parse.
			is.close();
		} catch (BadFormatException bfe) {
			showError(bfe.getMessage(), "Open New");
		} catch (IOException ioe) {
			showError(ioe.getMessage(), "Open New");
		}
		
		loadMessage();
		
		appTitleSfx = " - [new message]";
		mainFrame.setTitle(appTitle + appTitleSfx);

		setStatusMessage(" ");
		// Cleared so that the next Save asks for a file name.
		sysexFile = null;
	}
	
	/**
	 * Commits a pending typed value only when lastSpinner is a ContSpinner; a null lastSpinner or
	 * any other spinner type is left alone.
	 */
	private static void commitLastSpinner() {
		if (lastSpinner != null) {
			if (lastSpinner instanceof ContSpinner) {
				// A value typed into the last focused spinner is not committed while its field keeps
				// the focus, as it does while a menu is used. Text that is not a number is left out.
				try {
					lastSpinner.commitEdit();
				} catch (java.text.ParseException pe) {
				}
			}
		}
	}

	/**
	 * Saves a System Exclusive File. It checks for existing file, asks about over-writing.
	 * It asks for a filename selection from the user and writes out data read from class fields.
	 * @return true if the file was written.
	 */
	private static boolean saveSysexFile() {
		// Returns false when the dialog is cancelled, the overwrite is declined or the write
		// fails. Open, New, Get Patch Dump and Exit continue only when it returns true.
		boolean saved = false;
		commitLastSpinner();
		syxFc.setFileFilter(syxFilter);
		int returnVal = syxFc.showSaveDialog(mainFrame);
		
		if (returnVal==JFileChooser.APPROVE_OPTION) {
			String pathname = syxFc.getCurrentDirectory().getAbsolutePath();
			String filename = syxFc.getSelectedFile().getName();
			// Any other extension is replaced by .syx, and the check is case-sensitive: "bank"
			// becomes "bank.syx", "my.bank.txt" becomes "my.bank.syx", and "A.SYX" becomes
			// "A.syx".
			if (!filename.endsWith(".syx")) {
				if (filename.indexOf(".")==-1){
					filename = filename + ".syx";
				} else {
					filename = filename.substring(0, filename.lastIndexOf(".")) + ".syx";
				}
			}
			// The folder comes from the chooser's current directory, not from the parent of the
			// typed name.
			sysexFile = new File(pathname, filename);
			
			//Ask before overwriting an existing file.
			if (sysexFile.exists()) {
				// Declining the overwrite writes nothing and leaves saved false.
				int choice = JOptionPane.showConfirmDialog(mainFrame, "File " + filename + " already exists.  Overwrite?", "Confirm Overwrite", JOptionPane.YES_NO_OPTION);
				if (choice == JOptionPane.YES_OPTION) {
					// Selecting the normalised file makes the chooser offer it next time.
					syxFc.setSelectedFile(sysexFile);
					try {
						message.saveSyx(sysexFile);
						saved = true;
					} catch (IOException ioe) {
						showError(ioe.getMessage(), "Save SysEx File");
					}
					// The folder preference is stored whether or not the write succeeded.
					SyxUtil.setPref("workingSyxDir", syxFc.getCurrentDirectory().getAbsolutePath());
				}
			}
			else {
				try {
					message.saveSyx(sysexFile);
					saved = true;
				} catch (IOException ioe) {
					showError(ioe.getMessage(), "Save SysEx File");
				}
				SyxUtil.setPref("workingSyxDir", syxFc.getCurrentDirectory().getAbsolutePath());
			}
		}
		return saved;
	}

	/**
	 * Writes the report to a temporary HTML file and opens it in the browser.
	 * @param expanded true for the expanded report, false for the conventional report.
	 */
	private static void showReport(boolean expanded) {
		// Uses one fixed file in the working directory, overwritten on each call, and hands its
		// path to BareBonesBrowserLaunch.openURL.
		String fileNm = System.getProperty("user.dir") + System.getProperty("file.separator") + "tmpFcb1010Report.htm";
		File tempReportFile = new File(fileNm);
		FcbReport rpt = new FcbReport(message.printFormattedReport(expanded));
		try {
			rpt.save(tempReportFile);
			BareBonesBrowserLaunch.openURL(fileNm);
		} catch (IOException ioe) {
			showError(ioe.getMessage(), "Load Report");
		}
	}

	/**
	 * Writes out a report summarising the contents of the current message.
	 * Saves to disk at a location chosen by the user.
	 */
	private static void saveReportFile() {
		// The report folder preference is stored as soon as a name is approved, before the
		// overwrite check.
		syxRepFc.setFileFilter(htmFilter);
		int returnVal = syxRepFc.showSaveDialog(mainFrame);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String pathname = syxRepFc.getCurrentDirectory().getAbsolutePath();
			String filename = syxRepFc.getSelectedFile().getName();
			SyxUtil.setPref("workingTxtDir", pathname);
			// The .htm rule works like the .syx rule: "notes" becomes "notes.htm" and "r.html"
			// becomes "r.htm".
			if (!filename.endsWith(".htm")) {
				if (filename.indexOf(".")==-1){
					filename = filename + ".htm";
				} else {
					filename = filename.substring(0, filename.lastIndexOf("."))+".htm";
				}
			}
			
			reportFile = new File(pathname, filename);
			
			if (reportFile.exists()) {
				int choice = JOptionPane.showConfirmDialog(mainFrame, "File " + filename + " already exists.  Overwrite?", "Confirm Overwrite", JOptionPane.YES_NO_OPTION);
				if (choice == JOptionPane.NO_OPTION) {
					return;
				}
			}
			syxRepFc.setSelectedFile(reportFile);
			
			// Saved reports always use the conventional form; only showReport offers the expanded
			// one.
			textReport = new FcbReport(message.printFormattedReport(false));
			
			try {
				textReport.save(reportFile);
			} catch (IOException ioe) {
				showError(ioe.getMessage(), "Save SysEx Report");
			}
		}
	}
	
/*****************************************************************************************************
 *
 * MIDI methods
 *
 ****************************************************************************************************/

	/**
	 * Obtains a list of connected MIDI receivers.
	 * @param none.
	 * @return Vector of MIDI receiver information objects.
	 */
	private static Vector listMidiOutputDevices(){
		
		// The device list is rebuilt on each call, so devices connected since start-up appear.
		midiInfos = MidiSystem.getMidiDeviceInfo();
		
		//vector to store MIDI receivers.
		Vector recList = new Vector();
		
		for (int j = 0; j < midiInfos.length; j++) {
			try {
				// getMaxReceivers returns -1 for unlimited and 0 for none, so any non-zero count
				// marks a device that can take output.
				if (MidiSystem.getMidiDevice(midiInfos[j]).getMaxReceivers() != 0){
					recList.add(midiInfos[j]);
				}
			} catch (MidiUnavailableException mue) {
				showError("Error while listing MIDI output devices : " + mue.getMessage(), "List Output Devices");
			}
		}
		return recList;
	}
	
	/**
	 * Works like listMidiOutputDevices but keeps devices with a non-zero transmitter count, that
	 * is, devices that can deliver input.
	 */
	private static Vector listMidiInputDevices(){
		
		midiInfos = MidiSystem.getMidiDeviceInfo();
		
		//vector to store MIDI transmitters.
		Vector xmtrList = new Vector();
		
		for (int j = 0; j < midiInfos.length; j++) {
			try {
				if (MidiSystem.getMidiDevice(midiInfos[j]).getMaxTransmitters() != 0){
					xmtrList.add(midiInfos[j]);
				}
			} catch (MidiUnavailableException mue) {
				showError("Error while listing MIDI input devices : " + mue.getMessage(), "List Input Devices");
			}
		}
		return xmtrList;
	}
	
	/**
	 * Lets the user choose the MIDI output device and stores the choice.
	 */
	protected static void selectMidiOutputConection(){
		int opChoice;
		String msgTtl = "MIDI Output";
		//list of MIDI receivers.
		Vector recList = listMidiOutputDevices();
		
		JPanel	midiOutPanel = new JPanel();
		midiOutPanel.setLayout(new BoxLayout(midiOutPanel, BoxLayout.Y_AXIS));
		midiOutPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(" Select the MIDI output device. "),BorderFactory.createEmptyBorder(2,2,2,2)));
		
		JList outList = new JList(recList);
		outList.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		outList.setVisibleRowCount(-1);
		outList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		outList.setMinimumSize(new Dimension(300,300));
		midiOutPanel.add(outList);
		
		// Preselects the stored port. If two entries share its name, the later one wins.
		for (int i=0;i < recList.size(); i++) {
			if (recList.get(i).toString().equals(midiOutDevice)){
				outList.setSelectedIndex(i);
			}
		}
		
		opChoice = JOptionPane.showConfirmDialog(mainFrame, midiOutPanel, msgTtl, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		
		switch (opChoice) {
			// Cancel or closing the dialog keeps the previous device.
			case JOptionPane.OK_OPTION :
				// Pressing OK with nothing selected keeps the previous port.
				if (outList.getSelectedIndex()==-1){
					showError("No device was selected.", "Select Device");
					break;
				}
				// MidiDevice.Info.toString gives the device name, the same text getPreferences
				// compares with getName at start-up.
				midiOutDevice = recList.get(outList.getSelectedIndex()).toString();
				SyxUtil.setPref("midiOutDevice", midiOutDevice);
				outInfo = (MidiDevice.Info) recList.get(outList.getSelectedIndex());
				// getOutPort turns the chosen info into outDevice.
				getOutPort();
				break;
			default:
				break;
		}
	}

	/**
	 * Lets the user choose the MIDI input device and stores the choice.
	 */
	private static void selectMidiInputConection(){
		int opChoice;
		String msgTtl = "MIDI Input";
		//list of MIDI transmitters.
		Vector xmtrList = listMidiInputDevices();
		
		JPanel	midiInPanel = new JPanel();
		midiInPanel.setLayout(new BoxLayout(midiInPanel, BoxLayout.Y_AXIS));
		midiInPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(" Select the MIDI input device. "),BorderFactory.createEmptyBorder(2,2,2,2)));
		
		JList inList = new JList(xmtrList);
		inList.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		inList.setVisibleRowCount(-1);
		inList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		inList.setMinimumSize(new Dimension(300,300));
		midiInPanel.add(inList);

		for (int i=0;i < xmtrList.size(); i++) {
			if (xmtrList.get(i).toString().equals(midiInDevice)){
				inList.setSelectedIndex(i);
			}
		}
		
		opChoice = JOptionPane.showConfirmDialog(mainFrame, midiInPanel, msgTtl, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		
		switch (opChoice) {
			case JOptionPane.OK_OPTION :
				if (inList.getSelectedIndex()==-1){
					showError("No device was selected.", "Select Device");
					break;
				}
				// Stored under the preference key "midiInputDevice", which getPreferences reads
				// back.
				midiInDevice = xmtrList.get(inList.getSelectedIndex()).toString();
				SyxUtil.setPref("midiInputDevice", midiInDevice);
				inInfo = (MidiDevice.Info) xmtrList.get(inList.getSelectedIndex());
				getInPort();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Asks the unit for its patch dump and, when a complete reply arrives in time, loads it as the
	 * current message in a new workspace. The ports are opened for this request only and closed
	 * again on the success, time-out and parse-failure paths.
	 */
	private static void getMidiSyxDump() {
		setStatusMessage("Requesting dump from unit...");
		// Clearing both flags first keeps an earlier reply or time-out from ending this wait at
		// once.
		SyxReceiver.messageComplete = false;
		timeOut = false;
		SysexMessage reqMsg = new SysexMessage();
		// Both ports are closed first, so the open calls below start from closed devices whatever
		// an earlier request left behind.
		if(inDevice != null){inDevice.close();}
		if(outDevice != null){outDevice.close();}
		
		// With no input port name stored, the user confirms and then picks one; declining ends the
		// request.
		if(midiInDevice==null||midiInDevice=="") {
			if(!showConfirmDialog("A MIDI input device must first be selected.", "No input device")) return;
			selectMidiInputConection();
		}
		
		if(midiOutDevice==null||midiOutDevice=="") {
			if(!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) return;
			selectMidiOutputConection();
		}
		
		// The cabling reminder appears only when the general option asks for it, and declining it
		// cancels the request.
		if(goptPromptForConnect.isSelected()) {
			if(!showConfirmDialog("Connect the FCB1010's input to " + midiOutDevice + " and connect the FCB1010's output to " + midiInDevice + ".","Connect External Device")) return;
		}
		
		setStatusMessage("Requesting SYSEX Dump");
		
		try {
			// The request bytes come from FcbMessage.DUMP_REQ.
			reqMsg.setMessage(FcbMessage.DUMP_REQ,FcbMessage.DUMP_REQ.length);
		} catch ( InvalidMidiDataException ime ) {
			showError("Attempted to create invalid MIDI message.", "Sending MIDI");
			return;
		}
		
		// When no input device was resolved, inDevice is null and getTransmitter throws the
		// NullPointerException handled below.
		try {
			ipXmtr = inDevice.getTransmitter();
			ipXmtr.setReceiver(ipReceiver);
		} catch (MidiUnavailableException mue) {
			showError("MIDI input device is not responding.", "Sending MIDI");
			if (ipXmtr != null) {ipXmtr.close();}
			ipXmtr = null;
			return;
		} catch (NullPointerException npe) {
			showError("MIDI input device is not available.", "Sending MIDI");
			ipXmtr = null;
			return;
		}
		if (inDevice == null){
			showInfMessage(midiInDevice + " is not available.", "MIDI Input Device");
			return;
		}
		// The transmitter is wired to ipReceiver before the input port opens. Both ports are open
		// before the request goes out, so any reply finds the receiver in place.
		try {
			inDevice.open();
		} catch (MidiUnavailableException mue) {
			showError("MIDI device is not responding.", "Sending MIDI");
			ipXmtr.close();
			ipXmtr = null;
			return;
		}
		if (outDevice == null){
			showInfMessage(midiOutDevice + " is not available.", "MIDI Output Device");
			return;
		}
		try {
			outDevice.open();
		} catch (MidiUnavailableException mue) {
			showError("MIDI input device is not responding.", "Sending MIDI");
			inDevice.close();
			ipXmtr.close();
			ipXmtr = null;
			return;
		}
		Receiver reqRec;
		// From here on, each failure closes whatever has already been opened and clears ipXmtr.
		try {
			reqRec = outDevice.getReceiver();
		} catch (MidiUnavailableException mue){
			showError("MIDI output device is not responding.", "Sending MIDI");
			inDevice.close();
			ipXmtr.close();
			ipXmtr = null;
			return;
		}
		setStatusMessage("Waiting for dump from unit...");
		
		// A time stamp of -1 tells the receiver that the message carries no timing, so it is sent
		// at once.
		reqRec.send(reqMsg,-1);
		
		// Runs once on the Timer thread after 10000 ms (ten seconds). It sets timeOut, shows the
		// time-out error and cancels its own timer.
		class ListenTask extends TimerTask {
			public void run() {
				timeOut = true;
				showError("No MIDI SYSEX message was received on " + midiInDevice + ".", "Receiver time-out");
				timer.cancel();
			}
		}
		timer = new Timer();
		timer.schedule(new ListenTask(), 10000);
			
		// The calling thread loops here, doing nothing else, until one of the two flags becomes
		// true.
		while (!SyxReceiver.messageComplete && !timeOut){}
		// Cancelling stops a pending ListenTask from firing after a reply has arrived. Resetting
		// timeOut prepares for the next request.
		timer.cancel();
		timeOut = false;

		if (SyxReceiver.messageComplete) {
			setStatusMessage("Creating editing panels...");
			
			message = null;
				
			// The workspace is replaced before parsing, so a bad reply leaves an empty workspace
			// behind.
			mainFrame.setContentPane(fcbApp.createWorkspace());
			
			// SyxReceiver.syxMessage holds the reply as Byte objects.
			Object[] omsg = SyxReceiver.syxMessage.toArray();
			int[] msg = new int[omsg.length];
			for (int k = 0; k < omsg.length; k++) {
				// Each stored Byte is a signed byte, and the mask widens it to 0..255. For example,
				// -9 becomes 247 (0xF7) and -16 becomes 240 (0xF0), so FcbMessage gets unsigned ints.
				msg[k] = ((Byte) omsg[k]).byteValue() & 0x000000FF;
			}
				
			showInfMessage("A MIDI SYSEX message was received on " + midiInDevice + ".", "Message received");

			setStatusMessage("Creating editor panels ...");
			try {
				// A BadFormatException disables the message items and closes both ports, the
				// receiver and the transmitter before returning.
				message = new FcbMessage(msg, fcbApp);
			} catch (BadFormatException bfe) {
				messageIsUnloaded();
				showError(bfe.getMessage(), "Loading Message");
				outDevice.close();
				inDevice.close();
				reqRec.close();
				ipXmtr.close();
				ipXmtr = null;
				return;
			}

			loadMessage();

			appTitleSfx = " - [FCB1010]";
			mainFrame.setTitle(appTitle + appTitleSfx);
			// A received message has no file yet, so Save asks for one.
			sysexFile = null;

			setStatusMessage(" ");
		}
		// Reached after a loaded reply or a time-out; all four MIDI resources are closed here.
		outDevice.close();
		inDevice.close();
		reqRec.close();
		ipXmtr.close();
		ipXmtr = null;
	}

	/**
	 * compare a message with pattern for FCB1010.
	 * @param msg MIDI message converted to int[] to compare
	 * @return true if message header bytes match pattern
	 */
	private static boolean isFcb1010Message(int[] msg) {
		// Compares indexes 1 to 5 with fixed values and skips index 0. The caller guarantees the
		// length, because an array shorter than 6 would throw here.
		if (msg[1] != 0x0) { return false; }
		if (msg[2] != 0x20) { return false; }
		if (msg[3] != 0x32) { return false; }
		if (msg[4] != 0x1) { return false; }
		if (msg[5] != 0xC) { return false; }
		return true;
	}
	
	/**
	 * Follows the same connection and wait sequence as getMidiSyxDump but sends
	 * FcbMessage.VER_REQ. Instead of loading the reply, it reports the version bytes at indexes 6
	 * and 7.
	 */
	private static void getFcbInf() {
		setStatusMessage("Requesting info from unit...");
		SyxReceiver.messageComplete = false;
		timeOut = false;
		SysexMessage reqMsg = new SysexMessage();
		if(inDevice != null){inDevice.close();}
		if(outDevice != null){outDevice.close();}
		
		if(midiInDevice==null||midiInDevice=="") {
			if(!showConfirmDialog("A MIDI input device must first be selected.", "No input device")) return;
			selectMidiInputConection();
		}
		
		if(midiOutDevice==null||midiOutDevice=="") {
			if(!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) return;
			selectMidiOutputConection();
		}
		
		if(goptPromptForConnect.isSelected()) {
			if(!showConfirmDialog("Connect the FCB1010's input to " + midiOutDevice + " and connect the FCB1010's output to " + midiInDevice + ".","Connect External Device")) return;
		}
		
		setStatusMessage("Requesting SYSEX Dump");
		
		try {
			reqMsg.setMessage(FcbMessage.VER_REQ,FcbMessage.VER_REQ.length);
		} catch ( InvalidMidiDataException ime ) {
			showError("Attempted to create invalid MIDI message.", "Sending MIDI");
			return;
		}
		
		try {
			ipXmtr = inDevice.getTransmitter();
			ipXmtr.setReceiver(ipReceiver);
		} catch (MidiUnavailableException mue) {
			showError("MIDI input device is not responding.", "Sending MIDI");
			if (ipXmtr != null) {ipXmtr.close();}
			ipXmtr = null;
			return;
		} catch (NullPointerException npe) {
			showError("MIDI input device is not available.", "Sending MIDI");
			ipXmtr = null;
			return;
		}
		if (inDevice == null){
			showInfMessage(midiInDevice + " is not available.", "MIDI Input Device");
			return;
		}
		try {
			inDevice.open();
		} catch (MidiUnavailableException mue) {
			showError("MIDI device is not responding.", "Sending MIDI");
			ipXmtr.close();
			ipXmtr = null;
			return;
		}
		if (outDevice == null){
			showInfMessage(midiOutDevice + " is not available.", "MIDI Output Device");
			return;
		}
		try {
			outDevice.open();
		} catch (MidiUnavailableException mue) {
			showError("MIDI input device is not responding.", "Sending MIDI");
			inDevice.close();
			ipXmtr.close();
			ipXmtr = null;
			return;
		}
		Receiver reqRec;
		try {
			reqRec = outDevice.getReceiver();
		} catch (MidiUnavailableException mue){
			showError("MIDI output device is not responding.", "Sending MIDI");
			inDevice.close();
			ipXmtr.close();
			ipXmtr = null;
			return;
		}
		setStatusMessage("Waiting for info from unit...");
		
		reqRec.send(reqMsg,-1);
		
		class ListenTask extends TimerTask {
			public void run() {
				timeOut = true;
				showError("No MIDI SYSEX message was received on " + midiInDevice + ".", "Receiver time-out");
				timer.cancel();
			}
		}
		timer = new Timer();
		timer.schedule(new ListenTask(), 10000);
			
		while (!SyxReceiver.messageComplete && !timeOut){}
		timer.cancel();
		timeOut = false;

		// Nothing is loaded here, so the workspace and the current message stay as they were.
		if (SyxReceiver.messageComplete) {
			Object[] omsg = SyxReceiver.syxMessage.toArray();
			int[] msg = new int[omsg.length];
			for (int k = 0; k < msg.length; k++) {
				msg[k] = ((Byte) omsg[k]).byteValue() & 0x000000FF;
			}
			// The length test runs first. A reply of 8 or more bytes is checked; a shorter one,
			// say 7 bytes, gets the not-recognised message without reading past its end.
			if (msg.length > 7 && isFcb1010Message(msg)) {
				showInfMessage(getVersionName(msg[6],msg[7],true), "Version Message Received");
			} else {
				showInfMessage("A message was received, but it was not an FCB1010 SYSEX message", "Message Received");
			}
		}
		outDevice.close();
		inDevice.close();
		reqRec.close();
		ipXmtr.close();
		ipXmtr = null;
	}
	
	/**
	 * Sends a bundled test message out of the output port and expects the same bytes back on the
	 * input port while the two are cabled together. Both messages are then written to
	 * LoopTestSent.syx and LoopTestRecv.syx in the working directory.
	 */
	private static void runLoopTest() {
		setStatusMessage("Running Loop Test...");
		
		// Both arrays start empty so the file writing at the end still works when nothing was
		// received; after a time-out the received file is written empty.
		byte[] sentData = new byte[0];
		byte[] recvData = new byte[0];
		String sentFileNm = System.getProperty("user.dir") + System.getProperty("file.separator") + "LoopTestSent.syx";
		String recvFileNm = System.getProperty("user.dir") + System.getProperty("file.separator") + "LoopTestRecv.syx";
		File sentFile = new File(sentFileNm);
		File recvFile = new File(recvFileNm);
		
		// The test message ships as a class-path resource; a read failure ends the test before any
		// port is touched.
		URL testURL = ClassLoader.getSystemResource("ElriLio/fcbEditor/documents/loopTestMessage.syx");
		InputStream is;
		try {
			is = testURL.openStream();
			// The resource is read whole into an array sized by available(), then closed.
			sentData = new byte[is.available()];
			new DataInputStream(is).readFully(sentData);
			is.close();
		} catch (IOException ioe) {
			showError(ioe.getMessage(), "Open Test Message");
			return;
		}
		
		// Cleared here, for the same reason as in getMidiSyxDump, before any port work starts.
		SyxReceiver.messageComplete = false;
		timeOut = false;
		SysexMessage testMsg = new SysexMessage();
		if(inDevice != null){inDevice.close();}
		if(outDevice != null){outDevice.close();}
		
		if(midiInDevice==null||midiInDevice=="") {
			if(!showConfirmDialog("A MIDI input device must first be selected.", "No input device")) return;
			selectMidiInputConection();
		}
		
		if(midiOutDevice==null||midiOutDevice=="") {
			if(!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) return;
			selectMidiOutputConection();
		}
		
		// This wiring prompt appears whatever the connect option says, and declining it ends the
		// test.
		if(!showConfirmDialog("Elrilio will now perform a 'Loop Test'." + SyxUtil.LB +
				"DISCONNECT your FCB1010." + SyxUtil.LB +
				"Connect  " + midiOutDevice + " directly to " + midiInDevice + ".","Configure for Loop Test")) return;

		setStatusMessage("Sending Test Message...");
			
		try {
			// The whole resource becomes one SysexMessage, so it must hold a single complete
			// message.
			testMsg.setMessage(sentData,sentData.length);
		} catch ( InvalidMidiDataException ime ) {
			showError("Attempted to create invalid MIDI message.", "Sending MIDI");
			return;
		}
		
		try {
			ipXmtr = inDevice.getTransmitter();
			ipXmtr.setReceiver(ipReceiver);
		} catch (MidiUnavailableException mue) {
			showError("MIDI input device is not responding.", "Sending MIDI");
			if (ipXmtr != null) {ipXmtr.close();}
			ipXmtr = null;
			return;
		} catch (NullPointerException npe) {
			showError("MIDI input device is not available.", "Sending MIDI");
			ipXmtr = null;
			return;
		}
		if (inDevice == null){
			showInfMessage(midiInDevice + " is not available.", "MIDI Input Device");
			return;
		}
		try {
			inDevice.open();
		} catch (MidiUnavailableException mue) {
			showError("MIDI device is not responding.", "Sending MIDI");
			ipXmtr.close();
			ipXmtr = null;
			return;
		}
		if (outDevice == null){
			showInfMessage(midiOutDevice + " is not available.", "MIDI Output Device");
			return;
		}
		try {
			outDevice.open();
		} catch (MidiUnavailableException mue) {
			showError("MIDI input device is not responding.", "Sending MIDI");
			inDevice.close();
			ipXmtr.close();
			ipXmtr = null;
			return;
		}
		Receiver reqRec;
		try {
			reqRec = outDevice.getReceiver();
		} catch (MidiUnavailableException mue){
			showError("MIDI output device is not responding.", "Sending MIDI");
			inDevice.close();
			ipXmtr.close();
			ipXmtr = null;
			return;
		}
		setStatusMessage("Waiting for echo...");
		
		reqRec.send(testMsg,-1);
		
		class ListenTask extends TimerTask {
			public void run() {
				timeOut = true;
				showError("No MIDI SYSEX message was received on " + midiInDevice + ".", "Receiver time-out");
				timer.cancel();
			}
		}
		timer = new Timer();
		timer.schedule(new ListenTask(), 10000);
			
		while (!SyxReceiver.messageComplete && !timeOut){}
		timer.cancel();
		timeOut = false;

		if (SyxReceiver.messageComplete) {
			// The raw signed bytes are kept unmasked, because they are compared with sentData byte
			// for byte.
			Object[] omsg = SyxReceiver.syxMessage.toArray();
			recvData = new byte[omsg.length];
			for (int k = 0; k < recvData.length; k++) {
				recvData[k] = ((Byte) omsg[k]).byteValue();
			}
			
			// A length mismatch is reported with both sizes; only arrays of equal length are
			// compared.
			if (recvData.length == sentData.length) {
				boolean isEqual = true;
				// Every byte is checked with no early exit, and one difference marks the test as
				// failed.
				for (int l = 0; l < recvData.length; l++)	{
					if (recvData[l] != sentData[l]) {
						isEqual = false;
					}
				}
				if (isEqual) {
					showInfMessage("The loop test was successful.", "Success!");
				} else {
					showError("A SYSEX message was received, but contains errors." + SyxUtil.LB + "Test files " + sentFileNm + " and " + recvFileNm + SyxUtil.LB + " in folder: " + System.getProperty("user.dir"), "Loop Test Failure");
				}
			} else {
				showError("A SYSEX message was received, but was the incorrect length." + SyxUtil.LB + "Sent: " + sentData.length + "bytes" + SyxUtil.LB + "Recieved: " + recvData.length + "bytes", "Loop Test Failure");
			}
		}
		outDevice.close();
		inDevice.close();
		reqRec.close();
		ipXmtr.close();
		ipXmtr = null;
		
		// Runs after a success, a mismatch or a time-out; the early returns on port errors skip
		// it.
		ByteArrayInputStream bsSent = new ByteArrayInputStream(sentData);
		ByteArrayInputStream bsRecv = new ByteArrayInputStream(recvData);
		try {
			FileOutputStream fosSent = new FileOutputStream(sentFile);
			FileOutputStream fosRecv = new FileOutputStream(recvFile);
			DataOutputStream dosSent = new DataOutputStream(fosSent);
			DataOutputStream dosRecv = new DataOutputStream(fosRecv);
			// Copies one byte at a time, and closing each FileOutputStream ends its file.
			while (bsSent.available() > 0) {
				dosSent.write(bsSent.read());
			}
			fosSent.close();
			while (bsRecv.available() > 0) {
				dosRecv.write(bsRecv.read());
			}
			fosRecv.close();

		} catch (IOException ioe) {
			showError(ioe.getMessage(), "Save SysEx Test Files");
		}
	}
	
	protected static String getVersionName(int major, int minor, boolean longName) {
		// The fallback text shows both bytes in hex. Integer.toHexString gives lower-case digits
		// with no leading zero, for example 14 gives "e", which SyxUtil.zeroPad then receives with
		// width 2.
		String shortName = "Unknown firmware version. (f0 00 20 32 01 0c " +
				SyxUtil.zeroPad(Integer.toHexString(major),2) + " " +
				SyxUtil.zeroPad(Integer.toHexString(minor),2) +
				" f7)";
		String lName = shortName + SyxUtil.LB + "Check your EPROM's label - refer to http://groups.yahoo.com/group/fcb1010/ for instructions." + SyxUtil.LB + 
			"Please note the numeric content of this message and contact support@mail.example.";

		//UnO
		if ((major == 3) && (minor == 30)) {
			shortName = "UnO v1.0.2g 'Delayed'";
			lName = "Your firmware is Quillmark's " + shortName + " (Tern_Walker Vetta Edition)";
		}
		if ((major == 8) && (minor == 14)) {
			shortName = "UnO v1.0.2g";
			lName = "Your firmware is Quillmark's " + shortName;
		}
		
		if ((major == 0) && (minor == 31)) {
			shortName = "LG_UnO 1.0.0 Delayed";
			lName = "Your firmware is Quillmark's " + shortName + " (Tern_Walker Vetta Edition)";
		}
		if ((major == 0) && (minor == 15)) {
			shortName = "LG_UnO 1.0.0";
			lName = "Your firmware is Quillmark's " + shortName;
		}
		
		if ((major == 1) && (minor == 15)) {
			shortName = "LG_UnO 1.1.0";
			lName = "Your firmware is Quillmark's " + shortName;
		}
		if ((major == 1) && (minor == 31)) {
			shortName = "LG_UnO 1.1.0 Delayed";
			lName = "Your firmware is Quillmark's " + shortName + " (Tern_Walker Vetta Edition)";
		}
		
		if ((major == 2) && (minor == 30)) {
			shortName = "UnO v1.0.2f 'Delayed'";
			lName = "Your firmware is Quillmark's " + shortName + " (Tern_Walker Vetta Edition)";
		}
		if ((major == 7) && (minor == 14)) {
			shortName = "UnO v1.0.2f";
			lName = "Your firmware is Quillmark's " + shortName;
		}
		
		if ((major == 1) && (minor == 30)) {
			shortName = "UnO v1.0.2e 'Delayed'";
			lName = "Your firmware is Quillmark's " + shortName + " (Tern_Walker Vetta Edition)";
		}
		if ((major == 6) && (minor == 14)) {
			shortName = "UnO v1.0.2e";
			lName = "Your firmware is Quillmark's " + shortName;
		}
		
		if ((major == 0) && (minor == 30)) {
			shortName = "UnO v1.0.2d 'Delayed'";
			lName = "Your firmware is Quillmark's " + shortName + " (Tern_Walker Vetta Edition)";
		}
		if ((major == 5) && (minor == 14)) {
			shortName = "UnO v1.0.2d";
			lName = "Your firmware is Quillmark's " + shortName;
		}
		
		if ((major == 4) && (minor == 14)) {
			shortName = "UnO v1.0.2c";
			lName = "Your firmware is Quillmark's " + shortName;
		}
		
		if ((major == 3) && (minor == 14)) {
			shortName = "UnO v1.0.2b";
			lName = "Your firmware is Quillmark's " + shortName;
		}
		
		if ((major == 2) && (minor == 14)) {
			shortName = "UnO v1.0.2a";
			lName = "Your firmware is Quillmark's " + shortName;
		}
		
		if ((major == 1) && (minor == 14)) {
			shortName = "UnO v1.0.1";
			lName = "Your firmware is Quillmark's " + shortName + SyxUtil.LB + "Elrilio is not compatable with this version.";
		}
		
		if ((major == 0) && (minor == 14)) {
			shortName = "UnO v1.0.0";
			lName = "Your firmware is Quillmark's " + shortName + "." + SyxUtil.LB + "Elrilio is not compatable with this version.";
		}
		
		//Behringer
		
		if ((major == 30) && (minor == 13)) {
			shortName = "Behringer v2.5";
			lName = "Your firmware is official " + shortName + "." + SyxUtil.LB + "Elrilio is not compatable with official Behringer firmware.";
		}
		
		if ((major == 28) && (minor == 13)) {
			shortName = "Behringer v2.4.1c";
			lName = "Your firmware is official " + shortName + "." + SyxUtil.LB + "Elrilio is not compatable with official Behringer firmware.";
		}
		
		if ((major == 27) && (minor == 13)) {
			shortName = "Behringer v2.4.1b";
			lName = "Your firmware is official " + shortName + "." + SyxUtil.LB + "Elrilio is not compatable with official Behringer firmware.";
		}
		
		if ((major == 18) && (minor == 13)) {
			shortName = "Behringer v2.3";
			lName = "Your firmware is official " + shortName + "." + SyxUtil.LB + "Upgrade is recomended." + SyxUtil.LB + "Elrilio is not compatable with official Behringer firmware.";
		}
		
		if ((major == 14) && (minor == 13)) {
			shortName = "Behringer v2.2";
			lName = "Your firmware is official " + shortName + "." + SyxUtil.LB + "Upgrade is highly recomended!" + SyxUtil.LB + "Elrilio is not compatable with official Behringer firmware.";
		}
		
		if ((major == 13) && (minor == 13)) {
			shortName = "Behringer v2.1";
			lName = "Your firmware is official " + shortName + "." + SyxUtil.LB + "Upgrade is highly recomended!" + SyxUtil.LB + "Elrilio is not compatable with official Behringer firmware.";
		}
		
		// longName picks the multi-line text. An unmatched pair returns the fallback in either
		// form.
		if (longName) {return lName;}
		return shortName;
	}
	
	/**
	 * Sends the current System Exclusive message to the selected MIDI output device.
	 */
	private static void xmitSysex(){
		// Sending needs only an output port; with none stored, the user confirms and picks one.
		if(midiOutDevice==null||midiOutDevice=="") {
			if(!showConfirmDialog("A MIDI output device must first be selected.", "No output device")) return;
			selectMidiOutputConection();
		}
		
		if(goptPromptForConnect.isSelected()) {
			if(!showConfirmDialog("Connect the FCB1010's input to " + midiOutDevice + ".","Sending MIDI")) return;
		}
		
		SysexMessage xmitMsg = new SysexMessage();
		// The bytes to send come from FcbMessage.getSysexMessage, and their count appears in the
		// closing message.
		byte[] syxBytes = FcbMessage.getSysexMessage();
		int syxLen = syxBytes.length;

		try {
			xmitMsg.setMessage(syxBytes,syxLen);
			if (outDevice == null){
				showInfMessage(midiOutDevice + " is not available.", "MIDI Out Device");
				return;
			}
			// The pauses hold the calling thread for four seconds in all: one after opening, one
			// after getting the receiver, and two after sending, before the port closes.
			outDevice.open();
			Thread.sleep(1000);
			Receiver reqRec = outDevice.getReceiver();
			Thread.sleep(1000);
			reqRec.send(xmitMsg,-1);
			Thread.sleep(2000);
			outDevice.close();
			reqRec.close();
		} catch (MidiUnavailableException mue) {
			outDevice.close();
			showError("MIDI device is not responding.", "Sending MIDI");
			return;
		} catch (InvalidMidiDataException ime) {
			showError("Attempted to create invalid MIDI message.", "Sending MIDI");
			return;
		} catch (InterruptedException ie) {
			outDevice.close();
			showError("MIDI transmission was interrupted: "+ie.getMessage(),"Sending MIDI");
			return;
		}
		// A completed send turns Save off, but the " *" that setDirty added stays in the title
		// until the title is rebuilt.
		miSaveS.setEnabled(false);
		showInfMessage(syxLen + " bytes were sent on " + midiOutDevice, "MIDI Message Sent");
	}
	
/*****************************************************************************************************
 *
 * Generic File and MIDI Utilities
 *
 ****************************************************************************************************/

	/**
	 * Enables the menu items that need a loaded message.
	 */
	private static void messageIsLoaded() {
		// A freshly loaded message has no unsaved changes, so Save stays off while Save As, the
		// reports, copy and send are turned on. The cursor also returns to normal.
		miSaveS.setEnabled(false);
		miSaveAs.setEnabled(true);
		miSaveR.setEnabled(true);
		
		moCopyPreset.setEnabled(true);
		moCopyBank.setEnabled(true);
		
		miTx.setEnabled(true);
		
		miReport.setEnabled(true);
		miExpReport.setEnabled(true);
		setCursor(false);
	}
	
	/**
	 * Disables the menu items that need a loaded message, after a message failed to load.
	 */
	private static void messageIsUnloaded() {
		miSaveS.setEnabled(false);
		miSaveAs.setEnabled(false);
		miSaveR.setEnabled(false);
		
		moCopyPreset.setEnabled(false);
		moCopyBank.setEnabled(false);
		
		miTx.setEnabled(false);
		
		miReport.setEnabled(false);
		miExpReport.setEnabled(false);
	}
	
	/**
	 * The single step that each successful load path takes after building its message.
	 */
	private static void loadMessage() {
		messageIsLoaded();
	}
	
	/**
	 * Restores the saved preferences (directories, MIDI devices, window state
	 * and dimensions, view options), using defaults for any that are missing.
	 */
	private static void getPreferences() {
		// Values come from SyxUtil's preference store. Each missing key falls back to the same
		// default used when no preferences load at all.
		frmWinState = "";
		String frameWindowX = "";
		String frameWindowY = "";
		String frameWindowPosX = "";
		String frameWindowPosY = "";

		// When loadPrefs returns false, everything takes the defaults in the else branch.
		if (SyxUtil.loadPrefs()){
			try {
				syxFc.setCurrentDirectory(new File(SyxUtil.getPref("workingSyxDir")));
			} catch (propertyNotFoundException pne) {
				syxFc.setCurrentDirectory(new File(System.getProperty("user.dir")));
			}
			
			try {
				syxRepFc.setCurrentDirectory(new File(SyxUtil.getPref("workingTxtDir")));
			} catch (propertyNotFoundException pne) {
				syxRepFc.setCurrentDirectory(new File(System.getProperty("user.dir")));
			}
			
			// The stored input name is matched with getName against the devices found in main, and
			// a match that offers transmitters sets inInfo and inDevice. A name with no match
			// stays set while inDevice remains null.
			try {
				midiInDevice = SyxUtil.getPref("midiInputDevice");
				for (int i = 0; i < midiInfos.length; i++) {
					if (midiInfos[i].getName().equals(midiInDevice)) {
						try {
							if (MidiSystem.getMidiDevice(midiInfos[i]).getMaxTransmitters() != 0){
								inInfo = midiInfos[i];
								getInPort();
							}
						} catch (MidiUnavailableException mue) {
							// An unavailable device clears the name, so the status bar shows it as
							// not selected.
							midiInDevice = "";
						}
					}
				}
			} catch (propertyNotFoundException pne) {
			}
			
			// Works like the input case above, but requires receivers and sets outInfo and
			// outDevice.
			try {
				midiOutDevice = SyxUtil.getPref("midiOutDevice");
				for (int i = 0; i < midiInfos.length; i++) {
					if (midiInfos[i].getName().equals(midiOutDevice)) {
						try {
							if (MidiSystem.getMidiDevice(midiInfos[i]).getMaxReceivers() != 0){
								outInfo = midiInfos[i];
								getOutPort();
							}
						} catch (MidiUnavailableException mue) {
							midiOutDevice = "";
						}
					}
				}
			} catch (propertyNotFoundException pne) {
			}

			// The default "6" is Frame.MAXIMIZED_BOTH, so a first run opens maximised.
			try {
				frmWinState = SyxUtil.getPref("frameWindowState");
			} catch (propertyNotFoundException pne) {
				frmWinState = "6";
			}			
			// The default size is 800 by 800, placed at the screen origin.
			try {
				frameWindowX = SyxUtil.getPref("frameWindowX");
			} catch (propertyNotFoundException pne) {
				frameWindowX = "800";
			}
			try {
				frameWindowY = SyxUtil.getPref("frameWindowY");
			} catch (propertyNotFoundException pne) {
				frameWindowY = "800";
			}
			try {
				frameWindowPosX = SyxUtil.getPref("frameWindowPosX");
			} catch (propertyNotFoundException pne) {
				frameWindowPosX = "0";
			}
			try {
				frameWindowPosY = SyxUtil.getPref("frameWindowPosY");
			} catch (propertyNotFoundException pne) {
				frameWindowPosY = "0";
			}

			try {
				ShowConfOverwrite = SyxUtil.getPref("ShowConfOverwrite");
			} catch (propertyNotFoundException pne) {
				ShowConfOverwrite = "true";
			}
			try {
				ShowConfSaveChanges = SyxUtil.getPref("ShowConfSaveChanges");
			} catch (propertyNotFoundException pne) {
				ShowConfSaveChanges = "true";
			}
			try {
				ShowConnectMidi = SyxUtil.getPref("ShowConnectMidi");
			} catch (propertyNotFoundException pne) {
				ShowConnectMidi = "true";
			}

			try {
				ShowP1 = SyxUtil.getPref("ShowP1");
			} catch (propertyNotFoundException pne) {
				ShowP1 = "true";
			}
			try {
				ShowP2 = SyxUtil.getPref("ShowP2");
			} catch (propertyNotFoundException pne) {
				ShowP2 = "true";
			}
			try {
				ShowP3 = SyxUtil.getPref("ShowP3");
			} catch (propertyNotFoundException pne) {
				ShowP3 = "false";
			}
			try {
				ShowP4 = SyxUtil.getPref("ShowP4");
			} catch (propertyNotFoundException pne) {
				ShowP4 = "false";
			}
			try {
				ShowP5 = SyxUtil.getPref("ShowP5");
			} catch (propertyNotFoundException pne) {
				ShowP5 = "false";
			}

			try {
				ShowC1 = SyxUtil.getPref("ShowC1");
			} catch (propertyNotFoundException pne) {
				ShowC1 = "true";
			}
			try {
				ShowC2 = SyxUtil.getPref("ShowC2");
			} catch (propertyNotFoundException pne) {
				ShowC2 = "true";
			}
			try {
				ShowE1 = SyxUtil.getPref("ShowE1");
			} catch (propertyNotFoundException pne) {
				ShowE1 = "true";
			}
			try {
				ShowE2 = SyxUtil.getPref("ShowE2");
			} catch (propertyNotFoundException pne) {
				ShowE2 = "true";
			}

			try {
				ShowNote = SyxUtil.getPref("ShowNote");
			} catch (propertyNotFoundException pne) {
				ShowNote = "false";
			}
			try {
				ShowSW1 = SyxUtil.getPref("ShowSW1");
			} catch (propertyNotFoundException pne) {
				ShowSW1 = "true";
			}
			try {
				ShowSW2 = SyxUtil.getPref("ShowSW2");
			} catch (propertyNotFoundException pne) {
				ShowSW2 = "true";
			}

			try {
				ShowSyxCmd = SyxUtil.getPref("ShowSyxCmd");
			} catch (propertyNotFoundException pne) {
				ShowSyxCmd = "false";
			}
			try {
				ShowTranspose = SyxUtil.getPref("ShowTranspose");
			} catch (propertyNotFoundException pne) {
				ShowTranspose = "false";
			}

			try {
				ShowStompOpt = SyxUtil.getPref("ShowStompOpt");
			} catch (propertyNotFoundException pne) {
				ShowStompOpt = "true";
			}
			// The preference key is "ShowCcToggleOpt", not the field name; selectPresetViewOptions
			// writes the same key.
			try {
				ShowToggleOpt = SyxUtil.getPref("ShowCcToggleOpt");
			} catch (propertyNotFoundException pne) {
				ShowToggleOpt = "true";
			}
		} else {
			//no preferences found, set defaults.
			syxFc.setCurrentDirectory(new File(System.getProperty("user.dir")));
			syxRepFc.setCurrentDirectory(new File(System.getProperty("user.dir")));
			frmWinState = "6";
			frameWindowX = "800";
			frameWindowY = "800";
			frameWindowPosX = "0";
			frameWindowPosY = "0";

			ShowConfOverwrite = "true";
			ShowConfSaveChanges = "true";
			ShowConnectMidi = "true";

			ShowP1 = "true";
			ShowP2 = "true";
			ShowP3 = "false";
			ShowP4 = "false";
			ShowP5 = "false";
			ShowC1 = "true";
			ShowC2 = "true";
			ShowE1 = "true";
			ShowE2 = "true";
			ShowNote = "false";
			ShowSW1 = "true";
			ShowSW2 = "true";
			ShowSyxCmd = "false";
			ShowTranspose = "false";
			ShowStompOpt = "true";
			ShowToggleOpt = "true";
		}
		// 1 is Frame.ICONIFIED and 7 is ICONIFIED combined with MAXIMIZED_BOTH. Both become 0
		// (NORMAL), so the window never starts minimised, and a window that was maximised before
		// being minimised starts at normal size.
		if ("1".equals(frmWinState)) {//If frame was iconified at shutdown.
			frmWinState = "0";
		} else if ("7".equals(frmWinState)) {//If frame was iconified and maximized at shutdown.
			frmWinState = "0";
		}

		// Sizes are saved with Double.toString, so text such as "812.0" is parsed as a double and
		// truncated to 812.
		frmWindowDim = new Dimension(Double.valueOf(frameWindowX).intValue(), Double.valueOf(frameWindowY).intValue());
		frmLocationPt = new Point(Double.valueOf(frameWindowPosX).intValue(), Double.valueOf(frameWindowPosY).intValue());
	}
	
	/**
	 * Turns inInfo into inDevice through MidiSystem. On MidiUnavailableException a message is
	 * shown and inDevice keeps its previous value.
	 */
	private static void getInPort() {
		if (inInfo.equals(null)) {
			showInfMessage("No MIDI input port has been selected.", "MIDI Input Port");
			selectMidiInputConection();
		}
		else {
			try {
				inDevice = MidiSystem.getMidiDevice(inInfo);
			} catch (MidiUnavailableException mue) {
				showInfMessage("Unable to initialize input port.", "MIDI Input Port");
			}
		}
	}
	
	/**
	 * Turns outInfo into outDevice the same way, with the same handling of
	 * MidiUnavailableException.
	 */
	private static void getOutPort() {
		if (outInfo.equals(null)) {
			showInfMessage("No MIDI output port has been selected.", "MIDI Output Port");
			selectMidiOutputConection();
		}
		else {
			try {
				outDevice = MidiSystem.getMidiDevice(outInfo);
			} catch (MidiUnavailableException mue) {
				showInfMessage("Unable to initialize output port.", "MIDI Output Port");
			}
		}
	}
	
	/**
	 * Exit the application after prompting the user before abort.
	 */
	private static void exitSyx(boolean windowCloseContext) {
		// The current extended state is stored before saveNormalDimensions resets it, so a
		// maximised window reopens maximised.
		SyxUtil.setPref("frameWindowState", mainFrame.getExtendedState() + "");
		if (miSaveS.isEnabled() & goptPromptForSaveChg.isSelected()) {
			// From the window's close box, the prompt offers only Yes and No. Closing the prompt
			// itself matches no case and leaves the program running.
			switch (showChgConfirmDialog("Save Changes?", "Close FCB1010 Editor", windowCloseContext)) {
				case JOptionPane.YES_OPTION :
					//try to commit any disk changes; the program stays open when they were not saved
					if (!saveSysexFile()) {return;}
					saveNormalDimensions();
					SyxUtil.savePrefs();
					System.exit(0);
					break;
				// No exits without saving, after the window bounds and preferences have been
				// stored.
				case JOptionPane.NO_OPTION :
					saveNormalDimensions();
					SyxUtil.savePrefs();
					System.exit(0);
					break;
				case JOptionPane.CANCEL_OPTION :
					return;
			}
		} else {
			saveNormalDimensions();
			SyxUtil.savePrefs();
			System.exit(0);
		}
	//exitSyx
	}
	
	/**
	 * Switching to NORMAL first makes the stored size and position the restored bounds rather than
	 * the maximised ones. The values are written as Double text such as "812.0".
	 */
	private static void saveNormalDimensions() {
		mainFrame.setExtendedState(JFrame.NORMAL);
		SyxUtil.setPref("frameWindowX", Double.toString(mainFrame.getSize().getWidth()));
		SyxUtil.setPref("frameWindowY", Double.toString(mainFrame.getSize().getHeight()));
		SyxUtil.setPref("frameWindowPosX", Double.toString(mainFrame.getLocation().getX()));
		SyxUtil.setPref("frameWindowPosY", Double.toString(mainFrame.getLocation().getY()));
	}
	
/*****************************************************************************************************
 *
 * Preset view selection dialog method(s)
 *
 ****************************************************************************************************/

	private static void createGenOptionCBs() {
		// Built once from the stored strings, with one grid row for each of the three checkboxes.
		goptPanel = new JPanel();
		goptPanel.setLayout(new GridLayout(3,1,2,2));
		goptPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(" Select Options "),BorderFactory.createEmptyBorder(2,2,2,2)));
		goptPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		goptPromptForOverwrite = new JCheckBox("Prompt for overwrite of preset/bank?");
		goptPromptForSaveChg = new JCheckBox("Prompt for Save of pending changes?");
		goptPromptForConnect = new JCheckBox("Prompt for MIDI Connections?");
		
		goptPanel.add(goptPromptForOverwrite);
		goptPanel.add(goptPromptForSaveChg);
		goptPanel.add(goptPromptForConnect);
		
		// Only the text "true", in any letter case, selects a box.
		goptPromptForOverwrite.setSelected(Boolean.valueOf(ShowConfOverwrite).booleanValue());
		goptPromptForSaveChg.setSelected(Boolean.valueOf(ShowConfSaveChanges).booleanValue());
		goptPromptForConnect.setSelected(Boolean.valueOf(ShowConnectMidi).booleanValue());
	}

	/**
	 * OK writes each box's state to both the preference store and the matching string field;
	 * Cancel writes nothing.
	 */
	private static void selectGeneralOptions() {
		int opChoice = JOptionPane.showConfirmDialog(mainFrame, goptPanel, "General Options", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (opChoice == JOptionPane.OK_OPTION) {
			SyxUtil.setPref("ShowConfOverwrite", Boolean.toString(goptPromptForOverwrite.isSelected()));
			ShowConfOverwrite = Boolean.toString(goptPromptForOverwrite.isSelected());

			SyxUtil.setPref("ShowConfSaveChanges", Boolean.toString(goptPromptForSaveChg.isSelected()));
			ShowConfSaveChanges = Boolean.toString(goptPromptForSaveChg.isSelected());

			SyxUtil.setPref("ShowConnectMidi", Boolean.toString(goptPromptForConnect.isSelected()));
			ShowConnectMidi = Boolean.toString(goptPromptForConnect.isSelected());
		}
	}
	
	/**
	 * Replaces all sixteen view checkboxes and voPanel. The grid is 7 rows of 5 cells, padded with
	 * empty labels: 5 program boxes, then rows of 2+3, 2+3, 1+4, 2+3, 1+4 and 1+4, for 35 cells in
	 * all.
	 */
	private static void createOptionCBs() {
		voP1CB = new JCheckBox("PRG CHG 1");
		voP2CB = new JCheckBox("PRG CHG 2");
		voP3CB = new JCheckBox("PRG CHG 3");
		voP4CB = new JCheckBox("PRG CHG 4");
		voP5CB = new JCheckBox("PRG CHG 5");
		voC1CB = new JCheckBox("CNT 1");
		voC2CB = new JCheckBox("CNT 2");
		voE1CB = new JCheckBox("EXP A");
		voE2CB = new JCheckBox("EXP B");
		voNoteCB = new JCheckBox("NOTE");
		voSw1CB = new JCheckBox("SWITCH 1");
		voSw2CB = new JCheckBox("SWITCH 2");
		voTransposeCB = new JCheckBox("Transpose");
		voStompCB = new JCheckBox("Stomp-box");
		voSyxCB = new JCheckBox("SYSEX Command Options (PRG and CNT Functions)");
		voToggleCB = new JCheckBox("CNT and EXP A Toggle Options");

		voP1CB.setToolTipText("Show PRG CHG 1 function within preset view");
		voP2CB.setToolTipText("Show PRG CHG 2 function within preset view");
		voP3CB.setToolTipText("Show PRG CHG 3 function within preset view");
		voP4CB.setToolTipText("Show PRG CHG 4 function within preset view");
		voP5CB.setToolTipText("Show PRG CHG 5 function within preset view");
		voC1CB.setToolTipText("Show CNT 1 function within preset view");
		voC2CB.setToolTipText("Show CNT 2 function within preset view");
		voE1CB.setToolTipText("Show EXP A function within preset view");
		voE2CB.setToolTipText("Show EXP B function within preset view");
		voNoteCB.setToolTipText("Show NOTE function within preset view");
		voSw1CB.setToolTipText("Show SWITCH 1 function within preset view");
		voSw2CB.setToolTipText("Show SWITCH 2 function within preset view");
		voSyxCB.setToolTipText("Show SYSEX command options within preset view");
		voTransposeCB.setToolTipText("Show transpose function within preset veiw");
		voStompCB.setToolTipText("Show stomp-box options within preset view");
		voToggleCB.setToolTipText("Show toggle option for CNT and EXP A within preset view");
		
		voPanel = new JPanel();
		voPanel.setLayout(new BorderLayout());
		
		voPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(" Select Functions to Include in Preset View "),BorderFactory.createEmptyBorder(2,2,2,2)));

		JPanel paramPanel = new JPanel();
		paramPanel.setLayout(new GridLayout(7,5,20,2));
		paramPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		paramPanel.add(voP1CB);
		paramPanel.add(voP2CB);
		paramPanel.add(voP3CB);
		paramPanel.add(voP4CB);
		paramPanel.add(voP5CB);
		
		paramPanel.add(voC1CB);
		paramPanel.add(voC2CB);
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());

		paramPanel.add(voE1CB);
		paramPanel.add(voE2CB);
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		
		paramPanel.add(voNoteCB);
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		
		paramPanel.add(voSw1CB);
		paramPanel.add(voSw2CB);
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		
		paramPanel.add(voTransposeCB);
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		
		paramPanel.add(voStompCB);
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());
		paramPanel.add(new JLabel());

		// The sysex and toggle boxes sit below the grid in a column of their own.
		JPanel unoPanel = new JPanel();
		unoPanel.setLayout(new BoxLayout(unoPanel, BoxLayout.Y_AXIS));
		unoPanel.setBorder(BorderFactory.createEmptyBorder(20,2,2,2));
		unoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		unoPanel.add(voSyxCB);
		unoPanel.add(voToggleCB);
		
		voPanel.add(paramPanel, BorderLayout.NORTH);
		voPanel.add(unoPanel, BorderLayout.CENTER);
	}

	/**
	 * Shows the view options dialog filled from the stored strings. On OK it saves the options
	 * that changed and rebuilds the preset view. The menu handler calls createOptionCBs just
	 * before this, so the boxes and listeners here are new each time.
	 */
	private static void selectPresetViewOptions() {
		setCursor(true);
		// The boxes start from the stored strings every time, because createOptionCBs has just
		// created them unselected.
		voP1CB.setSelected(Boolean.valueOf(ShowP1).booleanValue());
		voP2CB.setSelected(Boolean.valueOf(ShowP2).booleanValue());
		voP3CB.setSelected(Boolean.valueOf(ShowP3).booleanValue());
		voP4CB.setSelected(Boolean.valueOf(ShowP4).booleanValue());
		voP5CB.setSelected(Boolean.valueOf(ShowP5).booleanValue());
		voC1CB.setSelected(Boolean.valueOf(ShowC1).booleanValue());
		voC2CB.setSelected(Boolean.valueOf(ShowC2).booleanValue());
		voE1CB.setSelected(Boolean.valueOf(ShowE1).booleanValue());
		voE2CB.setSelected(Boolean.valueOf(ShowE2).booleanValue());
		voNoteCB.setSelected(Boolean.valueOf(ShowNote).booleanValue());
		voSw1CB.setSelected(Boolean.valueOf(ShowSW1).booleanValue());
		voSw2CB.setSelected(Boolean.valueOf(ShowSW2).booleanValue());
		voSyxCB.setSelected(Boolean.valueOf(ShowSyxCmd).booleanValue());
		voTransposeCB.setSelected(Boolean.valueOf(ShowTranspose).booleanValue());
		voStompCB.setSelected(Boolean.valueOf(ShowStompOpt).booleanValue());
		voToggleCB.setSelected(Boolean.valueOf(ShowToggleOpt).booleanValue());
		
		// With a message loaded, a selected sysex or toggle box whose feature the message uses
		// gets a tooltip saying it cannot be hidden.
		if (message != null) {
			if (FcbMessage.anySysex) {
				if (voSyxCB.isSelected()) {
					voSyxCB.setToolTipText("SYSEX option in use - cannot be hidden");
				}
			}
			if (FcbMessage.anyCCtoggle) {
				if (voToggleCB.isSelected()) {
					voToggleCB.setToolTipText("Toggling in use - cannot be hidden");
				}
			}
		}
		
		boolean optionsChanged = false;
		// Such a box is disabled only while it is selected, so it cannot be unchecked, and an
		// unchecked box stays free. The toggle box is also locked when only EXP toggling is in
		// use.
		if (message != null) {
			if (FcbMessage.anySysex) {
				voSyxCB.setEnabled(!voSyxCB.isSelected());
			}
			if (FcbMessage.anyCCtoggle || FcbMessage.anyExpToggle) {
				voToggleCB.setEnabled(!voToggleCB.isSelected());
			}
		}

		//While EXP A toggling is in use, CNT 2 and EXP A are shown or hidden together.
		voC2CB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (FcbMessage.anyExpToggle) {
					voE1CB.setSelected(voC2CB.isSelected());
				}
			}
		} );
		voE1CB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (FcbMessage.anyExpToggle) {
					voC2CB.setSelected(voE1CB.isSelected());
				}
			}
		} );
		
		//present the dialog to the user (modal)
		int opChoice = JOptionPane.showConfirmDialog(mainFrame, voPanel, "Preset Editing View Options", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		//stores the changed options and rebuilds the preset view if any changed.
			if (opChoice == JOptionPane.OK_OPTION) {
			// Each box is compared with its stored string. Only a changed box is written to the
			// store and the field and sets optionsChanged.
			if (voP1CB.isSelected() != Boolean.valueOf(ShowP1).booleanValue()) {
				SyxUtil.setPref("ShowP1", Boolean.toString(voP1CB.isSelected()));
				ShowP1 = Boolean.toString(voP1CB.isSelected());
				optionsChanged = true;
			}
			if (voP2CB.isSelected() != Boolean.valueOf(ShowP2).booleanValue()) {
				SyxUtil.setPref("ShowP2", Boolean.toString(voP2CB.isSelected()));
				ShowP2 = Boolean.toString(voP2CB.isSelected());
				optionsChanged = true;
			}
			if (voP3CB.isSelected() != Boolean.valueOf(ShowP3).booleanValue()) {
				SyxUtil.setPref("ShowP3", Boolean.toString(voP3CB.isSelected()));
				ShowP3 = Boolean.toString(voP3CB.isSelected());
				optionsChanged = true;
			}
			if (voP4CB.isSelected() != Boolean.valueOf(ShowP4).booleanValue()) {
				SyxUtil.setPref("ShowP4", Boolean.toString(voP4CB.isSelected()));
				ShowP4 = Boolean.toString(voP4CB.isSelected());
				optionsChanged = true;
			}
			if (voP5CB.isSelected() != Boolean.valueOf(ShowP5).booleanValue()) {
				SyxUtil.setPref("ShowP5", Boolean.toString(voP5CB.isSelected()));
				ShowP5 = Boolean.toString(voP5CB.isSelected());
				optionsChanged = true;
			}
			if (voC1CB.isSelected() != Boolean.valueOf(ShowC1).booleanValue()) {
				SyxUtil.setPref("ShowC1", Boolean.toString(voC1CB.isSelected()));
				ShowC1 = Boolean.toString(voC1CB.isSelected());
				optionsChanged = true;
			}
			if (voC2CB.isSelected() != Boolean.valueOf(ShowC2).booleanValue()) {
				SyxUtil.setPref("ShowC2", Boolean.toString(voC2CB.isSelected()));
				ShowC2 = Boolean.toString(voC2CB.isSelected());
				optionsChanged = true;
			}
			if (voE1CB.isSelected() != Boolean.valueOf(ShowE1).booleanValue()) {
				SyxUtil.setPref("ShowE1", Boolean.toString(voE1CB.isSelected()));
				ShowE1 = Boolean.toString(voE1CB.isSelected());
				optionsChanged = true;
			}
			if (voE2CB.isSelected() != Boolean.valueOf(ShowE2).booleanValue()) {
				SyxUtil.setPref("ShowE2", Boolean.toString(voE2CB.isSelected()));
				ShowE2 = Boolean.toString(voE2CB.isSelected());
				optionsChanged = true;
			}
			if (voNoteCB.isSelected() != Boolean.valueOf(ShowNote).booleanValue()) {
				SyxUtil.setPref("ShowNote", Boolean.toString(voNoteCB.isSelected()));
				ShowNote = Boolean.toString(voNoteCB.isSelected());
				optionsChanged = true;
			}
			if (voSw1CB.isSelected() != Boolean.valueOf(ShowSW1).booleanValue()) {
				SyxUtil.setPref("ShowSW1", Boolean.toString(voSw1CB.isSelected()));
				ShowSW1 = Boolean.toString(voSw1CB.isSelected());
				optionsChanged = true;
			}
			if (voSw2CB.isSelected() != Boolean.valueOf(ShowSW2).booleanValue()) {
				SyxUtil.setPref("ShowSW2", Boolean.toString(voSw2CB.isSelected()));
				ShowSW2 = Boolean.toString(voSw2CB.isSelected());
				optionsChanged = true;
			}
			if (voSyxCB.isSelected() != Boolean.valueOf(ShowSyxCmd).booleanValue()) {
				SyxUtil.setPref("ShowSyxCmd", Boolean.toString(voSyxCB.isSelected()));
				ShowSyxCmd = Boolean.toString(voSyxCB.isSelected());
				optionsChanged = true;
			}
			if (voTransposeCB.isSelected() != Boolean.valueOf(ShowTranspose).booleanValue()) {
				SyxUtil.setPref("ShowTranspose", Boolean.toString(voTransposeCB.isSelected()));
				ShowTranspose = Boolean.toString(voTransposeCB.isSelected());
				optionsChanged = true;
			}
			if (voStompCB.isSelected() != Boolean.valueOf(ShowStompOpt).booleanValue()) {
				SyxUtil.setPref("ShowStompOpt", Boolean.toString(voStompCB.isSelected()));
				ShowStompOpt = Boolean.toString(voStompCB.isSelected());
				optionsChanged = true;
			}
			if (voToggleCB.isSelected() != Boolean.valueOf(ShowToggleOpt).booleanValue()) {
				SyxUtil.setPref("ShowCcToggleOpt", Boolean.toString(voToggleCB.isSelected()));
				ShowToggleOpt = Boolean.toString(voToggleCB.isSelected());
				optionsChanged = true;
			}
			// The preset panels are rebuilt only when a message is loaded.
			if (optionsChanged) {
				if (message != null) {
					FcbMessage.showPresets();
				}
				// JTabbedPane fires a change only when the index changes. Selecting tab 1 and then
				// tab 0 therefore makes the tab listener run its tab-0 branch even when tab 0 was
				// already showing. tweakScrollbar is queued in between.
				tabPane.setSelectedIndex(1);
				tweakScrollbar();
				tabPane.setSelectedIndex(0);
			}
		}
		setCursor(false);
	//selectPresetViewOptions
	}
	
/*****************************************************************************************************
 *
 * UI miscellany methods.
 *
 ****************************************************************************************************/

	protected static void setDirty(){
		// Turning Save on marks unsaved changes. The title is rebuilt from its parts each time, so
		// repeated calls still show a single " *".
		miSaveS.setEnabled(true);
		mainFrame.setTitle(appTitle + appTitleSfx + " *");
	}
	
	/**
	 * Switches the frame between the wait cursor and the normal cursor.
	 * @param wait true for the wait cursor.
	 */
	protected static void setCursor(boolean wait) {
		if (wait) {
			mainFrame.setCursor(cWait);
		}
		else {
			mainFrame.setCursor(cNorm);
		}
	}
	
	/**
	 * onscreen message used for non-stateful updates.
	 * @param String message to user.
	 */
	protected static void setStatusMessage(final String msg) {
		// The update is queued onto the Swing event thread, so this method can be called from
		// other threads, such as the Timer's time-out task. Each call also refreshes both port
		// cells.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statLabel.setText(msg);
				// A null port name shows as "not selected".
				if (midiInDevice != null && midiInDevice != "") {
					recLabel.setText("MIDI IN: " + midiInDevice);
				} else {
					recLabel.setText("MIDI IN: not selected");
				}
				if (midiOutDevice != null && midiOutDevice != "") {
					trnLabel.setText("MIDI OUT: " + midiOutDevice);
				} else {
					trnLabel.setText("MIDI OUT: not selected");
				}
			}
		});
	}
	
	/**
	 * The text stays in the status bar while the modal dialog is open and is cleared after it
	 * closes.
	 */
	protected static void showInfMessage(String msg, String ttl) {
		setStatusMessage(msg);
		
		JOptionPane.showMessageDialog(mainFrame, msg, ttl, JOptionPane.INFORMATION_MESSAGE);
		setStatusMessage(" ");
	}

	/**
	 * popup dialog asking the user to confirm.
	 * @param String message to user.
	 * @param String dialog title.
	 * @return true if the user chose OK.
	 */
	protected static boolean showConfirmDialog(String msg, String ttl) {
		// Follows the same status-bar pattern as showInfMessage.
		setStatusMessage(msg);
		int choice = JOptionPane.showConfirmDialog(
				mainFrame, msg, ttl,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		setStatusMessage(" ");
		// Cancel and closing the dialog both give false.
		if (choice == JOptionPane.OK_OPTION) { return true; }
		return false;
	}
	
	/**
	 * Returns the JOptionPane result unchanged. Callers switch on YES_OPTION, NO_OPTION and
	 * CANCEL_OPTION; closing the dialog gives CLOSED_OPTION, which only a default branch catches.
	 */
	protected static int showChgConfirmDialog(String msg, String ttl, boolean hideCancelOption){
		setStatusMessage(msg);
		int option;
		// Passing true drops the Cancel button, as exitSyx does for the window's close box.
		if (hideCancelOption) { option = JOptionPane.YES_NO_OPTION; } else {option = JOptionPane.YES_NO_CANCEL_OPTION; }
		int choice = JOptionPane.showConfirmDialog(
				mainFrame, msg, ttl,
				option);
		setStatusMessage(" ");
		return choice;
	}
	
	/**
	 * popup dialog informing user of processing error.
	 * @param String message to user.
	 * @param String dialog title.
	 */
	protected static void showError(String msg, String ttl) {
		// Follows the same pattern with an error icon; the ListenTask time-outs call it from the
		// Timer thread.
		setStatusMessage(msg);
		JOptionPane.showMessageDialog(mainFrame, msg, ttl, JOptionPane.ERROR_MESSAGE);
		setStatusMessage(" ");
	}
}
