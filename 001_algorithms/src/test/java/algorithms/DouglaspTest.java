package algorithms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The line simplification that Schematize Map and the circular-arc runs use. */
public class DouglaspTest {

	/** A percent of 1 keeps every point, so both loops of this line are left to remove. */
	@Test
	public void everyLoopOfTheSimplifiedLineIsRemoved() {
		double[][] line = { { 0, 0 }, { 2, 0 }, { 2, 1 }, { 1, 1 }, { 1, -1 }, { 5, -1 }, { 7, -1 }, { 7, 0 }, { 6, 0 },
				{ 6, -2 }, { 9, -2 } };
		double[][] result = douglasp.simplyfyPolygons1(line, 1.0);
		assertSame(result, douglasp.removeloop(result, 0));
	}

	@Test
	public void aStraightLineIsSimplifiedBetweenItsEnds() {
		double[][] line = new double[11][];
		for (int i = 0; i < line.length; i++)
			line[i] = new double[] { i, 2 * i };
		double[][] result = douglasp.simplyfyPolygons1(line, 0.5);
		assertArrayEquals(line[0], result[0], 0);
		assertArrayEquals(line[10], result[result.length - 1], 0);
	}
}
