/*
 * Plain stand-in of the framework's access helper (the framework is served by no registry): only
 * the member the extension calls.
 */
package es.obnenia.framework.util;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class AccessUtil {
	/** The configuration file, in the working directory: a properties file with the key "entidad". */
	public static final String CONFIGURATION = "configuracion.properties";

	/** The window title's suffix, " - " and the entity named in the configuration file. */
	public static String generateTitleEntity() throws IOException {
		Properties configuration = new Properties();
		try (Reader in = Files.newBufferedReader(Paths.get(CONFIGURATION), StandardCharsets.UTF_8)) {
			configuration.load(in);
		}
		String entity = configuration.getProperty("entidad");
		if (entity == null)
			throw new IOException(CONFIGURATION + " names no \"entidad\"");
		return " - " + entity;
	}
}
