/*
 * Loads the six-country test map, gives country i the weights 1 and 0.15·(i+1), builds inner
 * boundaries and checks that each country's inner area share equals its biRatio.
 */
package graph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import support.Maps;

public class InnerPolygonsTest {

	@Test
	public void innerBoundaryKeepsTheWeightRatioOfEachCountrysArea() throws Exception {
		MapTopology map = new MapTopology(Maps.copy("six.txt"));
		for (int i = 0; i < map.numCountries; i++)
			map.countries.get(i).setCartogramWeights(1, 0.15*(i+1));
		map.setInnerBoundaries();
		for (int i = 0; i < map.numCountries; i++) {
			MapTopology.Country c = map.countries.get(i);
			double inner = 0;
			for (int j = 0; j < c.innerBoundaries.length; j++)
				inner += c.innerBoundaries[j].getArea();
			// The tolerance is relative to biRatio: for a biRatio of 0.3 the share may be off by
			// 0.0006.
			assertEquals(c.name, c.biRatio, inner/c.getBoundary().getArea(), 0.002*c.biRatio);
		}
	}
}
