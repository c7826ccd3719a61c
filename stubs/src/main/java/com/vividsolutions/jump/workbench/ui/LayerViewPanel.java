/*
 * Plain stand-in of the host workbench's layer view (served by no registry): an empty panel
 * whose right-click menu is the one popup all layer views share. Only the members the extension
 * calls.
 */
package com.vividsolutions.jump.workbench.ui;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class LayerViewPanel extends JPanel {
	private static final JPopupMenu popupMenu = new JPopupMenu();

	public LayerViewPanel() {
		setComponentPopupMenu(popupMenu);
	}

	public static JPopupMenu popupMenu() {
		return popupMenu;
	}
}
