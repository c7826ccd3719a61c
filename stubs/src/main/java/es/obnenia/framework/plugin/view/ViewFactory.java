/*
 * Plain stand-in of the framework's view factory (the framework is served by no registry): the
 * one instance keeps the main window its views belong to. Only the members the extension calls.
 */
package es.obnenia.framework.plugin.view;

import javax.swing.JFrame;

public class ViewFactory {
	private static final ViewFactory instance = new ViewFactory();
	private JFrame frame;

	public static ViewFactory getInstance() {
		return instance;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}
}
