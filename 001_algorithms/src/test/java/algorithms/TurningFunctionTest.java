package algorithms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import graph.MapTopology;
import graph.ShapeToMap;
import support.Maps;

public class TurningFunctionTest {

	/**
	 * A square against a 2:1 rectangle, turned by 30°, scaled, moved and walked clockwise from
	 * another corner: the turning functions differ by π/2 on a sixth of the perimeter, so script1
	 * gives π/12 and script2 π·√5/12, which computePercentShape maps to percentages.
	 */
	@Test
	public void squareAgainstRectangleThroughBothScripts() throws Exception {
		ShapeToMap.IS_DRAWN = false;
		String file = Maps.copy("turning.txt");
		MapTopology map = new MapTopology(file);
		map.path = ShapeToMap.dropExtension(file);
		NonContiguous nc = new NonContiguous(map, "Area", 0);
		double[][] corners = { { 0, 1 }, { 2, 1 }, { 2, 0 }, { 0, 0 }, { 0, 1 } };
		Coordinate[] ring = new Coordinate[corners.length];
		double c = Math.cos(Math.PI / 6), s = Math.sin(Math.PI / 6);
		for (int i = 0; i < ring.length; i++)
			ring[i] = new Coordinate(7 + 3 * (c * corners[i][0] - s * corners[i][1]), -4 + 3 * (s * corners[i][0] + c * corners[i][1]));
		GeometryFactory f = new GeometryFactory();
		nc.cart.countries.get(0).setBoundary(f.createPolygon(f.createLinearRing(ring), null));

		assertEquals(50 * (2 - 1.0 / 12), nc.computePercentShape(0), 1e-9);
		assertEquals(50 * (2 - Math.sqrt(5) / 12), nc.computePercentShape(1), 1e-9);
	}
}
