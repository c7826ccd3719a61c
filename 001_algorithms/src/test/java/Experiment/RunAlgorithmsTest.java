package Experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import graph.MapTopology;
import graph.ShapeToMap;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import support.Maps;

public class RunAlgorithmsTest {

	@Test
	public void helpPrintsTheUsage() {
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

	/** The algorithms that run no outside program, weighted from the map's _weights.dat. */
	@Test
	public void eachAlgorithmWritesItsCartogram() throws Exception {
		String map = Maps.copy("six.txt");
		String[][] runs = { { "NonCont", "NonCont" }, { "Dorling", "Dorling" }, { "Comb-T", "CombTShape" },
				{ "Comb-R-S", "CombR-S" } };
		for (String[] run : runs) {
			RunAlgorithms.main(new String[] { "-w", "Pop", "-alg", run[0], map });
			String out = ShapeToMap.folderFromPath(map) + "/output/six_Pop_" + run[1] + ".dat";
			assertEquals(run[0], 6, new MapTopology(out).numCountries);
		}
	}
}
