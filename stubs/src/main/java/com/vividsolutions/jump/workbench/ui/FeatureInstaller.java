/*
 * Plain stand-in of the host workbench's feature installer (served by no registry): puts
 * plug-ins into the main window's menus and into popup menus. The entries run nothing and stay
 * enabled: the stand-in runs no plug-in. Only the members the extension calls.
 */
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import java.awt.Component;
import java.awt.Container;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class FeatureInstaller {
	private final WorkbenchContext workbenchContext;

	public FeatureInstaller(WorkbenchContext workbenchContext) {
		this.workbenchContext = workbenchContext;
	}

	/** Adds the entry at the end of the menu at menuPath (a main menu, then sub-menus), made as needed. */
	public void addMainMenuItem(PlugIn plugIn, String[] menuPath, String menuItemName, boolean checkBox, Icon icon,
			EnableCheck enableCheck) {
		menu(menuPath).add(item(menuItemName, checkBox, icon));
	}

	/** Adds a separator at the end of the main menu of this name. */
	public void addMenuSeparator(String menuName) {
		menu(new String[] {menuName}).addSeparator();
	}

	public void addPopupMenuItem(JPopupMenu popupMenu, PlugIn plugIn, String menuItemName, boolean checkBox,
			Icon icon, EnableCheck enableCheck) {
		popupMenu.add(item(menuItemName, checkBox, icon));
	}

	private JMenu menu(String[] menuPath) {
		JMenuBar menuBar = workbenchContext.getWorkbench().getFrame().getJMenuBar();
		JMenu menu = child(menuBar, menuBar.getComponents(), menuPath[0]);
		for (int i = 1; i < menuPath.length; i++)
			menu = child(menu, menu.getMenuComponents(), menuPath[i]);
		return menu;
	}

	/** The menu of this name among children, or a new one added to parent. */
	private static JMenu child(Container parent, Component[] children, String name) {
		for (Component c : children)
			if (c instanceof JMenu && ((JMenu) c).getText().equals(name))
				return (JMenu) c;
		return (JMenu) parent.add(new JMenu(name));
	}

	private static JMenuItem item(String name, boolean checkBox, Icon icon) {
		JMenuItem item = checkBox ? new JCheckBoxMenuItem(name) : new JMenuItem(name);
		item.setIcon(icon);
		return item;
	}
}
