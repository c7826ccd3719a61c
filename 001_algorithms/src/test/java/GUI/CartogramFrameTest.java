package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import algorithms.CircularArc;
import algorithms.GenericCartogram;
import algorithms.IterativeTRect;
import algorithms.NonContiguous;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.util.AffineTransformation;
import graph.MapTopology;
import graph.ShapeToMap;
import java.io.File;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import support.Gui;
import support.Maps;

/** The cartograms that run no outside program, started from the main window as a user does. */
public class CartogramFrameTest {
	private MapFrame frame;
	private String file;

	@Before
	public void open() throws Exception {
		file = Maps.copy("shapes.shp");
		Gui.answering(() -> frame = new MapFrame());
		Gui.click(frame, "Load Map from ShapeFile", file);
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/** Generates the cartogram of the algorithm at this index of the list, weighted by POP. */
	private CartogramFrame generate(int algorithm) throws Exception {
		return generate(algorithm, 2);
	}

	/** Generates the cartogram of the algorithm at this index of the list, by the weight at this one. */
	private CartogramFrame generate(int algorithm, int weight) throws Exception {
		Gui.answering(() -> {
			((JComboBox<?>) Gui.field(frame, "algoChoose")).setSelectedIndex(algorithm);
			((JComboBox<?>) Gui.field(frame, "weightChoose")).setSelectedIndex(weight);
		});
		Gui.click(frame, "Generate Cartogram");
		List<CartogramFrame> windows = Gui.showing(CartogramFrame.class);
		return windows.get(windows.size() - 1);
	}

	private static MapTopology drawn(CartogramFrame f) {
		return Gui.find(f, CartogramPanel.class).getMap();
	}

	private static double error(CartogramFrame f) {
		return f.invoker.computeError(1, 0);
	}

	/** Every measure of the Compute list. */
	private static void computeMeasures(CartogramFrame f) throws Exception {
		for (int i = 1; i <= 14; i++) {
			int measure = i;
			Gui.answering(() -> assertFalse(f.constructComputationOutput(measure).contains("NaN")));
		}
	}

	@Test
	public void tShapeRunsOneStepAndComputesItsMeasures() throws Exception {
		CartogramFrame f = generate(4);
		double before = error(f);
		Gui.click(f, "Run One Step");
		assertTrue(error(f) < before);
		computeMeasures(f);
		String shot = new File(file).getParent() + "/shot.png";
		Gui.click(f, "Save Screenshot", shot);
		assertEquals(0.0, Gui.unlikeCapture(f::captureScreen, shot), 0.01);
	}

	/** A run to a maximum error it never reaches, 0, ends too. */
	@Test(timeout = 120000)
	public void tShapeAndRectangularRunsToAnErrorOfZeroEnd() throws Exception {
		for (int algorithm : new int[] { 4, 7 }) {
			CartogramFrame f = generate(algorithm);
			double before = error(f);
			Gui.answering(() -> {
				((JComboBox<?>) Gui.field(f, "stop")).setSelectedIndex(1);
				((JTextField) Gui.field(f, "valueField")).setText("0");
			});
			Gui.click(f, "Run ");
			assertTrue(error(f) < before);
		}
	}

	@Test
	public void degenerateTShapesDrawTheBestGeneration() throws Exception {
		for (int algorithm : new int[] { 5, 6 }) {
			CartogramFrame f = generate(algorithm);
			MapTopology first = drawn(f);
			Gui.answering(() -> {
				((JTextField) Gui.field(f, "iterField")).setText("5");
				((JTextField) Gui.field(f, "timeField")).setText("0.01");
			});
			double before = error(f);
			// until the best generation is a later one, in a new cart object
			for (int run = 0; run < 20 && drawn(f) == first; run++) {
				Gui.click(f, "Run");
				assertSame(((IterativeTRect) f.invoker).cart, drawn(f));
			}
			assertTrue(error(f) < before);
			computeMeasures(f);
		}
	}

	@Test
	public void circularArcsDrawTheBestIteration() throws Exception {
		for (int algorithm : new int[] { 2, 3 }) {
			CartogramFrame f = generate(algorithm);
			run(f, 1, "2");
			assertSame(((CircularArc) f.invoker).cart, drawn(f));
			// runs for seconds, as the first of a new window too, end no worse than they began
			CartogramFrame g = generate(algorithm);
			assertTrue(error(f) < error(g));
			for (String step : new String[] { null, null, "Run One Step" }) {
				if (step != null)
					Gui.click(g, step);
				double before = error(g);
				run(g, 2, "2");
				assertSame(((CircularArc) g.invoker).cart, drawn(g));
				assertTrue(error(g) <= before);
			}
		}
	}

	/** Sets the circular-arc run of f to n iterations (stop 1) or n seconds (stop 2) and runs it. */
	private static void run(CartogramFrame f, int stop, String n) throws Exception {
		Gui.answering(() -> {
			((JComboBox<?>) Gui.field(f, "stop")).setSelectedIndex(stop);
			((JTextField) Gui.field(f, "iterField")).setText(n);
		});
		Gui.click(f, "Run");
	}

	@Test
	public void circularArcRunsEndOnTheirBestAndImproveAfterDiscardedRounds() throws Exception {
		// eight countries with winding borders; strong arcs by Population (after Area and ID)
		String arcs = Maps.copy("arcs.txt");
		Gui.click(frame, "Load Map", arcs);
		Gui.click(frame, "Add Attributes", ShapeToMap.dropExtension(arcs) + "_weights.dat");
		CartogramFrame four = generate(3, 3), five = generate(3, 3), one = generate(3, 3);
		// rounds 3 and 4 are discarded after the kept round 2; round 5 improves again
		run(four, 1, "4");
		run(five, 1, "5");
		assertTrue(error(five) < error(four));
		// the one round of a run is discarded; the rounds of 2 seconds after it improve
		run(one, 1, "1");
		double best = error(one);
		run(one, 2, "2");
		assertTrue(error(one) < best - 1e-9);
	}

	@Test
	public void dorlingAndNonContiguousRun() throws Exception {
		for (Object[] run : new Object[][] { { 11, "Run Dorling Algorithm" }, { 12, "Run Non-Contiguous Cartogram Algorithm" } }) {
			CartogramFrame f = generate((Integer) run[0]);
			double before = error(f);
			Gui.click(f, (String) run[1]);
			assertTrue(error(f) < before);
			computeMeasures(f);
		}
		// the non-contiguous countries keep their shapes and their centroids
		GenericCartogram nonContiguous = Gui.showing(CartogramFrame.class).get(1).invoker;
		double ratios = 0;
		for (MapTopology.Country c : Gui.find(frame, DrawingPanel.class).getMap().countries)
			ratios += c.aspectRatio() / 6;
		assertEquals(ratios, nonContiguous.computeAspectRatio(1), 1e-9);
		assertEquals(0, nonContiguous.computeAngularPosition(), 1e-6);
		// turned half round, the line between any two countries turns by 180°
		AffineTransformation half = AffineTransformation.rotationInstance(Math.PI);
		for (MapTopology.Country c : ((NonContiguous) nonContiguous).cart.countries)
			c.setBoundary((Polygon) half.transform(c.getBoundary()));
		assertEquals(180, nonContiguous.computeAngularPosition(), 1e-6);
	}

	/** Country 0's ID is a weight of 0: the other countries still become circles, or get the one
	 * scale that areas share. */
	@Test(timeout = 60000)
	public void dorlingAndNonContiguousRunWithAWeightOfZero() throws Exception {
		Gui.click(frame, "Load Map", Maps.copy("six.txt"));
		CartogramFrame f = generate(11, 2);
		Gui.click(f, "Run Dorling Algorithm");
		assertTrue(drawn(f).countries.get(5).getBoundary().getNumPoints() > 10);
		f = generate(12, 2);
		Gui.click(f, "Run Non-Contiguous Cartogram Algorithm");
		List<MapTopology.Country> countries = drawn(f).countries;
		assertEquals(2, countries.get(2).getBoundary().getArea() / countries.get(1).getBoundary().getArea(), 1e-9);
	}

	@Test
	public void saveCartogramWritesACopyAndLeavesTheWindowsCartogram() throws Exception {
		CartogramFrame f = generate(4);
		int countries = drawn(f).numCountries;
		String saved = new File(file).getParent() + "/cart.txt";
		Gui.click(f, "Save Cartogram", saved);
		assertEquals(countries, drawn(f).numCountries);
		assertEquals(6, new MapTopology(saved).numCountries);
		Gui.click(f, "Run One Step");
	}
}
