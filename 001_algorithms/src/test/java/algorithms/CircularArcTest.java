/*
 * Runs CircularArc in both modes, 1 and 2, on the six-country map weighted from a CSV matched by
 * country name, with ShapeToMap.IS_DRAWN set false. Each run must cut the mean error computeError
 * reports by more than a fifth. It must also leave countries whose union is one polygon without
 * holes or overlaps, drawn with many points.
 */
package algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.ShapeToMap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import support.Maps;

public class CircularArcTest {

	@Test
	public void weakAndStrongBendSharedBordersAndLowerTheMeanError() throws Exception {
		ShapeToMap.IS_DRAWN = false;
		String file = Maps.copy("six.txt");
		Path weights = Paths.get(file).resolveSibling("six_weights.csv");
		// The second row gives the column types; the names match the six countries.
		Files.write(weights, Arrays.asList("Name,Weight", "string,double", "Alpha,1", "Beta,3", "Gamma,1",
				"Delta,2", "Epsilon,1", "Zeta,2"));
		for (int mode = 1; mode <= 2; mode++) {
			// A fresh map per mode, so mode 2 does not start from mode 1's cartogram.
			MapTopology map = new MapTopology(file);
			map.computeNeighbors();
			map.addAttributes(weights.toString());
			CircularArc circ = new CircularArc(map, "Weight", 3, mode);
			double before = circ.computeError(1, ShapeToMap.errorMode);
			circ.runCircularArc();
			double after = circ.computeError(1, ShapeToMap.errorMode);
			// after < 0.8 × before demands a drop of more than 20%.
			assertTrue("mode " + mode + ": " + before + " -> " + after, after < 0.8 * before);

			// The countries still tile one region, without holes or overlaps, along curved borders.
			Geometry union = circ.cart.countries.get(0).getBoundary();
			double sum = 0;
			int points = 0;
			for (int i = 0; i < circ.cart.numCountries; i++) {
				union = union.union(circ.cart.countries.get(i).getBoundary());
				sum += circ.cart.countries.get(i).getBoundary().getArea();
				points += circ.cart.countries.get(i).getBoundary().getNumPoints();
			}
			// The cast throws ClassCastException, failing the test, if the union splits into
			// separate pieces.
			assertEquals(0, ((Polygon) union).getNumInteriorRing());
			// Overlaps would make the sum of areas exceed the union's area; the tolerance is one
			// millionth of the sum.
			assertEquals(sum, union.getArea(), 1e-6 * sum);
			// More than 3 × 30 = 90 points over all countries shows borders were replaced by
			// curves.
			assertTrue(points > 3 * 30);
		}
	}
}
