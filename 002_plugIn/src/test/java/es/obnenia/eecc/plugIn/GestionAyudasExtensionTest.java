package es.obnenia.eecc.plugIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.vividsolutions.jump.workbench.Workbench;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.AddPartLayerPlugIn;
import es.obnenia.framework.plugin.EditForestPartPlugIn;
import es.obnenia.framework.plugin.EtiquetadoRecintosPlugIn;
import es.obnenia.framework.plugin.ExportRecFilePlugIn;
import es.obnenia.framework.plugin.SaveFilePlugIn;
import es.obnenia.framework.tools.InsertAdditionalOliveTool;
import es.obnenia.framework.tools.InsertNewRecTool;
import es.obnenia.framework.tools.InsertSubstituteOliveTool;
import es.obnenia.framework.tools.ShowOliveCountTool;
import java.awt.Component;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

public class GestionAyudasExtensionTest {
	/** In the tests' working directory, target/. */
	private static final Path CONFIGURATION = Paths.get("configuracion.properties");
	/**
	 * The title without an entity; a configured entity is appended after " - ".
	 */
	private static final String TITLE = "Delimitación de Explotaciones. Versión " + Config.version;

	@After
	public void removeConfiguration() throws Exception {
		Files.deleteIfExists(CONFIGURATION);
	}

	/**
	 * Without the configuration file the error dialog shows and everything is installed all the
	 * same; with it the title names its entity.
	 */
	@Test
	public void configureInstallsMenusPopupAndToolsWithOrWithoutTheConfiguration() throws Exception {
		// Deleted first as well, so this half always runs without the file whatever the directory
		// held.
		Files.deleteIfExists(CONFIGURATION);
		List<String> dialogs = new ArrayList<String>();
		WorkbenchFrame frame = configure(dialogs);
		// The missing file gives exactly one dialog, titled with the read error, and configuration
		// still goes on.
		assertEquals(Arrays.asList("Error en la lectura de fichero"), dialogs);
		assertEquals(TITLE, frame.getTitle());

		JMenuBar bar = frame.getJMenuBar();
		assertEquals(Arrays.asList("Delimitación Explotaciones", "Personalizar"), texts(bar.getComponents()));
		Component[] entries = bar.getMenu(0).getMenuComponents();
		assertEquals(Arrays.asList("Cargar Explotación...", "Importar recinto SigPac...", "Importar olivos SigPac...",
				"Importar capa de forestación...", new AddPartLayerPlugIn().getName(), "-",
				"Union de Geometrias", "Division de Geometrias", "Division por GPS", "-",
				"Buscar Recintos", new EtiquetadoRecintosPlugIn().getName(), "-",
				"Cargar Ortofoto", "Cargar Ortofoto vía WMS", "-",
				"Editar parcela agrícola", "Editar recinto", "Editar olivo", new EditForestPartPlugIn().getName(),
				"Copiar atributos editables", "-",
				"Eliminar recinto de la explotación", "Eliminar olivo(s)", "Eliminar particularidad(es)", "-",
				"Marcar Recintos", "Seleccionar Estilo", "-",
				"Generar informe de explotación", "-",
				new ExportRecFilePlugIn().getName(), new SaveFilePlugIn().getName()), texts(entries));
		// Positions 26 and 27 in the list above are submenus: Marcar Recintos holds Finalizado,
		// and Seleccionar Estilo holds five styles.
		assertEquals(Arrays.asList("Finalizado"), texts(((JMenu) entries[26]).getMenuComponents()));
		Component[] styles = ((JMenu) entries[27]).getMenuComponents();
		assertEquals(Arrays.asList("Recuperar estilo original", "Alegación SIGPAC", "Finalizado", "Estado Solicitud",
				"Parcelas Agrícolas"), texts(styles));
		// Each style entry must carry an icon.
		for (Component style : styles)
			assertNotNull(((AbstractButton) style).getIcon());
		assertEquals(Arrays.asList("Configuración..."), texts(bar.getMenu(1).getMenuComponents()));

		// The popup comes from the static LayerViewPanel.popupMenu(), not from this frame.
		assertEquals(Arrays.asList("Division por GPS", "-",
				"Editar parcela agrícola", "Editar recinto", "Editar olivo", "Editar particularidad",
				"Copiar atributos editables", "-",
				"Eliminar recinto de la explotación", "Eliminar olivo(s)", "Eliminar particularidad(es)", "-",
				"Marcar Finalizado"), texts(LayerViewPanel.popupMenu().getComponents()));
		// The toolbar starts with a separator, and each tool appears under its getName().
		assertEquals(Arrays.asList("-", new InsertNewRecTool().getName(), "-", new ShowOliveCountTool().getName(),
				new InsertAdditionalOliveTool().getName(), new InsertSubstituteOliveTool().getName()),
				texts(frame.getToolBar().getComponents()));
		frame.dispose();

		// With entidad set, no dialog shows, so dialogs keeps only the first run's error title.
		Files.write(CONFIGURATION, "entidad=Entidad de prueba\n".getBytes(StandardCharsets.UTF_8));
		frame = configure(dialogs);
		assertEquals(1, dialogs.size());
		assertEquals(TITLE + " - Entidad de prueba", frame.getTitle());
		frame.dispose();
	}

	/** A new stand-in workbench window configured by the extension; the titles of the dialogs it showed go to dialogs. */
	private static WorkbenchFrame configure(List<String> dialogs) throws Exception {
		WorkbenchFrame frame = new WorkbenchFrame();
		PlugInContext context = new PlugInContext(new WorkbenchContext(new Workbench(frame)));
		// configure runs off this thread because a modal dialog would block it, and this thread
		// has to stay free to close the dialog.
		FutureTask<Void> task = new FutureTask<Void>(() -> {
			new GestionAyudasExtension().configure(context);
			return null;
		});
		new Thread(task).start();
		// Polls every 50 ms until configure returns; invokeAndWait disposes each dialog on the
		// event thread before the next poll.
		while (!task.isDone()) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					dialogs.add(((JDialog) w).getTitle());
					SwingUtilities.invokeAndWait(w::dispose);
				}
			Thread.sleep(50);
		}
		// Rethrows whatever configure threw, wrapped in an ExecutionException, so a failing
		// configure fails the test.
		task.get();
		return frame;
	}

	/** The entries' texts, "-" for a separator. */
	private static List<String> texts(Component[] entries) {
		List<String> texts = new ArrayList<String>();
		for (Component c : entries)
			texts.add(c instanceof JSeparator ? "-" : ((AbstractButton) c).getText());
		return texts;
	}
}
