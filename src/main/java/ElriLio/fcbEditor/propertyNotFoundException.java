package ElriLio.fcbEditor;

/***************************************************
 *
 *  Exception subclass to throw for missing properties
 **************************************************/
class propertyNotFoundException extends Exception {
	/**
	 * The message is passed unchanged to Exception and becomes what getMessage returns.
	 */
	public propertyNotFoundException(String s) {
		super(s);
	}
}
