/*
 * Workbench extension entry point: configure creates a DelimitacionExplotacionesPlugin and runs
 * its initialize to install the whole interface, and getVersion reports "1.1".
 */
package es.obnenia.eecc.plugIn;

import com.vividsolutions.jump.workbench.plugin.Extension;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

public class GestionAyudasExtension extends Extension
{

	public static final String NAME = "Gestion Ayudas Extension";

	public void configure(PlugInContext context) throws Exception
	{
		DelimitacionExplotacionesPlugin plugIn = new DelimitacionExplotacionesPlugin();
		plugIn.initialize(context);
	}

	public String getVersion()
	{
		return "1.1";
	}

}
