/*
 * Plain stand-in of the host workbench's handler for closing its internal windows (served by no
 * registry): the stand-in window has none, so it asks nothing of it.
 */
package com.vividsolutions.jump.workbench.ui;

public interface InternalFrameCloseHandler {
}
