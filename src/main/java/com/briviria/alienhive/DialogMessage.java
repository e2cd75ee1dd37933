/*
 * Holds one dialog request's title, text and button labels, carried as a handler message object
 * from callDialog to showDialog.
 */
package com.briviria.alienhive;

class DialogMessage {
	
	public String message;
	public String title;
	public String okStr;
	public String cancelStr;
	
	public DialogMessage(String _title, String _message, String _okStr, String _cancelStr)
	{
		message = _message;
		title	= _title;
		okStr	= _okStr;
		cancelStr	= _cancelStr;
	}
}
