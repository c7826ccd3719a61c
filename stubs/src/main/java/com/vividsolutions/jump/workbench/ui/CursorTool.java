/*
 * Plain stand-in of the host workbench's cursor tool (served by no registry): a mode of the
 * mouse on the layer view, chosen on the toolbar. Only what the toolbar shows of it.
 */
package com.vividsolutions.jump.workbench.ui;

import javax.swing.Icon;

public interface CursorTool {
	String getName();

	Icon getIcon();
}
