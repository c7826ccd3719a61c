package algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Envelope;
import graph.MapTopology;
import graph.ShapeToMap;
import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import support.Maps;

public class EvolutionTest {
	private static MapTopology map;
	/** The mean area error of the plain rectangular dual. */
	private static double dual;

	@BeforeClass
	public static void load() throws Exception {
		ShapeToMap.IS_DRAWN = false;
		String file = Maps.copy("rect.txt");
		map = new MapTopology(file);
		map.computeNeighbors();
		map.path = ShapeToMap.dropExtension(file);
		map.addAttributes(map.path + "_weights.dat");
		dual = new RectangularCartogram(map, "Population", 3, 1).computeError(1, 0);
	}

	@AfterClass
	public static void drawAgain() {
		ShapeToMap.IS_DRAWN = true;
	}

	@Test
	public void evolutionFollowsTheWeightsBetterThanTheRectangularDual() {
		assertTrue(new Evolution(map, "Population", 3, 1).computeError(1, 0) < dual / 10);
	}

	/** The proportions of the real countries' boundaries, which the window draws. */
	private static double drawnProportions(Evolution evolution) {
		Envelope drawn = new Envelope();
		for (MapTopology.Country c : evolution.cart.countries)
			if (!c.isSpecial && !c.isdummy)
				drawn.expandToInclude(c.getBoundary().getEnvelopeInternal());
		return drawn.getWidth() / drawn.getHeight();
	}

	@Test
	public void theDrawingHasTheMapsProportionsBeforeAndAfterAStep() {
		Evolution evolution = new Evolution(map, "Population", 3, 1);
		assertEquals(map.getWidth() / map.getHeight(), drawnProportions(evolution), 0.01);
		evolution.runOneStep();
		assertEquals(map.getWidth() / map.getHeight(), drawnProportions(evolution), 0.01);
	}

	@Test
	public void runOneStepKeepsAnExactLayoutExact() {
		Evolution evolution = new Evolution(map, "Population", 3, 1);
		assertTrue(evolution.computeError(0, 0) < 1e-12);
		// three presses of Run One Step: a step each segment
		for (int i = 0; i < 3 * evolution.segments.size(); i++)
			evolution.runOneStep();
		assertTrue(evolution.computeError(0, 0) < 1e-6);
	}

	@Test
	public void restrictedEvolutionRunsTheProgramAndKeepsEveryAdjacency() {
		// As on a new map: no layout is left from an earlier run.
		new File("src/algorithms/evolution/withadjoutput.txt").delete();
		Evolution evolution = new Evolution(map, "Population", 3, 2);
		assertTrue(evolution.computeError(1, 0) < dual / 10);
		// Mode 2 reports 100 without looking; mode 1 counts the pairs that touch.
		evolution.mode = 1;
		assertEquals(100.0, evolution.computePercentAdjacencies(), 0.0);
	}
}
