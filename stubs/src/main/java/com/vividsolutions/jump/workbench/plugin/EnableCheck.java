/*
 * Plain stand-in of the host workbench's enable check (served by no registry): what decides
 * whether a menu entry may be used. The extension only passes checks on, and the stand-in
 * workbench leaves every entry enabled, so it has no members.
 */
package com.vividsolutions.jump.workbench.plugin;

public interface EnableCheck {
}
