/*
 * Plain stand-in of the host workbench's plug-in (served by no registry): only the member the
 * extension calls.
 */
package com.vividsolutions.jump.workbench.plugin;

public interface PlugIn {
	/** The plug-in's name, which the extension uses as a menu label. */
	String getName();
}
