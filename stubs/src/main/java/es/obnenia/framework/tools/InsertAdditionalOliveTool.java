/*
 * Plain stand-in of the framework's cursor tool (the framework is served by no registry): inert,
 * with no icon of its own; the toolbar shows its name.
 */
package es.obnenia.framework.tools;

import com.vividsolutions.jump.workbench.ui.CursorTool;
import javax.swing.Icon;

public class InsertAdditionalOliveTool implements CursorTool {
	public String getName() {
		return "Insert Additional Olive";
	}

	public Icon getIcon() {
		return null;
	}
}
