/*
 * Plain stand-in of the host workbench's toolbar (served by no registry): a button per plug-in
 * and one toggle button per cursor tool, at most one tool chosen. Only the members the extension
 * calls.
 */
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class WorkbenchToolBar extends JToolBar {
	private final ButtonGroup cursorTools = new ButtonGroup();

	public void addCursorTool(CursorTool tool) {
		JToggleButton button = new JToggleButton(tool.getName(), tool.getIcon());
		cursorTools.add(button);
		add(button);
	}

	/** The button runs nothing and stays enabled: the stand-in runs no plug-in. */
	public void addPlugIn(Icon icon, PlugIn plugIn, EnableCheck enableCheck, WorkbenchContext workbenchContext) {
		add(new JButton(plugIn.getName(), icon));
	}
}
