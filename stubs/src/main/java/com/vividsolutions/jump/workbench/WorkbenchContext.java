/*
 * Plain stand-in of the host workbench context (served by no registry): what plug-ins reach the
 * workbench through. Only the members the extension calls.
 */
package com.vividsolutions.jump.workbench;

public class WorkbenchContext {
	private final Workbench workbench;

	public WorkbenchContext(Workbench workbench) {
		this.workbench = workbench;
	}

	public Workbench getWorkbench() {
		return workbench;
	}
}
