package graph;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Test;

/** Rules of the map that Load Map, Add Color and the Tools rest on. */
public class MapTopologyTest {

	/** Writes text to a new file under target/ and returns its path. */
	private static String write(String text) throws Exception {
		Path dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target", "test-maps")), "t");
		return Files.writeString(dir.resolve("file.txt"), text).toString();
	}

	/** The README's example: two squares side by side. */
	private static MapTopology westEast() throws Exception {
		return new MapTopology(write("2\n0 4 West\n0 0\n10 0\n10 10\n0 10\n1 4 East\n10 0\n20 0\n20 10\n10 10\n"));
	}

	@Test
	public void squaresMeetingAtACornerAreNoNeighbours() throws Exception {
		MapTopology map = new MapTopology(write("2\n0 4 A\n0 0\n10 0\n10 10\n0 10\n1 4 B\n10 10\n20 10\n20 20\n10 20\n"));
		map.computeNeighbors();
		assertEquals(0, map.countries.get(0).numNeighbor);
		assertEquals(0, map.countries.get(1).numNeighbor);
	}

	/** Each square has two turning points, the ends of the shared border: each gets a third. */
	@Test
	public void everyCountryWithTwoTurningPointsGetsAThird() throws Exception {
		MapTopology map = westEast();
		map.computeNeighbors();
		map.MarkDegree2WithExternal();
		map.UnmarkDegree2();
		for (MapTopology.Country c : map.countries) {
			int turning = 0;
			for (int j = 0; j < c.getBoundary().getNumPoints() - 1; j++)
				if (!c.isDeg2[j])
					turning++;
			assertEquals(c.name, 3, turning);
		}
	}

	@Test
	public void colorsAreReadFromAnyColumnOfAWiderFile() throws Exception {
		MapTopology map = westEast();
		map.addColor(write("name,ID,Note,Color\nWest,0,x,#00ff00\nEast,1,y,#0000ff\n"));
		assertEquals("#00ff00", map.countries.get(0).colorScheme);
		assertEquals("#0000ff", map.countries.get(1).colorScheme);
	}
}
