/*
 * Drives MapFrame through its menu items, combo boxes and text fields as a user would, using the
 * Gui helpers, on copies of test maps from Maps. Each test gets a new frame from the @Before
 * method and has every window closed by the @After method. Results are checked either on the map
 * held by the frame's DrawingPanel, read afresh through map(), or in the files the frame writes.
 * load chooses between the shapefile and text-file menu items by extension and returns the copy's
 * path, so tests can write beside it.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import graph.MapTopology;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import support.Gui;
import support.Maps;

public class MapFrameTest {
	/**
	 * Recreated before each test inside Gui.answering, so nothing carries over between tests.
	 */
	private MapFrame frame;

	@Before
	public void open() throws Exception {
		Gui.answering(() -> frame = new MapFrame());
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/**
	 * Fetched on every call, so after a load or an operation it reflects whichever map the panel
	 * holds now.
	 */
	private MapTopology map() {
		return Gui.find(frame, DrawingPanel.class).getMap();
	}

	/**
	 * Copies the items in order, so comparing with a List also checks their order.
	 */
	private List<Object> items(String combo) {
		JComboBox<?> c = Gui.field(frame, combo);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < c.getItemCount(); i++)
			items.add(c.getItemAt(i));
		return items;
	}

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)));
	}

	private String load(String name) throws Exception {
		String file = Maps.copy(name);
		Gui.click(frame, name.endsWith(".shp") ? "Load Map from ShapeFile" : "Load Map", file);
		return file;
	}

	@Test
	public void loadMapDrawsTheMapTextFile() throws Exception {
		load("six.txt");
		assertEquals(6, map().numCountries);
		// Country 1 is Beta, of area 150, coloured green in the file.
		assertEquals(150.0, map().countries.get(1).getBoundary().getArea(), 1e-9);
		assertEquals("#00ff00", map().countries.get(1).colorScheme);
	}

	@Test
	public void loadShapefileOffersItsNumericAttributesAsWeights() throws Exception {
		load("shapes.shp");
		assertEquals(6, map().numCountries);
		// An empty first item, then only the numeric attributes of the shapefile.
		assertEquals(List.of("", "Area", "POP", "GDP"), items("weightChoose"));
	}

	@Test
	public void saveItemsWriteTheMapItsColoursItsJsonAndItsAreaShares() throws Exception {
		String file = load("six.txt");
		String dir = new File(file).getParent();
		Gui.click(frame, "Save Map", dir + "/plain.txt");
		Gui.click(frame, "Save Map with Color", dir + "/colour.txt");
		Gui.click(frame, "Save Map as json", dir + "/map.json");
		Gui.click(frame, "Save Percentage of Area");
		Gui.click(frame, "Write Attributes");

		MapTopology saved = new MapTopology(dir + "/plain.txt");
		assertEquals(6, saved.numCountries);
		assertEquals(150.0, saved.countries.get(4).getBoundary().getArea(), 1e-9);
		// Save Map writes no colours, so no '#' appears anywhere in the file.
		assertFalse(read(dir + "/plain.txt").contains("#"));
		// Save Map with Color writes Zeta's line with its colour and its name.
		assertTrue(read(dir + "/colour.txt").contains("\n5 4 #ff00ff Zeta\n"));
		assertTrue(read(dir + "/map.json").startsWith("{\"type\":\"FeatureCollection\""));
		assertTrue(new File(dir + "/plain_weights.dat").exists());
		// 150 of the total 800, in percent
		assertTrue(read(dir + "/six_fracArea.dat").contains("Epsilon 18.75"));
		// The weights file beside the map starts with an ID,name header.
		assertTrue(read(dir + "/six_weights.dat").startsWith("ID,name"));
	}

	/** In a folder whose name holds a dot, with one country uncoloured and weights by name. */
	@Test
	public void aMapSavedWithColourAndWeightsLoadsBackWithBoth() throws Exception {
		String six = Maps.copy("six.txt");
		// The expected file names six_fracArea.dat and saved_weights.dat come from the map file's
		// name alone, not from the dotted folder name.
		Path dir = Files.createDirectories(Paths.get(new File(six).getParent(), "maps.v2"));
		// Removing "#00ff00 " leaves Beta, country 1, without a colour.
		Files.write(dir.resolve("six.txt"), read(six).replace("#00ff00 ", "").getBytes());
		Gui.click(frame, "Load Map", dir + "/six.txt");
		Gui.click(frame, "Add Attributes", six.replace(".txt", "_weights.dat"));
		Gui.click(frame, "Save Percentage of Area");
		assertTrue(new File(dir + "/six_fracArea.dat").exists());
		Gui.click(frame, "Save Map with Color", dir + "/saved.txt");

		Gui.click(frame, "Load Map", dir + "/saved.txt");
		// saved_weights.dat must have been written beside saved.txt by Save Map with Color, since
		// it is loaded back here.
		Gui.click(frame, "Add Attributes", dir + "/saved_weights.dat");
		assertEquals("", map().countries.get(1).colorScheme);
		assertEquals("#ff00ff", map().countries.get(5).colorScheme);
		// Zeta's weight survives the save and the reload as attribute 2.
		assertEquals(60.0, map().countries.get(5).attributeValue[2]);
	}

	/** The eighth record of invalid.shp is a ring of zero area. */
	@Test
	public void aShapefileLoadsWithoutItsInvalidRecord() throws Exception {
		load("invalid.shp");
		// Eight records minus the invalid one give seven countries.
		assertEquals(7, map().numCountries);
	}

	@Test
	public void addAttributesAndColourByIdOnAMapTextFile() throws Exception {
		String dir = new File(load("six.txt")).getParent();
		// The second CSV line gives the column types; rows are matched by ID, so only countries 0
		// and 5 get a Pop value.
		Files.write(Paths.get(dir, "pop.csv"), "ID,Pop\nint,int\n0,7\n5,9\n".getBytes());
		Files.write(Paths.get(dir, "col.csv"), "ID,Color\n5,#123456\n".getBytes());
		Gui.click(frame, "Add Attributes", dir + "/pop.csv");
		Gui.click(frame, "Add Color", dir + "/col.csv");
		// The added column takes attribute index 2, after the two already present.
		assertEquals("Pop", map().attributeNames[2]);
		assertEquals(9, map().countries.get(5).attributeValue[2]);
		assertEquals("#123456", map().countries.get(5).colorScheme);
	}

	@Test
	public void addAttributesByNameOnAShapefileMap() throws Exception {
		String dir = new File(load("shapes.shp")).getParent();
		// On the shapefile map, rows are matched by the NAME column; Gamma is country 2.
		Files.write(Paths.get(dir, "area.csv"), "NAME,Land\nstring,double\nGamma,2.5\n".getBytes());
		Gui.click(frame, "Add Attributes", dir + "/area.csv");
		assertEquals("Land", map().attributeNames[3]);
		assertEquals(2.5, map().countries.get(2).attributeValue[3]);
	}

	@Test
	public void saveScreenshotWritesAnImageAndACancelIsHarmless() throws Exception {
		String dir = new File(load("six.txt")).getParent();
		Gui.click(frame, "Save Screenshot", dir + "/shot.png");
		// A null answer cancels the save dialog; the test only needs no exception to escape.
		Gui.click(frame, "Save Screenshot", (String) null);
		assertEquals(0.0, Gui.unlikeCapture(frame::captureScreen, dir + "/shot.jpg"), 0.01);
	}

	@Test
	public void toolsSchematizeTriangulateAndDelete() throws Exception {
		load("six.txt");
		// The four schematization steps run in this order on one map; Compute Dual must leave it
		// sorted.
		Gui.click(frame, "Find All Paths");
		Gui.click(frame, "Schematize Map");
		Gui.click(frame, "Schematize a Path");
		Gui.click(frame, "Compute Dual");
		assertTrue(map().sorted);

		// Reloaded so that triangulation starts from the unaltered map, not the schematized one.
		load("six.txt");
		Gui.click(frame, "Triangulate Dual");
		assertTrue(map().triangulated && map().framed);

		load("six.txt");
		JMenu delete = Gui.field(frame, "delete");
		// Item 1 of the delete menu removes one country, as the count shows.
		Gui.answering(() -> delete.getItem(1).doClick());
		assertEquals(5, map().numCountries);
	}

	@Test
	public void operationsDeleteMergeScaleAndColour() throws Exception {
		load("six.txt");
		double total = map().totalArea();
		JComboBox<?> del = Gui.field(frame, "delCombo");
		Gui.answering(() -> del.setSelectedIndex(6));
		Gui.click(frame, "Delete ");
		assertEquals(5, map().numCountries);

		JComboBox<?> from = Gui.field(frame, "mergeFrom");
		Gui.answering(() -> from.setSelectedIndex(1));
		JComboBox<?> to = Gui.field(frame, "mergeTo");
		Gui.answering(() -> to.setSelectedIndex(1));
		Gui.click(frame, "Merge ");
		assertEquals(4, map().numCountries);
		// The merge leaves one country fewer and a total area 100 below the original.
		assertEquals(total - 100, map().totalArea(), 1e-6);

		// scaling stretches x and shrinks y by the factor, keeping the areas
		JTextField scale = Gui.field(frame, "scaleText");
		Gui.answering(() -> scale.setText("2"));
		Gui.click(frame, "Scale by ");
		// Recomputed before reading maxX and minX, so they describe the scaled map.
		map().ComputeEnvelop();
		// A factor of 2 doubles the width to 80 while the total area stays the same.
		assertEquals(80.0, map().maxX - map().minX, 1e-9);
		assertEquals(total - 100, map().totalArea(), 1e-6);

		Gui.answering(() -> {
			((JComboBox<?>) Gui.field(frame, "colorCountry")).setSelectedIndex(2);
			((JTextField) Gui.field(frame, "colSelect")).setText("#abcdef");
		});
		Gui.click(frame, "Color ");
		// Index 2 of colorCountry picks country 1, so the combo's first item is not a country.
		assertEquals("#abcdef", map().countries.get(1).colorScheme);

		Gui.answering(() -> del.setSelectedIndex(1));
		Gui.click(frame, "Delete all but");
		// Delete all but keeps only the country selected in delCombo.
		assertEquals(1, map().numCountries);
	}

	@Test
	public void randomPairsContainingTheFirstCountry() throws Exception {
		load("six.txt");
		Gui.answering(() -> {
			((JCheckBox) Gui.field(frame, "contain")).setSelected(true);
			((JComboBox<?>) Gui.field(frame, "containCombo")).setSelectedIndex(1);
			((JCheckBox) Gui.field(frame, "between")).setSelected(true);
			((JTextField) Gui.field(frame, "from")).setText("1.4");
			((JTextField) Gui.field(frame, "to")).setText("1.6");
		});
		// With containCombo at index 1 the pair must contain country 0, and the between range of
		// 1.4 to 1.6 must leave a partner of area 150.
		Gui.click(frame, "Generate Random Pairs");
		assertEquals(0, map().rand1);
		assertEquals(150.0, map().countries.get(map().rand2).getBoundary().getArea(), 1e-9);

		Gui.answering(() -> ((JCheckBox) Gui.field(frame, "nbor")).setSelected(true));
		// Resetting rand2 to 0 means the neighbour check fails unless the second run picks a
		// partner anew, rather than reusing the first run's.
		map().rand2 = 0;
		Gui.click(frame, "Generate Random Pairs");
		assertEquals(0, map().rand1);
		assertTrue(map().countries.get(0).isNeighbor(map().countries.get(map().rand2)));
	}
}
