/*
 * Plain stand-in of the host workbench's plug-in context (served by no registry): what a plug-in
 * is handed to install itself. Only the members the extension calls.
 */
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.FeatureInstaller;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

public class PlugInContext {
	private final WorkbenchContext workbenchContext;
	private final FeatureInstaller featureInstaller;

	public PlugInContext(WorkbenchContext workbenchContext) {
		this.workbenchContext = workbenchContext;
		this.featureInstaller = new FeatureInstaller(workbenchContext);
	}

	public WorkbenchContext getWorkbenchContext() {
		return workbenchContext;
	}

	public WorkbenchFrame getWorkbenchFrame() {
		return workbenchContext.getWorkbench().getFrame();
	}

	public FeatureInstaller getFeatureInstaller() {
		return featureInstaller;
	}
}
