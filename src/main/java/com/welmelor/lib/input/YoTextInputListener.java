package com.welmelor.lib.input;

/**
 * Listener for text entered in YoInputWindow
 */
public abstract class YoTextInputListener 
{
	/**
	 * Invoked with the text the user confirmed
	 */
	public abstract void onTextInput( String textString );
}
