package algorithms;

import static org.junit.Assert.assertTrue;

import graph.MapTopology;
import graph.ShapeToMap;
import org.junit.After;
import org.junit.Test;
import support.Maps;

public class GastnerNewmanTest {
	private final boolean drawn = ShapeToMap.IS_DRAWN;

	@After
	public void restore() {
		ShapeToMap.IS_DRAWN = drawn;
	}

	@Test
	public void runBringsTheAreasToTheirWeights() throws Exception {
		// the six bricks with a vertex at every unit of their borders, loaded as RunAlgorithms does
		String path = Maps.copy("gastnerNewman.txt");
		MapTopology map = new MapTopology(path);
		map.computeNeighbors();
		map.path = ShapeToMap.dropExtension(path);
		map.addAttributes(map.path + "_weights.dat");
		ShapeToMap.IS_DRAWN = false;
		// Pop is the map's third attribute (after ID and Name): index 3, as MapFrame passes it
		GastnerNewman gn = new GastnerNewman(map, 1024, 1024, "Pop", 3);
		double before = gn.computeError(1, 0);
		gn.runGastnerNewman();
		double after = gn.computeError(1, 0);
		assertTrue("mean cartographic error " + before + " -> " + after, after < before / 20);
	}
}
