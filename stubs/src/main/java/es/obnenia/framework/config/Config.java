/*
 * Plain stand-in of the framework's configuration (the framework is served by no registry):
 * only the member the extension calls.
 */
package es.obnenia.framework.config;

public class Config {
	/** The version the window title shows: the stand-in gives the extension's own (GestionAyudasExtension.getVersion). */
	public static final String version = "1.1";
}
