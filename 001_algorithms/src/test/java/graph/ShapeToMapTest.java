/*
 * Checks how ShapeToMap writes and reads files, working on a copied test shapefile. One test
 * converts the shapefile to the edge-list .map that Map reads back, then reads the first POP value
 * from the _POP.dat file written beside it. Others write the .dat file from features built in
 * memory, reverse a long text file, and take the folder of a bare file name. Each test gets a
 * fresh folder from Maps.copy, so the files one test writes never reach another.
 */
package graph;

import static org.junit.Assert.assertEquals;

import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
		// The shapes span 40 by 20 map units, and Map reports the same extent.
		assertEquals(40.0, map.getSizeX(), 0);
		assertEquals(20.0, map.getSizeY(), 0);
		// The first record's POP value appears as the text 100 on the file's first line.
		assertEquals("100", Files.readAllLines(Paths.get(ShapeToMap.dropExtension(shp) + "_POP.dat")).get(0));
	}

	/** A record without a value keeps its line, so line n of the file still belongs to part n. */
	@Test
	public void aRecordWithoutAValueKeepsItsLine() throws Exception {
		FeatureSchema schema = new FeatureSchema();
		schema.addAttribute("POP", AttributeType.DOUBLE);
		FeatureCollection fc = new FeatureCollection(schema);
		// The single null in the attribute array fills the POP slot, so the first feature has no
		// value.
		fc.add(new Feature(new WKTReader().read("POLYGON((0 0, 1 0, 1 1, 0 0))"), new Object[] { null }));
		fc.add(new Feature(new WKTReader().read("POLYGON((1 0, 2 0, 2 1, 1 0))"), new Object[] { 5.0 }));
		// Only the copied folder and base name are used here: they tell writeDatabaseFiles where
		// to put _POP.dat.
		String shp = ShapeToMap.dropExtension(Maps.copy("shapes.shp"));
		ShapeToMap.writeDatabaseFiles(shp, fc);
		// The missing value is written as the word null, and the second record stays on line two.
		assertEquals(List.of("null", "5.0"), Files.readAllLines(Paths.get(shp + "_POP.dat")));
	}

	@Test
	public void reverseFileTurnsALongFileOver() throws Exception {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < 6000; i++)
			lines.add("" + i);
		String in = ShapeToMap.dropExtension(Maps.copy("shapes.shp"));
		Files.write(Paths.get(in + ".txt"), lines);
		ShapeToMap.reverseFile(in + ".txt", in + "_reversed.txt");
		Collections.reverse(lines);
		assertEquals(lines, Files.readAllLines(Paths.get(in + "_reversed.txt")));
	}

	/** RunAlgorithms writes its cartogram of a bare map name into ./output. */
	@Test
	public void theFolderOfABareNameIsTheWorkingDirectory() {
		assertEquals(".", ShapeToMap.folderFromPath("bricks9.txt"));
	}
}
