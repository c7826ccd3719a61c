/*
 * Plain stand-in of the host workbench's extension (served by no registry): the workbench calls
 * configure once at start-up. Only the members the extension calls.
 */
package com.vividsolutions.jump.workbench.plugin;

public abstract class Extension {
	public abstract void configure(PlugInContext context) throws Exception;
}
