/*
 * Plain stand-in of the host workbench's error dialog (served by no registry): a modal message
 * with the stack trace below it. Only the member the extension calls.
 */
package com.vividsolutions.jump.workbench.ui;

import java.awt.Component;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ErrorDialog {
	public static void show(Component parent, String title, String message, String stackTrace) {
		JTextArea trace = new JTextArea(stackTrace, 12, 60);
		trace.setEditable(false);
		JOptionPane.showMessageDialog(parent, new Object[] {message, new JScrollPane(trace)}, title,
				JOptionPane.ERROR_MESSAGE);
	}
}
