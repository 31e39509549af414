// A plain stand-in for the cocos2d-x engine's DialogMessage: the title, message and tag of a dialog
// the game asks for.
package org.cocos2dx.lib;

public class DialogMessage {
	public String title;
	public String message;
	public int tag;

	public DialogMessage(String title, String message, int tag) {
		this.title = title;
		this.message = message;
		this.tag = tag;
	}
}
