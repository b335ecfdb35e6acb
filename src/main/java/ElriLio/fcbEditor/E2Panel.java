package ElriLio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// The Expression panel is a concrete subclass to create instances of panels
// containing and managing the components of the exp2 controller function of
// the FCB1010.
final class E2Panel extends FcbFunctionPanel
  {
  /**
   * The e* values are parameter positions in patch, passed to setParam. They are fixed for the
   * panel's lifetime.
   */
  private int eEnable; // position of Exp B enable/disable parameter
  private int eNoChange; // position of Exp B NO CHANGE parameter
  private int eCont; // position of Exp B controller parameter
  private int eMin; // position of Exp B min parameter
  private int eMax; // position of Exp B max parameter
  private FcbPreset patch; // the main parameter object for the patch
  private JPanel cbPanel; // sub panel for checkbox
  private JPanel cPanel; // sub panel for controller number spinner
  private JPanel minPanel; // sub panel for min value spinner
  private JPanel maxPanel; // sub panel for max value spinner
  private ThreeStateButton ets; // Exp B enable/disable "checkbox"
  private ContSpinner cSpin; // controller number spinner
  private ContSpinner minSpin; // min value spinner
  private ContSpinner maxSpin; // max value spinner
  private final String errTitle = "Applying Continuous Controller Setting";
  // processEvents is used to ignore ChangeEvents and ItemEvents which occur
  // during programmed changes of interface through setValues method
  private boolean processEvents = true;
  
  // Constructor
  protected E2Panel( final int eParam, final int eNc, final int cParam,
    final int minParam, final int maxParam, final int etParam,
    final FcbPreset prst )
    {
    // assume base class defaults
    // initialize class variables from parameters passed in from Factory
    eEnable = eParam;
    eNoChange = eNc;
    eCont = cParam;
    eMin = minParam;
    eMax = maxParam;
    patch = prst;
    // now set up sub-panels to contain spinners and set layouts for spinners
    // to BorderLayout
    cbPanel = new JPanel();
    // Each sub-panel puts its component in SOUTH, so components of different heights share a
    // common bottom edge.
    cbPanel.setLayout (new BorderLayout());
    cPanel = new JPanel();
    cPanel.setLayout (new BorderLayout());
    minPanel = new JPanel();
    minPanel.setLayout (new BorderLayout());
    maxPanel = new JPanel();
    maxPanel.setLayout (new BorderLayout());
    // instantiate gui interface components
    // (i.e. spinners and three-state button)
    ets = new ThreeStateButton(this);
    ets.setHorizontalTextPosition ( SwingConstants.LEFT );
    ets.setAlignmentY ( Component.BOTTOM_ALIGNMENT );
    ets.setToolTipText( "Select expression pedal B: ON , OFF , or No Change" );
    cSpin = new ContSpinner();
    // The spinners stay disabled until enableComponents finds ets selected.
    cSpin.setEnabled(false); // deactivate until enabled
    minSpin = new ContSpinner();
    minSpin.setEnabled(false); // deactivate until enabled
    minSpin.setToolTipText(
      "Set the minimun (heel-down) value for expression pedal B" );
    maxSpin = new ContSpinner();
    maxSpin.setEnabled(false); // deactivate until enabled
    maxSpin.setToolTipText(
      "Set the maximun (toe-down) for value expression pedal B" );
    // finally add gui components to function panel
    // the alignment of the spinners is set to the bottom so that all spinners
    // of the panel are vertically aligned
    cbPanel.add( ets, BorderLayout.SOUTH );
    cPanel.add( cSpin, BorderLayout.SOUTH );
    minPanel.add( minSpin, BorderLayout.SOUTH );
    maxPanel.add( maxSpin, BorderLayout.SOUTH );
    // Add order is the left-to-right column order under the base class FlowLayout.
    this.add( cbPanel );
    this.add( cPanel );
    this.add( minPanel );
    this.add( maxPanel );
	// define and associate listeners for the 3 spinner JSpinners
	//
	// the listeners here use only the stateChanged method and none of the other
	// related methods. these listeners are added to intercept programmatic
	// state changes, i.e. when updating key fcb parameters...
	// when a state changed event is generated, the action taken depends on two
	// things:  (1) whether the event was produced by programmed manipulation
	// of interface components (which is indicated by the variable processEvents
	// being false and (2) whether the state change was for a parameter value
	// that was out of range.  if processEvents is false, the event is ignored.
	// if processEvents is true, then the actions taken are as follows:
	//
	// 1) for minimum and maximum value changes, the values are checked to see
	//    whether the minimum is above than the maximum.  if this is the case,
	//    the swing component value is reset, and a small message dialog is
	//    displayed to inform the user what has happened.
	//
	// 2) all of the actual setting of patch parameter values is within a try
	//    and catch for number format exceptions and bad parameter exceptions
    //    and error messages are posted if exceptions occur.
	cSpin.addChangeListener( new ChangeListener()
      { public void stateChanged( final ChangeEvent e )
          { if (processEvents)
            { // setParam is within try # catch for needed
              // NumberFormatExceptions and BadParamExceptions
              try { patch.setParam(eCont,
                Integer.valueOf(cSpin.getValue().toString()).intValue()); }
              catch (final NumberFormatException nfe)
              { FcbApp.showError( nfe.getMessage(), errTitle ); }
              catch (final BadParamException bpe)
              { FcbApp.showError( bpe.getMessage(), errTitle ); } } } } );
    // When min > max, the reset to 0 fires this listener again. 0 then passes the check, because
    // max is at least 0, so 0 is written to eMin.
    minSpin.addChangeListener( new ChangeListener()
      { public void stateChanged( final ChangeEvent e )
          { if (processEvents)
            { // check to make sure minSpin value is not above maxSpin value
              // Only a strictly greater minimum is rejected. Equal min and max values are written.
              if ( Integer.valueOf(
                minSpin.getValue().toString()).intValue() >
                Integer.valueOf(
                maxSpin.getValue().toString()).intValue() )
                { FcbApp.showInfMessage(
                  "Minimum value must be set lower than maximum value.",
                  "Set Minimum Value" );
                  minSpin.setValue( 0 ); // reset the minimum value spinner
                  return; } // do not write this value
              // setParam is within try # catch for needed
              // NumberFormatExceptions and BadParamExceptions
              try { patch.setParam(eMin,
                Integer.valueOf(minSpin.getValue().toString()).intValue()); }
              catch (final NumberFormatException nfe)
                { FcbApp.showError( nfe.getMessage(), errTitle ); }
              catch (final BadParamException bpe)
                { FcbApp.showError( bpe.getMessage(), errTitle ); } } } } );
    // The reset to 127 re-enters this listener. 127 is never below min, so 127 is written to eMax.
    maxSpin.addChangeListener( new ChangeListener()
      { public void stateChanged( final ChangeEvent e )
          { if (processEvents)
            { // check to make sure maxSpin value is not below minSpin value
              // Only a strictly smaller maximum is rejected. Equal values are written.
              if ( Integer.valueOf(
                maxSpin.getValue().toString()).intValue() <
                Integer.valueOf(
                minSpin.getValue().toString()).intValue() )
                { FcbApp.showInfMessage(
                  "Maximum value must be set higher than minimum value.",
                  "Set Maximum Value" );
                  maxSpin.setValue( 127 ); // reset max spinner value
                  return; } // do not write this value
              // setParam is within try # catch for needed
              // NumberFormatExceptions and BadParamExceptions
              try { patch.setParam(eMax,
                Integer.valueOf(maxSpin.getValue().toString()).intValue()); }
              catch (final NumberFormatException nfe)
                { FcbApp.showError( nfe.getMessage(), errTitle ); }
              catch (final BadParamException bpe)
                { FcbApp.showError( bpe.getMessage(), errTitle ); } } } } );
    }

  // call updateComponents as wide range function from Factory methods to
  // effect changes in parameter array for changes in checkboxes
  protected void updateComponents()
    { if (processEvents)
      { // check state of 3-state button and write appropriate parameter values
          // (2 = no change, 1 = on, 0 = off)
          // setParam is within try # catch for needed BadParamExceptions
          try { if (ets.getState() == 2)
            { patch.setParam( eNoChange, true); }
          else
            { patch.setParam( eNoChange, false );
            // eEnable is written only when not in No Change. In state 2 it keeps its previous
            // value.
            if (ets.getState() == 1)
              { patch.setParam( eEnable, true); }
            else
              { patch.setParam( eEnable, false); } } }
        catch (final BadParamException bpe)
          { FcbApp.showError( bpe.getMessage(), errTitle ); }
      // call enableComponents to effect changes between enabled components
    enableComponents(); } }

  // method to enable spinners after they have been disabled
  // upon selecting "No Change" option in 3-state button.
  // this method is called both when processing events requested by the user
  // and when changing view by program
  protected void enableComponents()
    { cSpin.setEnabled( ets.isSelected() );
    // All three spinners follow ets alone; this panel has no toggle.
    minSpin.setEnabled( ets.isSelected() );
    maxSpin.setEnabled( ets.isSelected() ); }

  // method to set the states of certain components without causing error events
  // (2 = no change, 1 = on, 0 = off)
  protected void setControls( final boolean enable, final boolean nc )
    {
    // nc takes priority: with nc true the state is 2 whatever enable is.
    if (nc) 
      { ets.setState( 2 ); }
    else if (enable) 
      { ets.setState( 1 ); }
    else
      { ets.setState( 0 ); } }

  // method to set the values of all spinners without causing error events
  protected void setValues( final boolean enable, final boolean nc,
    final int spin, final int mnSpin, final int mxSpin, final boolean tgl)
    {
    // While false, the listeners neither write to patch nor run the min/max checks. This lets the
    // values below be set in any order.
    processEvents = false; // protect from event firing
    setControls( enable, nc );
    // set the values according to passed values
    cSpin.setValue(spin);
    // No min/max check here. Values are shown exactly as passed, even if min > max.
    minSpin.setValue(mnSpin);
    maxSpin.setValue(mxSpin);
    setControls( enable, nc);
    // call enableComponents to set active components for selected value
    enableComponents();
    // Restored only after every programmed change above has fired its events.
    processEvents = true; } // resume event processing
  }
