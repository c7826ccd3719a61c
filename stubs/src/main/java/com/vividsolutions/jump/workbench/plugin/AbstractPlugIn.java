/*
 * Plain stand-in of the host workbench's plug-in base class (served by no registry): only the
 * members the extension calls.
 */
package com.vividsolutions.jump.workbench.plugin;

public abstract class AbstractPlugIn implements PlugIn {
	/** Installs the plug-in (its menu entries and the like); the base installs nothing. */
	public void initialize(PlugInContext context) {
	}

	/** The class name in words, without "PlugIn": AddPartLayerPlugIn is "Add Part Layer". */
	public String getName() {
		return getClass().getSimpleName().replaceAll("PlugIn$", "").replaceAll("(?<=[a-z])(?=[A-Z])", " ");
	}
}
