/*
 * Plain stand-in of the host workbench's handler for leaving the program (served by no
 * registry): the stand-in window ends the program itself when closed, so it asks nothing of it.
 */
package com.vividsolutions.jump.workbench.ui;

public interface ApplicationExitHandler {
}
