/*
 * Plain stand-in of the host workbench (served by no registry): it holds the main window. Only
 * the members the extension calls.
 */
package com.vividsolutions.jump.workbench;

import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

public class Workbench {
	private final WorkbenchFrame frame;

	public Workbench(WorkbenchFrame frame) {
		this.frame = frame;
	}

	public WorkbenchFrame getFrame() {
		return frame;
	}
}
