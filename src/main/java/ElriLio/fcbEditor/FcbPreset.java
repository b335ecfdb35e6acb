/*
 * Holds one footswitch preset: it decodes 20 sysex-style ints, edits single fields by numeric
 * parameter id, encodes them back and renders the preset as an HTML table row. The constructor
 * calls setPreset, which masks each byte into value fields and flag fields and then builds the
 * editor panels from those fields. Each panel is handed this preset and the ids of the fields it
 * shows. setParam writes one field and marks the static FcbMessage state dirty. getPreset packs
 * the fields back into 20 ints, and getTabHead and getTabData produce header and row cells in
 * matching column order. The static FcbMessage.isStompMode and the per-instance stomp flag decide
 * whether the fourth program byte is treated as a program number or as stomp bits.
 */
package ElriLio.fcbEditor;

class FcbPreset implements Cloneable {

	//Data
	protected int p1, p2, p3, p4, p5;
	/**
	 * Per-program sysex flags, decoded from bits 0..4 of byte 19; when one is set, the table
	 * prints that value as a hex string instead of a program number.
	 */
	protected boolean p1se, p2se, p3se, p4se, p5se;
	/**
	 * Controller numbers, values and alternate values from bytes 5..8, 17 and 18, each masked to 7
	 * bits; the high bits of bytes 6 and 8 are kept separately as sw1 and sw2.
	 */
	protected int c1C, c1Val, c1AltVal, c2C, c2Val, c2AltVal;
	/**
	 * Expression controller, minimum and maximum from bytes 9..14; setPreset zeroes a minimum that
	 * exceeds its maximum, and the high bits of the two max bytes hold sw1nc and sw2nc.
	 */
	protected int e1C, e1Min, e1Max, e2C, e2Min, e2Max;
	/**
	 * Note number from byte 15, shown in the table through SyxUtil.getNoteName.
	 */
	protected int n;
	//Enables
	protected boolean p1e, p2e, p3e, p4e, p5e;
	/**
	 * c1te and c2te come from the high bits of bytes 17 and 18, where a clear bit means on; c1se
	 * and c2se come from bits 5 and 6 of byte 19.
	 */
	protected boolean c1e, c1te, c1se, c2e, c2te, c2se;
	/**
	 * e1te is bit 7 of byte 19, and e1nc and e2nc are the high bits of bytes 10 and 13; E2 has no
	 * toggle field, so its panel is given 0 and false for one.
	 */
	protected boolean e1e, e1te, e1nc, e2e, e2nc;
	protected boolean ne;
	//Switch
	protected boolean sw1, sw2, sw1nc, sw2nc;
	//T - Transposer
	protected int t;
	//Stomp
	protected boolean s1, s2, s3, s4, s5;
	/**
	 * Stomp 1..4 states sit in bits 0..3 and their NC flags in bits 4..7 of byte 3, the same byte
	 * as p4; stomp 5 and its NC flag are bits 6 and 7 of byte 16.
	 */
	protected boolean s1nc, s2nc, s3nc, s4nc, s5nc;
	
	/**
	 * Bit 5 of byte 16; when set, the table shows NC in place of the transpose value.
	 */
	protected boolean tNc;
	
	/**
	 * Message passed to the constructor; stomp mode and the dirty flag are read through static
	 * FcbMessage methods rather than through this reference.
	 */
	protected FcbMessage message;
	//Editor UI panels
	protected PPanel p1Panel, p2Panel, p3Panel, p4Panel, p5Panel;
	/**
	 * Panel fields are replaced by each makeEditorPanels call, and the getEditor methods return
	 * these same instances rather than copies.
	 */
	protected C1Panel c1Panel;
	protected C2Panel c2Panel;
	protected E1Panel e1Panel;
	protected E2Panel e2Panel;
	protected NPanel nPanel;
	protected SWPanel sw1Panel, sw2Panel;
	protected TransposePanel tPanel;
	protected StompPanel sPanel;

	//VV Parameter ids used by the UI editor
	protected static final int P1_VAL 		= 0;
	protected static final int P2_VAL 		= 1;
	protected static final int P3_VAL 		= 2;
	protected static final int P4_VAL 		= 3;
	protected static final int P5_VAL 		= 4;
	protected static final int C1_CONT		= 5;
	protected static final int C1_VAL 		= 6;
	protected static final int C2_CONT 		= 7;
	protected static final int C2_VAL 		= 8;
	protected static final int E1_CONT		= 9;
	protected static final int E1_MIN 		= 10;
	protected static final int E1_MAX 		= 11;
	protected static final int E2_CONT 		= 12;
	protected static final int E2_MIN		= 13;
	protected static final int E2_MAX 		= 14;
	protected static final int NOTE_VAL 	= 15;
	
	/**
	 * Ids from 16 upward only select a field in setParam. The int overload accepts the value ids
	 * plus C1_ALT, C2_ALT and TRANSPOSE, and the boolean overload accepts the enable, switch,
	 * sysex, toggle, NC and stomp ids. An id passed to the other overload falls to its default
	 * branch.
	 */
	protected static final int P1_ENABLE 	= 16;
	protected static final int P2_ENABLE 	= 17;
	protected static final int P3_ENABLE 	= 18;
	protected static final int P4_ENABLE 	= 19;
	protected static final int P5_ENABLE 	= 20;
	protected static final int C1_ENABLE 	= 21;
	protected static final int C2_ENABLE 	= 22;
	protected static final int E1_ENABLE 	= 23;
	protected static final int E2_ENABLE 	= 24;
	protected static final int N_ENABLE 	= 25;
	protected static final int SW1_CLOSE 	= 26;
	protected static final int SW2_CLOSE 	= 27;
	
	protected static final int P1_SYX 		= 28;
	protected static final int P2_SYX 		= 29;
	protected static final int P3_SYX 		= 30;
	protected static final int P4_SYX 		= 31;
	protected static final int P5_SYX 		= 32;
	protected static final int C1_ALT 		= 33;
	protected static final int C1_TOGGLE 	= 34;
	protected static final int C1_SYX 		= 35;
	protected static final int C2_ALT 		= 36;
	protected static final int C2_TOGGLE 	= 37;
	protected static final int C2_SYX 		= 38;
	protected static final int SW1_NC 		= 39;
	protected static final int SW2_NC 		= 40;
	
	protected static final int TRANSPOSE 	= 41;
	protected static final int TRANSPOSE_NC = 42;
	
	protected static final int STOMP_1 		= 43;
	protected static final int STOMP_2 		= 44;
	protected static final int STOMP_3 		= 45;
	protected static final int STOMP_4 		= 46;
	protected static final int STOMP_5 		= 47;
	protected static final int STOMP_1_NC 	= 48;
	protected static final int STOMP_2_NC 	= 49;
	protected static final int STOMP_3_NC 	= 50;
	protected static final int STOMP_4_NC 	= 51;
	protected static final int STOMP_5_NC 	= 52;
	
	protected static final int E1_TOGGLE 	= 53;
	protected static final int E1_NC 		= 54;
	protected static final int E2_NC 		= 55;
	
	/**
	 * True for presets that stand in for stomp boxes; it is set only through setStomp and starts
	 * false. While it is true, stomp mode still writes p4 in getPreset and shows it in getTabData.
	 */
	private boolean stomp;
	//^^ Parameter ids used by the UI editor
	
	protected FcbPreset(final int[] pr, final FcbMessage msg) throws BadPatchSetException {
		// The message is stored before decoding; setPreset then fills every field and builds the
		// panels, so a wrong-length array leaves no half-built preset behind.
		message = msg;
		try{
			setPreset(pr);
		}catch(BadPatchSetException e){throw e;}
	}
	
	//Used to distinguish 'real' Program C messages from Program C emulations (i.e. used for STOMPs)
	protected void setStomp(boolean isStomp){
		// Read at call time by getPreset and getTabData, and it only changes their output while
		// stomp mode is on.
		stomp = isStomp;
	}	
	/**
	 * Accepts a 20-element array of ints as sysex data
	 * and uses their values to create a preset
	 * @param syxPR
	 * @throws BadPatchSetException
	 */
	private void setPreset(final int[] syxPR) throws BadPatchSetException {
		// Only the length is checked; every entry is then cut down by masks and bit tests, so no
		// range is enforced on the values.
		if(syxPR.length != 20){ 
			throw new BadPatchSetException("Incorrect argument format - array has wrong length (" + syxPR.length + ") should be 16.");		
		}
		//Values
		p1 		= syxPR[0] & 127;
		p2		= syxPR[1] & 127;
		p3 		= syxPR[2] & 127;
		p4		= syxPR[3] & 127;
		p5		= syxPR[4] & 127;
		c1C		= syxPR[5] & 127;
		c1Val 	= syxPR[6] & 127;
		c2C 	= syxPR[7] & 127;
		c2Val	= syxPR[8] & 127;
		e1C		= syxPR[9] & 127;
		e1Min 	= syxPR[10] & 127;
		e1Max	= syxPR[11] & 127;
		e2C 	= syxPR[12] & 127;
		e2Min 	= syxPR[13] & 127;
		e2Max 	= syxPR[14] & 127;
		n 		= syxPR[15] & 127;
		//Transposer
		t 		= syxPR[16] & 31;
		//Alternates
		c1AltVal = syxPR[17] & 127;
		c2AltVal = syxPR[18] & 127;
		
		/**
		 * Enables for each message in preset:
		 * Preset, Controller(s), Expression(s), Note
		 * An enable is set when the high bit of the byte is clear
		 */
		if(syxPR[0] < 128) p1e = true;
		else p1e = false;
		if(syxPR[1] < 128) p2e = true;
		else p2e = false;
		if(syxPR[2] < 128) p3e = true;
		else p3e = false;
		if(syxPR[3] < 128) p4e = true;
		else p4e = false;
		if(syxPR[4] < 128) p5e = true;
		else p5e = false;
		if(syxPR[5] < 128) c1e = true;
		else c1e = false;
		// Bytes 6 and 8 use the opposite rule: a set high bit means switch 1 or 2 is closed, so
		// 0x85 gives c1Val 5 with sw1 true.
		if(syxPR[6] > 127) sw1 = true;   
		else sw1 = false;
		if(syxPR[7] < 128) c2e = true;
		else c2e = false;
		if(syxPR[8] > 127) sw2 = true;
		else sw2 = false;
		if(syxPR[9] < 128) e1e = true;
		else e1e = false;
		if(syxPR[12] < 128) e2e = true;
		else e2e = false;
		if(syxPR[15] < 128) ne = true;
		else ne = false;
		if(syxPR[17] < 128) c1te = true;
		else c1te = false;
		if(syxPR[18] < 128) c2te = true;
		else c2te = false;
		//Stomp 1-4 states and NC flags share the P4 byte
		if((syxPR[3] & 1) == 0) s1 = false;
		else s1 = true;
		if((syxPR[3] & 2) == 0) s2 = false;
		else s2 = true;
		if((syxPR[3] & 4) == 0) s3 = false;
		else s3 = true;
		if((syxPR[3] & 8) == 0) s4 = false;
		else s4 = true;
		// The P4 byte feeds both p4 and these flags at once, so the enable bit is also s4nc. For
		// example 0x91 (145) gives p4 17 with p4e false, and s1, s1nc and s4nc all true. getPreset
		// writes back only one of the two meanings, chosen by stomp mode.
		if((syxPR[3] & 16) == 0) s1nc = false;
		else s1nc = true;
		if((syxPR[3] & 32) == 0) s2nc = false;
		else s2nc = true;
		if((syxPR[3] & 64) == 0) s3nc = false;
		else s3nc = true;
		if((syxPR[3] & 128) == 0) s4nc = false;
		else s4nc = true;
		//NC Values for other parameters
		if((syxPR[10] & 128) == 0) e1nc = false;
		else e1nc = true;
		// The high bits of the max bytes carry the switch NC flags, not anything about the pedal
		// itself.
		if((syxPR[11] & 128) == 0) sw1nc = false;
		else sw1nc = true;
		if((syxPR[13] & 128) == 0) e2nc = false;
		else e2nc = true;
		if((syxPR[14] & 128) == 0) sw2nc = false;
		else sw2nc = true;
		//Transpose
		if((syxPR[16] & 32) == 0) tNc = false;
		else tNc = true;
		
		// Bits 6 and 7 of the transpose byte hold stomp 5 and its NC flag, since the P4 byte has
		// no room left.
		if((syxPR[16] & 64) == 0) s5 = false;
		else s5 = true;
		if((syxPR[16] & 128) == 0) s5nc = false;
		else s5nc = true;
		
		//System Exclusive enables
		if((syxPR[19] & 1) == 0) p1se = false;
		else p1se = true;
		if((syxPR[19] & 2) == 0) p2se = false;
		else p2se = true;
		if((syxPR[19] & 4) == 0) p3se = false;
		else p3se = true;
		if((syxPR[19] & 8) == 0) p4se = false;
		else p4se = true;
		if((syxPR[19] & 16) == 0) p5se = false;
		else p5se = true;
		if((syxPR[19] & 32) == 0) c1se = false;
		else c1se = true;
		if((syxPR[19] & 64) == 0) c2se = false;
		else c2se = true;
		//Toggle enables
		if((syxPR[19] & 128) == 0) e1te = false;
		else e1te = true;
		
		//Zero out min vals that exceed max vals
		if(e1Min > e1Max) e1Min = 0;
		if(e2Min > e2Max) e2Min = 0;
		
		//Make the UI panels
		makeEditorPanels();
	}
	
	/**
	 * Returns a 20-element array of ints as sysex data.
	 * Disabled messages have the high bit set.
	 * @return int[]
	 */
	protected int[] getPreset(){
		// Each byte's flag bit is rebuilt from its boolean, and the other bits come straight from
		// the field. A value set through setParam outside 0..127 therefore spills into flag bits;
		// for example, p1 200 encodes as a disabled program.
		int[] preset = new int[20];
		//preset[0]..[14] are obvious vals, 
		//15 is just note #, 16 is Transposer
		int c1Sysex=0;
		int c2Sysex=0;
		int p1Sysex=0;
		int p2Sysex=0;
		int p3Sysex=0;
		int p4Sysex=0;
		int p5Sysex=0;
		int tVal=0;
		int tNcVal=0;
		int s1Val=0;
		int s1NcVal=0;
		int s2Val=0;
		int s2NcVal=0;
		int s3Val=0;
		int s3NcVal=0;
		int s4Val=0;
		int s4NcVal=0;
		int s5Val=0;
		int s5NcVal=0;
		int e1teVal=0;
		
		preset[FcbPreset.P1_VAL] = p1;
		// Example: p1 5 with p1e false gives 133; with p1e true it gives 5.
		if(!p1e) preset[FcbPreset.P1_VAL] = preset[FcbPreset.P1_VAL] | 128;
		preset[FcbPreset.P2_VAL] = p2;
		if(!p2e) preset[FcbPreset.P2_VAL] = preset[FcbPreset.P2_VAL] | 128;
		preset[FcbPreset.P3_VAL] = p3;
		if(!p3e) preset[FcbPreset.P3_VAL] = preset[FcbPreset.P3_VAL] | 128;
		
		// In stomp mode a patch's P4 byte carries only the stomp bits, so p4 and p4e are dropped
		// from the output; the stomp boxes themselves and presets outside stomp mode keep p4 and
		// drop the stomp 1-4 states instead.
		if(FcbMessage.isStompMode() && !stomp){
			// Example: with only s1 and s3nc set, the P4 byte is 1 | 64 = 65, and p4 and p4e are
			// not written at all.
			if(s1) s1Val = 1;
			if(s1nc) s1NcVal = 16;
			if(s2) s2Val = 2;
			if(s2nc) s2NcVal = 32;
			if(s3) s3Val = 4;
			if(s3nc) s3NcVal = 64;
			if(s4) s4Val = 8;
			if(s4nc) s4NcVal = 128;
			
			preset[FcbPreset.P4_VAL] = s1Val | s1NcVal | s2Val | s2NcVal | s3Val | s3NcVal | s4Val | s4NcVal;
		}else{
			preset[FcbPreset.P4_VAL] = p4;
			if(!p4e) preset[FcbPreset.P4_VAL] = preset[FcbPreset.P4_VAL] | 128;	
		}
		
		preset[FcbPreset.P5_VAL] = p5;
		if(!p5e) preset[FcbPreset.P5_VAL] = preset[FcbPreset.P5_VAL] | 128;
		
		preset[FcbPreset.C1_CONT] = c1C;
		if(!c1e) preset[FcbPreset.C1_CONT] = preset[FcbPreset.C1_CONT] | 128;
		// The switch flags ride on the controller value bytes; adding 128 sets the high bit only
		// while c1Val stays within 0..127, so 5 becomes 133.
		if(sw1) preset[FcbPreset.C1_VAL] = c1Val + 128;
		else preset[FcbPreset.C1_VAL] = c1Val;
		preset[FcbPreset.C2_CONT] = c2C;
		// Here += 128 gives the same result as | 128 only while the field is below 128.
		if(!c2e) preset[FcbPreset.C2_CONT] += 128;
		if(sw2) preset[FcbPreset.C2_VAL] = c2Val + 128;
		else preset[FcbPreset.C2_VAL] = c2Val;
		preset[FcbPreset.E1_CONT] = e1C;
		if(!e1e) preset[FcbPreset.E1_CONT] += 128;
		// Min bytes carry 7 bits of value plus the pedal NC flag, and max bytes carry sw1nc and
		// sw2nc, the same layout setPreset decodes.
		if(e1nc) preset[FcbPreset.E1_MIN] = e1Min | 128;
		else preset[FcbPreset.E1_MIN] = e1Min & 127;
		if(sw1nc) preset[FcbPreset.E1_MAX] = e1Max | 128;
		else preset[FcbPreset.E1_MAX] = e1Max & 127;
		preset[FcbPreset.E2_CONT] = e2C;
		if(!e2e) preset[FcbPreset.E2_CONT] += 128;
		if(e2nc) preset[FcbPreset.E2_MIN] = e2Min | 128;
		else preset[FcbPreset.E2_MIN] = e2Min & 127;
		if(sw2nc) preset[FcbPreset.E2_MAX] = e2Max | 128;
		else preset[FcbPreset.E2_MAX] = e2Max & 127;
		preset[FcbPreset.NOTE_VAL] = n;
		if(!ne) preset[FcbPreset.NOTE_VAL] += 128;
		
		// Byte 16 packs the transpose amount in bits 0..4 with tNc, s5 and s5nc above it; for
		// example t 29 with only s5 set gives 29 | 64 = 93.
		tVal = t & 31;
		if(tNc) tNcVal = 32;
		if(s5) s5Val = 64;
		if(s5nc) s5NcVal = 128;
		preset[16] = tVal | tNcVal | s5Val | s5NcVal;
		
		// Alternate values carry their toggle enable inverted in the high bit, the same as on
		// decode.
		preset[17] = c1AltVal;
		if(!c1te) preset[17] += 128;
		preset[18] = c2AltVal;
		if(!c2te) preset[18] += 128;

		
		// Byte 19 collects seven sysex flags in bits 0..6 and e1te in bit 7; for example p1se and
		// c2se together give 1 | 64 = 65.
		if(p1se) p1Sysex = 1;
		if(p2se) p2Sysex = 2;
		if(p3se) p3Sysex = 4;
		if(p4se) p4Sysex = 8;
		if(p5se) p5Sysex = 16;
		if(c1se) c1Sysex = 32;
		if(c2se) c2Sysex = 64;
		if(e1te) e1teVal = 128;
		
		preset[19] = c1Sysex | c2Sysex | p1Sysex | p2Sysex | p3Sysex | p4Sysex | p5Sysex | e1teVal;
		
		return preset;
	}
	
	/**
	 * Sets private data for a given int param.
	 */
	protected void setParam(final int param, final int val) throws BadParamException {
		// Values are stored without masking or range checks. A BadParamException raised in the
		// switch leaves the method before setDirty runs. The panels are not refreshed here.
		try{
			switch(param){
				case P1_VAL: 		p1 = val; break;
				case P2_VAL:		p2 = val; break;
				case P3_VAL:		p3 = val; break;
				case P4_VAL:		p4 = val; break;
				case P5_VAL:		p5 = val; break;
				case C1_CONT:		c1C = val; break;
				case C1_VAL:		c1Val = val; break;
				case C1_ALT:		c1AltVal = val; break;
				case C2_CONT:		c2C = val; break;
				case C2_VAL:		c2Val = val; break;
				case C2_ALT:		c2AltVal = val; break;
				case E1_CONT:		e1C = val; break;
				case E1_MIN:		e1Min = val; break;
				case E1_MAX:		e1Max = val; break;
				case E2_CONT:		e2C = val; break;
				case E2_MIN:		e2Min = val; break;
				case E2_MAX:		e2Max = val; break;
				case NOTE_VAL:		n = val; break;
				// t is stored as given, and getPreset keeps only its low 5 bits, so -2 is written
				// as 30, which getTabData later shows as -2 again.
				case TRANSPOSE:		t = val; break;
				default:			SyxUtil.repBadParam(param+"");
			}
		}catch(BadParamException e){throw e;}
		setDirty();
	}

	/**
	 * Sets private data for a given boolean param.
	 */
	protected void setParam(final int param, final boolean val) throws BadParamException {
		// Same flow as the int overload. A changed stomp or enable flag only shows up through
		// getPreset and getTabData, whose output also depends on stomp mode when they are called.
		try{
			switch(param){
				case P1_SYX:		p1se = val; break;
				case P2_SYX:		p2se = val; break;
				case P3_SYX:		p3se = val; break;
				case P4_SYX:		p4se = val; break;
				case P5_SYX:		p5se = val; break;
				case P1_ENABLE:		p1e = val; break;
				case P2_ENABLE:		p2e = val; break;
				case P3_ENABLE:		p3e = val; break;
				case P4_ENABLE:		p4e = val; break;
				case P5_ENABLE:		p5e = val; break;
				case C1_SYX:		c1se = val; break;
				case C1_TOGGLE:		c1te = val; break;
				case C1_ENABLE:		c1e = val; break;
				case C2_SYX:		c2se = val; break;
				case C2_ENABLE:		c2e = val; break;
				case C2_TOGGLE:		c2te = val; break;
				case E1_ENABLE:		e1e = val; break;
				case E1_TOGGLE:		e1te = val; break;	 									
				case E2_ENABLE:		e2e = val; break;
				case N_ENABLE:		ne = val; break;
				case SW1_CLOSE:		sw1 = val; break;
				case SW2_CLOSE:		sw2 = val; break;
				case SW1_NC:		sw1nc = val; break;
				case SW2_NC:		sw2nc = val; break;
				case TRANSPOSE_NC:	tNc = val; break;
				case E1_NC:			e1nc = val; break;
				case E2_NC:			e2nc = val; break; 
				case STOMP_1:		s1 = val; break;
				case STOMP_2:		s2 = val; break;
				case STOMP_3:		s3 = val; break;
				case STOMP_4:		s4 = val; break;
				case STOMP_5:		s5 = val; break;
				case STOMP_1_NC:	s1nc = val; break;
				case STOMP_2_NC:	s2nc = val; break;
				case STOMP_3_NC:	s3nc = val; break;
				case STOMP_4_NC:	s4nc = val; break;
				case STOMP_5_NC:	s5nc = val; break;
				default:			SyxUtil.repBadParam(param+"");
			}
		}catch(BadParamException e){throw e;}
		setDirty();
	}

	
	//VV	UI EDITOR
	/**
	 * Builds editor UI tile panels for Preset/C1/C2/E1/E2/Note.
	 * And sets their data.
	 */
	protected void makeEditorPanels(){

		// Each panel is given the ids of the fields it shows and a reference to this preset;
		// values are pushed only after every panel exists.
		p1Panel = new PPanel("PRG CHG 1", FcbPreset.P1_ENABLE, FcbPreset.P1_VAL,  FcbPreset.P1_SYX, this);
		p2Panel = new PPanel("PRG CHG 2", FcbPreset.P2_ENABLE, FcbPreset.P2_VAL,  FcbPreset.P2_SYX, this);
		p3Panel = new PPanel("PRG CHG 3", FcbPreset.P3_ENABLE, FcbPreset.P3_VAL,  FcbPreset.P3_SYX, this);
		p4Panel = new PPanel("PRG CHG 4", FcbPreset.P4_ENABLE, FcbPreset.P4_VAL,  FcbPreset.P4_SYX, this);
		p5Panel = new PPanel("PRG CHG 5", FcbPreset.P5_ENABLE, FcbPreset.P5_VAL,  FcbPreset.P5_SYX, this);
		c1Panel = new C1Panel(FcbPreset.C1_ENABLE, FcbPreset.C1_CONT, FcbPreset.C1_VAL, FcbPreset.C1_ALT,  FcbPreset.C1_SYX, FcbPreset.C1_TOGGLE, this);
		c2Panel = new C2Panel(FcbPreset.C2_ENABLE, FcbPreset.C2_CONT, FcbPreset.C2_VAL, FcbPreset.C2_ALT, FcbPreset.C2_SYX, FcbPreset.C2_TOGGLE, this);
		e1Panel = new E1Panel(FcbPreset.E1_ENABLE, FcbPreset.E1_NC, FcbPreset.E1_CONT, FcbPreset.E1_MIN, FcbPreset.E1_MAX,  FcbPreset.E1_TOGGLE, this);
		// E2 has no toggle field, so its panel gets 0 as the toggle id and false as the toggle
		// value.
		e2Panel = new E2Panel(FcbPreset.E2_ENABLE, FcbPreset.E2_NC, FcbPreset.E2_CONT, FcbPreset.E2_MIN, FcbPreset.E2_MAX, 0, this);
		nPanel = new NPanel(FcbPreset.N_ENABLE, FcbPreset.NOTE_VAL, this);
		sw1Panel = new SWPanel("SWITCH 1", FcbPreset.SW1_CLOSE, FcbPreset.SW1_NC, this);
		sw2Panel = new SWPanel("SWITCH 2", FcbPreset.SW2_CLOSE, FcbPreset.SW2_NC, this);
		tPanel = new TransposePanel(FcbPreset.TRANSPOSE, FcbPreset.TRANSPOSE_NC, this);
		sPanel = new StompPanel(FcbPreset.STOMP_1, FcbPreset.STOMP_1_NC, FcbPreset.STOMP_2, FcbPreset.STOMP_2_NC, FcbPreset.STOMP_3, FcbPreset.STOMP_3_NC, FcbPreset.STOMP_4, FcbPreset.STOMP_4_NC, FcbPreset.STOMP_5, FcbPreset.STOMP_5_NC, this);
				
		// Program numbers are shown one higher, so a stored 0..127 appears as 1..128; controller,
		// expression and note values pass through unchanged.
		p1Panel.setValues(p1e, p1 + 1, p1se);
		p2Panel.setValues(p2e, p2 + 1, p2se);
		p3Panel.setValues(p3e, p3 + 1, p3se);
		p4Panel.setValues(p4e, p4 + 1, p4se);
		p5Panel.setValues(p5e, p5 + 1, p5se);
		c1Panel.setValues(c1e, c1C, c1Val, c1AltVal, c1te, c1se);
		c2Panel.setValues(c2e, c2C, c2Val, c2AltVal, c2te, c2se);
		e1Panel.setValues(e1e, e1nc, e1C, e1Min, e1Max, e1te);
		e2Panel.setValues(e2e, e2nc, e2C, e2Min, e2Max, false);
		nPanel.setValues(ne, n);
		sw1Panel.setValues(sw1, sw1nc);
		sw2Panel.setValues(sw2, sw2nc);
		tPanel.setValues(t, tNc);
		sPanel.setValues(s1, s1nc, s2, s2nc, s3, s3nc, s4, s4nc, s5, s5nc);
	}
	
	/**
	 * Returns an array of this patchset's PPanels.
	 * @return PPanel[]
	 */
	protected PPanel[] getEditorPPanels(){
		// A new array is built on each call, holding the panels in program order 1..5.
		PPanel[] edPPanels = { p1Panel, p2Panel, p3Panel, p4Panel, p5Panel };
		return edPPanels;
	}

	/**
	 * Returns this patchset's C1Panel.
	 * @return C1Panel
	 */
	protected C1Panel getEditorC1Panel(){
		return c1Panel;
	}
	
	/**
	 * Returns this patchset's C2Panel.
	 * @return C2Panel
	 */
	protected C2Panel getEditorC2Panel(){
		return c2Panel;
	}
	
	/**
	 * Returns this patchset's E1Panel.
	 * @return E1Panel
	 */
	protected E1Panel getEditorE1Panel(){
		return e1Panel;
	}
	
	/**
	 * Returns this patchset's E2Panel.
	 * @return E2Panel
	 */
	protected E2Panel getEditorE2Panel(){
		return e2Panel;
	}

	/**
	 * Returns this patchset's NPanel.
	 * @return NPanel
	 */
	protected NPanel getEditorNPanel(){
		return nPanel;
	}

	/**
	 * Returns an array of this patchset's SWPanels.
	 * @return SWPanel[]
	 */
	protected SWPanel[] getEditorSWPanels(){
		// A new two-element array on each call, switch 1 first.
		SWPanel[] edSWPanels = { sw1Panel, sw2Panel };
		return edSWPanels;
	}

	/**
	 * Returns the FCB's Transposer Panel.
	 * @return TransposePanel
	 */
	protected TransposePanel getEditorTPanel(){
		return tPanel;
	}

	/**
	 * Returns the FCB's Stomp Panel.
	 * @return StompPanel
	 */
	protected StompPanel getEditorSPanel(){
		return sPanel;
	}

	//^^	UI EDITOR	
	
	protected void setDirty(){
		// The dirty flag lives on FcbMessage as static state, so it is shared by all presets
		// rather than kept per preset.
		FcbMessage.setDirty();
	}

	/*
	 * Returns a String representation of the patch, for table view
	 */
	@Override
	public String toString(){
		// Returns the HTML row cells for table rendering rather than a readable summary.
		return getTabData();
	}
	
	/**
	 * Returns an HTML table head for a row of presets
	 */
	protected static String getTabHead(){
		// Column order must match the cells getTabData emits: P1..P4, C1, C2, P5, E1, E2, note,
		// SW1, SW2, T, then Stomp in stomp mode. getTabData emits no Bank or Preset cell.
		String fontStyle = "class='tblColHeads'";
		String str = "<th width='44' align='LEFT' " + fontStyle + ">Bank</th>" +
					 "<th width='44' align='LEFT' " + fontStyle + ">Preset</th>" +
					 "<th width='44' " + fontStyle + ">PRG CHG 1</th>" +
					 "<th width='44' " + fontStyle + ">PRG CHG 2</th>" +
					 "<th width='44' " + fontStyle + ">PRG CHG 3</th>" +
					 "<th width='44' " + fontStyle + ">PRG CHG 4</th>" +
					 "<th width='66' " + fontStyle + ">CNT 1</th>" +
					 "<th width='66' " + fontStyle + ">CNT 2</th>" +
					 "<th width='44' " + fontStyle + ">PRG CHG 5</th>" +
					 "<th width='66' " + fontStyle + ">EXP A</th>" +
					 "<th width='66' " + fontStyle + ">EXP B</th>" +
					 "<th width='33' " + fontStyle + ">NOTE</th>" +
					 "<th width='33' " + fontStyle + ">SW1</th>" +
					 "<th width='33' " + fontStyle + ">SW2</th>";
		str += "<th width='33' " + fontStyle + ">T</th>";
		// The Stomp column is added only in stomp mode, the same test getTabData uses for its
		// stomp cell.
		if(FcbMessage.isStompMode()){
			str += "<th width='33' " + fontStyle + ">Stomp</th>";
		}
		
		return str;
	}
	
	/**
	 * Returns an HTML table row for a single preset.
	 * @return String
	 */
	protected String getTabData(){
		
		
		// Each column produces exactly one outer cell, blank when disabled, which keeps the rows
		// aligned with getTabHead.
		String lblStyle = " class='tblDataLbl'";
		String valStyle = " class='tblDataVal'";		
		
		// Program cells show sysex values as a hex string padded through SyxUtil.zeroPad, and
		// other values one higher, so a stored 10 shows as 11.
		String prStr = "";
						
		//Midi Program Change/Values
		//P1
		if(p1e) prStr += (p1se) ? "<td align='center' valign='CENTER'" + lblStyle + ">Syx: " + SyxUtil.zeroPad(Integer.toHexString(p1), 2) + "</td>" : "<td align='center' valign='CENTER'" + lblStyle + ">" + (p1 + 1) + "</td>";
		else prStr += "<td>&nbsp;</td>";
		//P2
		if(p2e) prStr += (p2se) ? "<td align='center' valign='CENTER'" + lblStyle + ">Syx: " + SyxUtil.zeroPad(Integer.toHexString(p2), 2) + "</td>" : "<td align='center' valign='CENTER'" + lblStyle + ">" + (p2 + 1) + "</td>";
		else prStr += "<td>&nbsp;</td>";
		//P3
		if(p3e) prStr += (p3se) ? "<td align='center' valign='CENTER'" + lblStyle + ">Syx: " + SyxUtil.zeroPad(Integer.toHexString(p3), 2) + "</td>" : "<td align='center' valign='CENTER'" + lblStyle + ">" + (p3 + 1) + "</td>";
		else prStr += "<td>&nbsp;</td>";
		//P4		
		boolean showP4 = false;
		
		// For ordinary presets in stomp mode P4 is hidden, because their P4 byte holds stomp bits;
		// stomp presets and presets outside stomp mode show it.
		if(FcbMessage.isStompMode()){
			if(stomp) showP4 = true;
		}else{
			showP4 = true;
		}
		
		if(p4e){
			if(showP4){	
				prStr += (p4se) ? "<td align='center' valign='CENTER'" + lblStyle + ">Syx: " + SyxUtil.zeroPad(Integer.toHexString(p4), 2) + "</td>" : "<td align='center' valign='CENTER'" + lblStyle + ">" + (p4 + 1) + "</td>";
			}else{
				// A hidden but enabled P4 still emits a cell, so the following columns stay in
				// place.
				prStr += "<td align='center' valign='CENTER'>&nbsp;</td>";
			}
		}else prStr += "<td>&nbsp;</td>";
		
		//C1
		if(c1e){
			//if SysEx, show controller and value as hex bytes
			//otherwise table for C1 values
			if(c1se){
				// In sysex form C1 shows the controller and value in hex, and a toggling C1 adds a
				// second line with the alternate value.
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">Syx: " + 
				SyxUtil.zeroPad(Integer.toHexString(c1C), 2) + "&nbsp;" +
				SyxUtil.zeroPad(Integer.toHexString(c1Val), 2);
				if(c1te) prStr += "<div>Syx: " + 
					SyxUtil.zeroPad(Integer.toHexString(c1C), 2) + "&nbsp;" +
					SyxUtil.zeroPad(Integer.toHexString(c1AltVal), 2) + "</div>";
				prStr += "</td>";
			}else{
				//Ctrl value table
				prStr += "<td align='center' valign='CENTER'>" +
				"<table border='0' cellpadding='0'>" +
					"<tr align='RIGHT'>" +
						"<td valign='CENTER'" + lblStyle + ">Cont:</td>" +
						"<td valign='CENTER'" + valStyle + ">" + c1C + "</td>" +
					"</tr>";
				// A toggling controller lists both values; otherwise the table shows only the main
				// value.
				if(c1te){
					prStr += "<tr align='RIGHT'>" +
							    "<td valign='CENTER'" + lblStyle + ">Val 1:</td>" +
								"<td valign='CENTER'" + valStyle + ">" + c1Val + "</td>" +
							 "</tr>" +
							 "<tr align='RIGHT'>" +
							    "<td valign='CENTER'" + lblStyle + ">Val 2:</td>" +
								"<td valign='CENTER'" + valStyle + ">" + c1AltVal + "</td>" +
							 "</tr>";
				}else{
					prStr += "<tr align='RIGHT'>" +
								"<td valign='CENTER'" + lblStyle + ">Val:</td>" +
								"<td valign='CENTER'" + valStyle + ">" + c1Val + "</td>" +
							  "</tr>";
				}
				prStr += "</table></td>";
			}
		}else prStr += "<td>&nbsp;</td>";
		//C2
		if(c2e){
			//if SysEx, show controller and value as hex bytes
			//otherwise table for C2 values
			if(c2se){
				prStr += "<td align='center' valign='CENTER'" + lblStyle + ">Syx: " + 
				SyxUtil.zeroPad(Integer.toHexString(c2C), 2) + "&nbsp;" +
				SyxUtil.zeroPad(Integer.toHexString(c2Val), 2);
				if(c2te) prStr += "<div>Syx: " + 
					SyxUtil.zeroPad(Integer.toHexString(c2C), 2) + "&nbsp;" +
					SyxUtil.zeroPad(Integer.toHexString(c2AltVal), 2) + "</div>";
				prStr += "</td>";
			}else{
				//Ctrl value table
				prStr += "<td align='center' valign='CENTER'>" +
				"<table border='0' cellpadding='0'>" +
					"<tr align='RIGHT'>" +
						"<td valign='CENTER'" + lblStyle + ">Cont:</td>" +
						"<td valign='CENTER'" + valStyle + ">" + c2C + "</td>" +
					"</tr>";
				if(c2te){
					prStr += "<tr align='RIGHT'>" +
							    "<td valign='CENTER'" + lblStyle + ">Val 1:</td>" +
								"<td valign='CENTER'" + valStyle + ">" + c2Val + "</td>" +
							 "</tr>" +
							 "<tr align='RIGHT'>" +
							    "<td valign='CENTER'" + lblStyle + ">Val 2:</td>" +
								"<td valign='CENTER'" + valStyle + ">" + c2AltVal + "</td>" +
							 "</tr>";
				}else{
					prStr += "<tr align='RIGHT'>" +
								"<td valign='CENTER'" + lblStyle + ">Val:</td>" +
								"<td valign='CENTER'" + valStyle + ">" + c2Val + "</td>" +
							  "</tr>";
				}
				prStr += "</table></td>";
			}
		}else prStr += "<td>&nbsp;</td>";
		//P5
		if(p5e) prStr += (p5se) ? "<td align='center' valign='CENTER'" + lblStyle + ">Syx: " + SyxUtil.zeroPad(Integer.toHexString(p5), 2) + "</td>" : "<td align='center' valign='CENTER'" + lblStyle + ">" + (p5 + 1) + "</td>";
		else prStr += "<td>&nbsp;</td>";
			

		
		//Expression Pedals
		//E1
		if(e1nc){
			// NC is tested before the enable, so a pedal marked NC shows NC even when it is
			// disabled.
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">NC</td>";
		}else if(e1e){
			//small table to include controllers, vals
			prStr += "<td align='center' valign='CENTER'>" +
			"<table border='0' cellpadding='0'>";
		
			if(e1te){
				prStr += "<tr align='RIGHT'>" +
				    "<td valign='CENTER'" + lblStyle + ">Cont 1:</td>" +
					"<td valign='CENTER'" + valStyle + ">" + c2Val + "</td>" +
				 "</tr>" +
				 "<tr align='RIGHT'>" +
				    "<td valign='CENTER'" + lblStyle + ">Cont 2:</td>" +
					"<td valign='CENTER'" + valStyle + ">" + c2AltVal + "</td>" +
				 "</tr>";
			}else{
				prStr += "<tr align='RIGHT'>" +
				"<td valign='CENTER'" + lblStyle + ">Cont:</td>" +
				"<td valign='CENTER'" + valStyle + ">" + e1C + "</td>" +
			  "</tr>";
			}
			
			// The Min and Max rows are added whichever controller rows came before.
			prStr += "<tr align='RIGHT'>" +
		    			"<td valign='CENTER'" + lblStyle + ">Min:</td>" +
		    			"<td valign='CENTER'" + valStyle + ">" + e1Min + "</td>" +
					 "</tr>" +
					 "<tr align='RIGHT'>" +
					 	"<td valign='CENTER'" + lblStyle + ">Max:</td>" +
					 	"<td valign='CENTER'" + valStyle + ">" + e1Max + "</td>" +
					 "</tr>" +
					 "</table></td>";
		}else prStr += "<td>&nbsp;</td>";
		//E2
		if(e2nc){
			// E2 follows the same precedence: NC first, then the enable.
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">NC</td>";
		}else if(e2e){
			//small table to include controller, min, max
			prStr += "<td align='center' valign='CENTER'>" +
			"<table border='0' cellpadding='0'>" +
				"<tr align='RIGHT'>" +
		    		"<td valign='CENTER'" + lblStyle + ">Cont:</td>" +
		    		"<td valign='CENTER'" + valStyle + ">" + e2C + "</td>" +
				 "</tr>" +
				 "<tr align='RIGHT'>" +
				 	"<td valign='CENTER'" + lblStyle + ">Min:</td>" +
				 	"<td valign='CENTER'" + valStyle + ">" + e2Min	 + "</td>" +
				 "</tr>" +
				 "<tr align='RIGHT'>" +
				 	"<td valign='CENTER'" + lblStyle + ">Max:</td>" +
				 	"<td valign='CENTER'" + valStyle + ">" + e2Max + "</td>" +
				 "</tr>" +
				 "</table></td>";
		}else{
			prStr += "<td>&nbsp;</td>";
		}
		
		
		//Note
		if(ne) prStr += "<td align='center' valign='CENTER'" + lblStyle + ">" + SyxUtil.getNoteName(n) + "</td>";
		else prStr += "<td>&nbsp;</td>";
		//Switch1
		if(sw1nc) prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">NC</td>";
		else if(sw1){
			// FcbGlobal.sw1I swaps the two markers, so a closed switch shows "( )" when it is set
			// and "(-)" when it is clear, and an open switch the reverse.
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + "><b>ON</b><div>"; 
			if(FcbGlobal.sw1I) prStr += "(&nbsp;)";
			else prStr += "(-)";
			prStr += "</div></td>";
		}else{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">off<div>" ;
			if(FcbGlobal.sw1I) prStr += "(-)";
			else prStr += "(&nbsp;)";
			prStr += "</div></td>";
		}
		//Switch 2
		if(sw2nc) prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">NC</td>";
		else if(sw2){
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + "><b>ON</b><div>";
			if(FcbGlobal.sw2I) prStr += "(&nbsp;)";
			else prStr += "(-)";
			prStr += "</div></td>";
		}else{
			prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">off<div>";
			if(FcbGlobal.sw2I) prStr += "(-)";
			else prStr += "(&nbsp;)";
			prStr += "</div></td>";
		}
		//Transposer (values 16..31 are shown as negative 5-bit numbers)
		if(tNc) prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">NC</td>";
		else {
			// 5-bit two's complement: ORing with 0xFFFFFFE0 sign-extends the value, so 30 shows as
			// -2 and 16 shows as -16.
			if(t < 16) prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">" + t + "</td>";
			else prStr += "<td align='CENTER' valign='CENTER'" + lblStyle + ">" + (t | 0xFFFFFFe0) + "</td>";
		}
		
		//Stomps if needed
		if(FcbMessage.isStompMode()){
			// Stomp presets get an empty cell; the others show all five stomps, with NC taking
			// precedence over ON and OFF.
			if(stomp){
				prStr += "<td>&nbsp;</td>";
			}else{
				String stomp1, stomp2, stomp3, stomp4, stomp5;
				
				if(s1nc){
					stomp1 = "NC";
				}else if(s1){
					stomp1 = "ON";
				}else{
					stomp1 = "OFF";
				}
				if(s2nc){
					stomp2 = "NC";
				}else if(s2){
					stomp2 = "ON";
				}else{
					stomp2 = "OFF";
				}
				if(s3nc){
					stomp3 = "NC";
				}else if(s3){
					stomp3 = "ON";
				}else{
					stomp3 = "OFF";
				}
				if(s4nc){
					stomp4 = "NC";
				}else if(s4){
					stomp4 = "ON";
				}else{
					stomp4 = "OFF";
				}
				
				if(s5nc){
					stomp5 = "NC";
				}else if(s5){
					stomp5 = "ON";
				}else{
					stomp5 = "OFF";
				}

				// A nested table puts the stomp numbers 1..5 above their states, inside the single
				// outer cell for this column.
				prStr += "<td>" +
							"<table border='0' cellpadding='1'>" +
								"<tr>" +
									"<td align='CENTER'" + lblStyle + ">1</td>" +
									"<td align='CENTER'" + lblStyle + ">2</td>" +
									"<td align='CENTER'" + lblStyle + ">3</td>" +
									"<td align='CENTER'" + lblStyle + ">4</td>" +
									"<td align='CENTER'" + lblStyle + ">5</td>" +
								"</tr>" +
								"<tr>" +
									"<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" + stomp1 + "</b></td>" + 
									"<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" + stomp2 + "</b></td>" + 
									"<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" + stomp3 + "</b></td>" + 
									"<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" + stomp4 + "</b></td>" + 
									"<td align='CENTER' valign='CENTER'" + lblStyle + "><b>" + stomp5 + "</b></td>" + 
								"</tr>" +
							"</table>" + 
							"</td>";
			}
		}
		
		return prStr;
	}
	
	@Override
	protected Object clone() {
		// Object.clone gives a shallow copy, so the copy shares its panel objects, which were
		// built with the original preset, and its message with the original.
		try {
			return super.clone();
		}catch (CloneNotSupportedException e){
			// Since the class implements Cloneable, this branch is not reached; if it were, the
			// caller would get a String rather than a preset.
			return e.toString();
		}		
	}
	

}
