package algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import graph.MapTopology;
import graph.ShapeToMap;
import org.junit.AfterClass;
import org.junit.Test;
import support.Maps;

public class RectangularCartogramTest {

	private static RectangularCartogram cartogram(int mode) throws Exception {
		ShapeToMap.IS_DRAWN = false;
		String file = Maps.copy("rect.txt");
		MapTopology map = new MapTopology(file);
		map.computeNeighbors();
		map.path = ShapeToMap.dropExtension(file);
		map.addAttributes(map.path + "_weights.dat");
		return new RectangularCartogram(map, "Population", 3, mode);
	}

	@AfterClass
	public static void drawAgain() {
		ShapeToMap.IS_DRAWN = true;
	}

	@Test
	public void theRectanglesKeepEveryAdjacencyOfTheMap() throws Exception {
		assertEquals(100.0, cartogram(1).computePercentAdjacencies(), 0.0);
	}

	@Test
	public void restrictedStepsLowerTheErrorAndKeepEveryAdjacency() throws Exception {
		RectangularCartogram rect = cartogram(2);
		double before = rect.computeError(1, 0);
		RectangularCartogram.segNo = 0;
		for (int i = 0; i < 3 * rect.segments.size(); i++)
			rect.runOneStep();
		assertTrue(rect.computeError(1, 0) < before / 2);
		// Mode 2 reports 100 without looking; mode 1 counts the pairs that touch.
		rect.mode = 1;
		assertEquals(100.0, rect.computePercentAdjacencies(), 0.0);
	}
}
