package ElriLio.fcbEditor;

/***************************************************
 *
 *  Exception subclass to throw for preset or global data of the wrong form
 **************************************************/
class BadPatchSetException extends Exception {
	/**
	 * The message is passed unchanged to Exception and becomes what getMessage returns.
	 */
	public BadPatchSetException(String s) {
		// FcbMessage.load rethrows this message as BadFormatException; showCopy shows it.
		super(s);
	}
}
