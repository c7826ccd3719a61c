/*
 * Plain stand-in of the host workbench's main window (served by no registry): a window with a
 * menu bar, a toolbar and a layer view. Only the members the extension calls.
 */
package com.vividsolutions.jump.workbench.ui;

import java.awt.BorderLayout;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class WorkbenchFrame extends JFrame {
	private final WorkbenchToolBar toolBar = new WorkbenchToolBar();
	// kept, never asked: the stand-in has no internal frames, and closing the window ends the program
	private InternalFrameCloseHandler internalFrameCloseHandler;
	private ApplicationExitHandler applicationExitHandler;

	public WorkbenchFrame() {
		setJMenuBar(new JMenuBar());
		add(toolBar, BorderLayout.NORTH);
		add(new LayerViewPanel(), BorderLayout.CENTER);
		setSize(900, 600);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	public WorkbenchToolBar getToolBar() {
		return toolBar;
	}

	public void setInternalFrameCloseHandler(InternalFrameCloseHandler internalFrameCloseHandler) {
		this.internalFrameCloseHandler = internalFrameCloseHandler;
	}

	public void setApplicationExitHandler(ApplicationExitHandler applicationExitHandler) {
		this.applicationExitHandler = applicationExitHandler;
	}
}
