/*
 * Drives the RunAlgorithms command line in-process: once with -h to capture the printed usage,
 * then once per algorithm on a copied six-country map, checking the cartogram file each run writes
 * and the statistics files of some of them.
 */
package Experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import graph.MapTopology;
import graph.ShapeToMap;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;
import support.Maps;

public class RunAlgorithmsTest {

	@Test
	public void helpPrintsTheUsage() {
		// System.out is swapped for a buffer and restored in finally, so a throwing main still
		// leaves later tests printing to the console.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			RunAlgorithms.main(new String[] { "-h" });
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("-alg AlgName"));
	}

	/** Weighted from the map's _weights.dat; two of them with the statistics file. */
	@Test
	public void eachAlgorithmWritesItsCartogram() throws Exception {
		String map = Maps.copy("six.txt");
		String dir = ShapeToMap.folderFromPath(map);
		// Each pair is the -alg name and the name part of the output .dat file it produces.
		String[][] runs = { { "NonCont", "NonCont" }, { "Dorling", "Dorling" }, { "Comb-T", "CombTShape" },
				{ "Comb-R-S", "CombR-S" }, { "CIRC-W", "CIRC-W" }, { "CIRC-S", "CIRC-S" }, { "RECT", "Rect" } };
		for (String[] run : runs) {
			// -so names the statistics file and -w the weight attribute.
			RunAlgorithms.main(new String[] { "-so", dir + "/" + run[0] + ".txt", "-w", "Pop", "-alg", run[0], map });
			String out = dir + "/output/six_Pop_" + run[1] + ".dat";
			assertEquals(run[0], 6, new MapTopology(out).numCountries);
		}
		List<String> stats = Files.readAllLines(Paths.get(dir, "NonCont.txt"));
		assertEquals(15, stats.size());
		assertEquals("Percentage of Country-Shape Maintained = 100.0%", stats.get(9));
		// the steps take secToRun, 1 s, and the time says so
		for (String alg : new String[] { "Comb-T", "RECT" }) {
			String time = Files.readAllLines(Paths.get(dir, alg + ".txt")).get(14);
			// The number sits between ": " and the final unit character, which substring cuts off.
			assertTrue(time, Double.parseDouble(time.substring(time.indexOf(": ") + 2, time.length() - 1)) < 5);
		}
	}
}
