/*
 * Plain stand-in of the host workbench's enable check factory (served by no registry): the
 * extension only creates one.
 */
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;

public class EnableCheckFactory {
	public EnableCheckFactory(WorkbenchContext workbenchContext) {
	}
}
