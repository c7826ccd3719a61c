package algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import graph.MapTopology;
import graph.ShapeToMap;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Test;
import support.Maps;

public class RectangularCartogramTest {

	private static MapTopology load(String name) throws Exception {
		ShapeToMap.IS_DRAWN = false;
		String file = Maps.copy(name);
		MapTopology map = new MapTopology(file);
		map.computeNeighbors();
		map.path = ShapeToMap.dropExtension(file);
		map.addAttributes(map.path + "_weights.dat");
		return map;
	}

	private static RectangularCartogram cartogram(int mode) throws Exception {
		return new RectangularCartogram(load("rect.txt"), "Population", 3, mode);
	}

	@AfterClass
	public static void drawAgain() {
		ShapeToMap.IS_DRAWN = true;
	}

	@Test
	public void theRectanglesKeepEveryAdjacencyOfTheMap() throws Exception {
		assertEquals(100.0, cartogram(1).computePercentAdjacencies(), 0.0);
	}

	/** Lays the rectangles of cart out: four that tile [0,3]x[0,2], where the top line y = 2 is
	 * merged from three pieces only if a merge looks again at the piece right after the one it
	 * extends, and the others apart. */
	private static void layOut(MapTopology cart) {
		double[][] tiles = { { 0, 0, 1, 1 }, { 2, 0, 3, 2 }, { 0, 1, 1, 2 }, { 1, 0, 2, 2 } };
		for (int i = 0; i < cart.numCountries; i++) {
			MapTopology.RectangularCountry r = cart.countries.get(i).itself;
			double[] t = i < 4 ? tiles[i] : new double[] { 10 * i, 10 * i, 10 * i + 1, 10 * i + 1 };
			r.leftX = t[0]; r.bottomY = t[1]; r.rightX = t[2]; r.topY = t[3];
		}
	}

	@Test
	public void theSegmentsAreMaximal() throws Exception {
		MapTopology six = load("six.txt");
		RectangularCartogram rect = cartogram(1);
		BivariateRectangular bivariate = new BivariateRectangular(six, "Pop", "GDP", 3, 4, 1);
		Evolution evolution = new Evolution(six, "Pop", 3, 1);
		layOut(rect.cart);
		layOut(bivariate.cart);
		layOut(evolution.cart);
		rect.computeMaximalSegments();
		bivariate.computeMaximalSegments();
		evolution.computeMaximalSegments();
		for (List<Segment> segments : List.of(rect.segments, bivariate.segments, evolution.segments))
			for (Segment s : segments)
				for (Segment t : segments)
					assertFalse(s.type == t.type && s.coordinate == t.coordinate && s.endR == t.startR);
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

	/** A weight of 0 (country 0's ID) gives no tolerance of its own: the steps keep the last one. */
	@Test(timeout = 10000)
	public void aWeightOfZeroStillSteps() throws Exception {
		RectangularCartogram rect = new RectangularCartogram(load("six.txt"), "ID", 1, 1);
		RectangularCartogram.segNo = 0;
		for (int i = 0; i < rect.segments.size(); i++)
			rect.runOneStep();
	}

	@Test
	public void cartogramsOfASmallerMapStepWhereOneOfALargerMapLeftTheCursor() throws Exception {
		// The ten countries of rect.txt give more segments than the six of six.txt; each step
		// cursor is static, one for the rectangular kinds, one a T-shape kind.
		RectangularCartogram ten = cartogram(1);
		MapTopology six = load("six.txt");
		RectangularCartogram rect = new RectangularCartogram(six, "Pop", 3, 1);
		BivariateRectangular bivariate = new BivariateRectangular(six, "Pop", "GDP", 3, 4, 1);
		Evolution evolution = new Evolution(six, "Pop", 3, 1);
		for (Runnable small : new Runnable[] { rect::runOneStep, bivariate::runOneStep, evolution::runOneStep }) {
			while (RectangularCartogram.segNo < ten.segments.size() - 1)
				ten.runOneStep();
			small.run();
		}
		TShapeCartogram tTen = new TShapeCartogram(load("rect.txt"), "Population", 3, 1);
		while (TShapeCartogram.segNo < tTen.segments.size() - 1)
			tTen.runOneStep();
		new TShapeCartogram(six, "Pop", 3, 1).runOneStep();
		IterativeTRect iTen = new IterativeTRect(load("rect.txt"), "Population", 3, 2);
		while (IterativeTRect.segNo < iTen.segments.size() - 1)
			iTen.runOneStep();
		new IterativeTRect(six, "Pop", 3, 2).runOneStep();
	}
}
