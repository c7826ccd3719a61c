package GUI;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import support.Gui;
import support.Maps;

public class MapFrameTest {
	private MapFrame frame;

	@Before
	public void open() throws Exception {
		Gui.answering(() -> frame = new MapFrame());
	}

	@After
	public void close() {
		frame.dispose();
	}

	private graph.MapTopology map() {
		return Gui.find(frame, DrawingPanel.class).getMap();
	}

	@Test
	public void loadMapDrawsTheMapTextFile() throws Exception {
		Gui.click(frame, "Load Map", Maps.copy("six.txt"));
		assertEquals(6, map().numCountries);
	}
}
