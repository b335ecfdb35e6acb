package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel class with a spinner control for editing transpose values
 * and selecting whether or not the transpose value is used.
 * 
 */
final class TransposePanel extends JPanel {


/* *************************************************
 *          CLASS PRIVATE VARIABLES
 * ************************************************/
	
	/** flag to allow processing of events for the spinner control. */
	private boolean processEvents;
	
	/** param index for transposition */
	private int transParam;
	
	/** param index for 'no transpose' */
	private int noChangeParam;
	
	/** The FcbPreset object the values are written to. */
	private FcbPreset patch;
	
	/** a reference to the TransposeSpinner object created by this class */
	private TransposeSpinner tSpin;


/* *************************************************
 *          CONSTRUCTOR(S)
 * ************************************************/
	
	/**
	 * Constructor for TransposePanel.
	 */
	protected TransposePanel(int tParam, int ncParam, FcbPreset prst) {
		
		super();
		
		// enable processing of events for the spinner control
		processEvents = true;
		
	// param indexes for transposition (include 'no transpose' key)
		transParam = tParam;
		noChangeParam = ncParam;
		
	// retain current preset object
		patch = prst;
		String errTitle = "Applying Transpose Value";

		setLayout(new FlowLayout(FlowLayout.CENTER,2,0));
		setBorder(BorderFactory.
				createCompoundBorder(
					BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(1,0,0,0)
					)
				);		
		// The spinner sits at the bottom of its own BorderLayout panel.
		JPanel tPanel = new JPanel();
		tPanel.setLayout(new BorderLayout());
		tSpin = new TransposeSpinner();
		tSpin.setToolTipText("Select a transpose value or \'nc\' for \'No Change\'");
		add(tPanel);

		tPanel.add(tSpin,BorderLayout.SOUTH);
		
	// event listener - on changed transpose value
		tSpin.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent e) {
				
				// False only while setValues is loading the spinner, so that programmatic changes
				// are not written to the preset.
				if (processEvents) {
			

				try {

	// is it a no change?
					if (tSpin.getModel().getValue() == "nc") {
						tSpin.setNcLook(true);
						patch.setParam(noChangeParam, true);
					}
	// no? then it must be a value ...
					else {
						tSpin.setNcLook(false);
						patch.setParam(noChangeParam, false);

			// store the value as a 5-bit field
				        patch.setParam(
				        		 transParam,Byte.valueOf(
				        				 tSpin.getModel().getValue().toString()
				        ).intValue()&0x1f);
					}
				}
				catch (BadParamException bpe) {
					// Rejected values are reported to the user and are not retried; the 'no
					// change' flag may already have been cleared.
					FcbApp.showError(bpe.getMessage(), errTitle);
				}
				} // if processEvents ON
			} // state changed
		});
	}

	/**
	 * Suppresses the spinner listener while loading, so showing stored values never writes them
	 * back to the preset; the flag is restored afterwards.
	 */
	protected void setValues(int transpose, boolean nc) {
		processEvents = false;
		tSpin.setNcLook(nc);
		if (nc) {
			tSpin.setValue("nc");
		}
		else {
			// Stored values are 5-bit two's complement: anything above 15 is negative, so the
			// upper bits are filled with ones, e.g. 0x1f becomes -1 and 0x10 becomes -16.
			if (transpose > 15) {
				tSpin.setValue( (transpose|0xffffffe0) + "");
			} else {
				tSpin.setValue(Integer.toString(transpose));
			}
		}
		processEvents = true;
	}
}
