package support;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The test maps of src/test/resources/maps, copied where the code may write beside them. */
public class Maps {

	/** Copies the resource map file name, with every file named like it but for the extension or
	 * a "_" suffix (weights, shapefile parts), into a new folder under target/, and returns the
	 * copy of name. */
	public static String copy(String name) throws IOException {
		Path dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target", "test-maps")), "m");
		String base = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
		for (File f : new File("src/test/resources/maps").listFiles())
			if (f.getName().startsWith(base + ".") || f.getName().startsWith(base + "_"))
				Files.copy(f.toPath(), dir.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
		return dir.resolve(name).toAbsolutePath().toString();
	}
}
