/*
 * Plain stand-in of the host workbench's plug-in that runs in the background (served by no
 * registry): the stand-in runs no plug-in, so it adds nothing to PlugIn.
 */
package com.vividsolutions.jump.workbench.plugin;

public interface ThreadedPlugIn extends PlugIn {
}
