package Experiment;

import static org.junit.Assert.assertTrue;

import GUI.CartogramFrame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Test;
import support.Gui;
import support.Maps;

public class RunExperimentTest {

	/**
	 * The batch runs 150 rounds of 5 seconds for each weight of each map, so this test only
	 * watches it start on the first map: the iterative cartogram window of its first weight. Its
	 * test JVM ends with the test.
	 */
	@Test
	public void runsTheIterativeCartogramOfEachListedMap() throws Exception {
		Path map = Paths.get(Maps.copy("six.txt"));
		Path list = Files.write(map.resolveSibling("list.txt"), ("#\n" + map + "\n").getBytes());
		Thread batch = new Thread(() -> {
			try {
				Gui.answeringHere(() -> RunExperiment.main(new String[0]), list.toString());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		batch.setDaemon(true);
		batch.start();
		for (int i = 0; i < 300 && Gui.showing(CartogramFrame.class).isEmpty(); i++)
			Thread.sleep(100);
		assertTrue(Gui.showing(CartogramFrame.class).get(0).getTitle().contains("Area"));
	}
}
