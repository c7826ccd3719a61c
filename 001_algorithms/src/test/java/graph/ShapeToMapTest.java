package graph;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import support.Maps;

public class ShapeToMapTest {

	@Test
	public void readShapeFileWritesTheEdgeListThatMapReads() throws Exception {
		String shp = Maps.copy("shapes.shp");
		ShapeToMap.readShapeFile(shp);
		Map map = new Map(ShapeToMap.dropExtension(shp) + ".map");
		// each closed ring of k points gives k edge lines: 5 + 6 + 6 + 6 + 6 + 5
		assertEquals(34, map.getNumEdges());
		assertEquals(40.0, map.getSizeX(), 0);
		assertEquals(20.0, map.getSizeY(), 0);
		assertEquals("100", Files.readAllLines(Paths.get(ShapeToMap.dropExtension(shp) + "_POP.dat")).get(0));
	}

	/** RunAlgorithms writes its cartogram of a bare map name into ./output. */
	@Test
	public void theFolderOfABareNameIsTheWorkingDirectory() {
		assertEquals(".", ShapeToMap.folderFromPath("bricks9.txt"));
	}
}
