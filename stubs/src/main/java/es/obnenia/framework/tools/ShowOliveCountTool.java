/*
 * Plain stand-in of the framework's toolbar plug-in (the framework is served by no registry):
 * inert, with no icon of its own; the toolbar shows its name.
 */
package es.obnenia.framework.tools;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import javax.swing.Icon;

public class ShowOliveCountTool extends AbstractPlugIn {
	public Icon getIcon() {
		return null;
	}
}
