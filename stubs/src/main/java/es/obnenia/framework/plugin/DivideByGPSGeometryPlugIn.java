/* Plain stand-in of the framework plug-in (the framework is served by no registry): inert, see StandInPlugIn. */
package es.obnenia.framework.plugin;

public class DivideByGPSGeometryPlugIn extends StandInPlugIn {
}
