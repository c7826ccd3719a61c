/*
 * Runs each batch tool on a copied map folder and checks the files it writes. Each test writes its
 * inputs and a list file naming them with write, builds the tool inside Gui.answering with the
 * list path, then reads the outputs back with read or Files.readAllLines. Outputs land beside the
 * map or in subfolders named changed, inverted, CSV and screenshots.
 */
package Experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;
import support.Gui;
import support.Maps;

/** The batch tools that take a list file from a file chooser. */
public class ListToolsTest {

	/**
	 * Encodes with the platform's default charset and returns the path, so a list file can be
	 * written and handed on in one expression.
	 */
	private static Path write(Path file, String text) throws Exception {
		return Files.write(file, text.getBytes());
	}

	/**
	 * Decodes with the default charset, matching write.
	 */
	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file));
	}

	@Test
	public void percentAreaWritesEachCountrysShare() throws Exception {
		Path map = Paths.get(Maps.copy("six.txt"));
		// The list opens with a '#' line before the map name; the assertion below needs six.txt
		// processed all the same.
		Path list = write(map.resolveSibling("list.txt"), "# maps\nsix.txt\n");
		Gui.answering(() -> new PercentArea(), list.toString());
		// Beta is country 1, whose area is 150 of the map's 800, so its share is 150 / 800 × 100 =
		// 18.75; the run of spaces after the name is part of the expected text.
		assertTrue(read(map.resolveSibling("six_fracArea.dat")).contains("Beta          18.75"));
	}

	@Test
	public void removeLinesDropsGdpAndPopulationLines() throws Exception {
		Path dir = Paths.get(Maps.copy("six.txt")).getParent();
		write(dir.resolve("stats.txt"), "Area = 1\nGDP = 2\nPopulation = 3\n");
		Path list = write(dir.resolve("list.txt"), "stats.txt\n");
		Gui.answering(() -> new RemoveLines(), list.toString());
		// Only the Area line survives, in a file of the same name under a changed subfolder.
		assertEquals("Area = 1\n", read(dir.resolve("changed/stats.txt")));
	}

	@Test
	public void invertTransposesTheTables() throws Exception {
		Path dir = Paths.get(Maps.copy("six.txt")).getParent();
		write(dir.resolve("t.csv"), "a;b\nc;d\n");
		write(dir.resolve("u.csv"), "e\n");
		Path list = write(dir.resolve("list.txt"), "t.csv\nu.csv\n");
		Gui.answering(() -> new Invert(), list.toString());
		List<String> rows = Files.readAllLines(dir.resolve("inverted/t_inverted.csv"));
		// The trailing empty fields show each transposed row is padded beyond the input's width.
		assertTrue(rows.get(0).startsWith("a;c;;"));
		assertTrue(rows.get(1).startsWith("b;d;;"));
		rows = Files.readAllLines(dir.resolve("inverted/u_inverted.csv"));
		assertTrue(rows.get(0).startsWith("e;;"));
		// Padding also adds rows: the one-cell table still gets a second row, empty apart from
		// separators.
		assertTrue(rows.get(1).startsWith(";;"));
	}

	@Test
	public void createCsvWritesOneFilePerMeasure() throws Exception {
		Path dir = Paths.get(Maps.copy("six.txt")).getParent();
		write(dir.resolve("Comb-T.txt"), "Average Cartographic Error = 0.25\nPercentage of Adjacencies Maintained = 97.5%\n"
				+ "\nnotes\ntime taken for Comb-T: 1.5s\n");
		// a file named after no algorithm is passed over
		write(dir.resolve("notes.txt"), "Average Cartographic Error = 0.5\n");
		Path list = write(dir.resolve("list.txt"), "notes.txt\nComb-T.txt\n");
		Gui.answering(() -> new CreateCSV(), list.toString());
		String name = dir.getFileName().toString();
		List<String> error = Files.readAllLines(dir.resolve("CSV/" + name + "_Av_Error.csv"));
		// One column per algorithm after the Map+Data and Diff columns.
		assertEquals("Map+Data;Diff;CIRC;CIRC-A;RECT-T;RECT-A;RECT-E;Comb-T;Comb-R-S;Comb-R-R;Comb-R-I", error.get(0));
		// The row is named after the folder, and only the Comb-T column carries a value; notes.txt
		// adds nothing.
		assertEquals(name + ";0.0;0.0;0.0;0.0;0.0;0.0;0.25;0.0;0.0;0.0", error.get(1));
		// 2.5 is 100 − 97.5, the percentage of adjacencies not maintained.
		assertTrue(read(dir.resolve("CSV/" + name + "_Topology_Error.csv")).contains(";2.5;"));
		// The time appears without its trailing 's'.
		assertTrue(read(dir.resolve("CSV/" + name + "_Time.csv")).contains(";1.5;"));
	}

	@Test
	public void screenShotsWritesAnImageOfEachMap() throws Exception {
		Path map = Paths.get(Maps.copy("six.txt"));
		Path list = write(map.resolveSibling("list.txt"), "six.txt\n");
		Gui.answering(() -> new ScreenShots(), list.toString());
		File png = map.resolveSibling("screenshots/six_screenshots.png").toFile();
		assertTrue(png.length() > 0);
		// No MapFrame is left open after the screenshots are taken.
		assertFalse(Gui.showing(GUI.MapFrame.class).size() > 0);
	}
}
