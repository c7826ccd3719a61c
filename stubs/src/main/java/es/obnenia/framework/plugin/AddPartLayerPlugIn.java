/* Plain stand-in of the framework plug-in (the framework is served by no registry): inert, see StandInPlugIn. */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

public class AddPartLayerPlugIn extends StandInPlugIn implements ThreadedPlugIn {
}
