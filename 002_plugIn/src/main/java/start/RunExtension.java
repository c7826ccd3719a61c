package start;

import com.vividsolutions.jump.workbench.Workbench;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

import es.obnenia.eecc.plugIn.GestionAyudasExtension;

/**
 * Example start: does the host workbench's part with the stand-in workbench of stubs/ (creates
 * the window and its context, configures the extension as the workbench does at start-up) and
 * shows the window.
 */
public class RunExtension
{
	public static void main(String[] args) throws Exception
	{
		WorkbenchFrame frame = new WorkbenchFrame();
		new GestionAyudasExtension().configure(new PlugInContext(new WorkbenchContext(new Workbench(frame))));
		frame.setVisible(true);
	}
}
