/* Plain stand-in of the framework's ApplicationExitHandler (the framework is served by no registry): inert. */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.ApplicationExitHandler;

public class ReferenceApplicationExitHandler implements ApplicationExitHandler {
	public ReferenceApplicationExitHandler(WorkbenchContext workbenchContext) {
	}
}
