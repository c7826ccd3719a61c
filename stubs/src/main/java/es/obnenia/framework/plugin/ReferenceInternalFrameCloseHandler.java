/* Plain stand-in of the framework's InternalFrameCloseHandler (the framework is served by no registry): inert. */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.InternalFrameCloseHandler;

public class ReferenceInternalFrameCloseHandler implements InternalFrameCloseHandler {
	public ReferenceInternalFrameCloseHandler(WorkbenchContext workbenchContext) {
	}
}
