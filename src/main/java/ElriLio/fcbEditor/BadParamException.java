package ElriLio.fcbEditor;

/***************************************************
 *
 *  Exception subclass to throw for a parameter id that the setter or getter does not know
 **************************************************/
class BadParamException extends Exception {
	/**
	 * The message is passed unchanged to Exception and becomes what getMessage returns.
	 */
	public BadParamException(String s) {
		// The editor panels pass this message to FcbApp.showError.
		super(s);
	}
}
