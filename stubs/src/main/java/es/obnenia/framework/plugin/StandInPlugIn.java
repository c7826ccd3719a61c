/*
 * Not a framework class: the shared body of the plain stand-ins of the framework's plug-ins in
 * this package (the framework is served by no registry). They are inert: the stand-in workbench
 * runs no plug-in.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;

public abstract class StandInPlugIn extends AbstractPlugIn {
	/** No check: the stand-in workbench leaves every entry enabled. */
	public static EnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
		return null;
	}
}
