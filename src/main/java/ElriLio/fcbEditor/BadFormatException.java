package ElriLio.fcbEditor;

/***************************************************
 *
 *  Exception subclass to throw for data that is not an FCB1010 dump
 **************************************************/
class BadFormatException extends Exception {
	/**
	 * The message is passed unchanged to Exception and becomes what getMessage returns.
	 */
	public BadFormatException(String s) {
		// FcbMessage.load also rethrows a BadPatchSetException's message through this type.
		super(s);
	}
}
