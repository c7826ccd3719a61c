/*
 * Builds the whole user interface of the parcel-delimitation workbench when initialize is called.
 * It sets the frame title from the configured version plus a suffix read by AccessUtil, then
 * registers plug-ins in order under the "Delimitación Explotaciones" main menu, with "Marcar
 * Recintos" and "Seleccionar Estilo" submenus. Several of the same instances are then added to the
 * layer view's right-click popup. A configuration entry, a tooltip plug-in, frame close and exit
 * handlers and extra toolbar tools follow, and finally the frame is handed to ViewFactory. execute
 * does nothing, so all effect comes from initialize, and the order of registration and separators
 * fixes the menu layout.
 */
package es.obnenia.eecc.plugIn;

import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.ErrorDialog;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchToolBar;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.AddPartLayerPlugIn;
import es.obnenia.framework.plugin.AgriculturalParcelStylePlugIn;
import es.obnenia.framework.plugin.BuscarRecintoPlugIn;
import es.obnenia.framework.plugin.ConfigurationPlugIn;
import es.obnenia.framework.plugin.CopyAttributeEditablePlugIn;
import es.obnenia.framework.plugin.DeleteOlivesPlugIn;
import es.obnenia.framework.plugin.DeleteParticularidadesPlugIn;
import es.obnenia.framework.plugin.DeleteRecPlugIn;
import es.obnenia.framework.plugin.DivideByGPSGeometryPlugIn;
import es.obnenia.framework.plugin.DivideGeometryPlugIn;
import es.obnenia.framework.plugin.EditAgriculturalParcelPlugIn;
import es.obnenia.framework.plugin.EditForestPartPlugIn;
import es.obnenia.framework.plugin.EditOlivePlugIn;
import es.obnenia.framework.plugin.EditRecPlugIn;
import es.obnenia.framework.plugin.EtiquetadoRecintosPlugIn;
import es.obnenia.framework.plugin.ExportRecFilePlugIn;
import es.obnenia.framework.plugin.LoadExplotationPlugIn;
import es.obnenia.framework.plugin.LoadForestLayerPlugIn;
import es.obnenia.framework.plugin.LoadOrtoEcwPlugIn;
import es.obnenia.framework.plugin.LoadOrtoWmsPlugIn;
import es.obnenia.framework.plugin.LoadSigPacOlivesPlugIn;
import es.obnenia.framework.plugin.LoadSigPacRecPlugIn;
import es.obnenia.framework.plugin.MarcarElegiblePlugIn;
import es.obnenia.framework.plugin.ReferenceApplicationExitHandler;
import es.obnenia.framework.plugin.ReferenceInternalFrameCloseHandler;
import es.obnenia.framework.plugin.ReferenceToolTipPlugIn;
import es.obnenia.framework.plugin.ReportParcelasPlugIn;
import es.obnenia.framework.plugin.SaveFilePlugIn;
import es.obnenia.framework.plugin.StyleAlegacionesPlugIn;
import es.obnenia.framework.plugin.StyleEstadoPlugIn;
import es.obnenia.framework.plugin.StyleFinalizadoPlugIn;
import es.obnenia.framework.plugin.StyleSinEstilosPlugIn;
import es.obnenia.framework.plugin.UnionGeometryPlugIn;
import es.obnenia.framework.plugin.model.Entity;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.tools.InsertAdditionalOliveTool;
import es.obnenia.framework.tools.InsertNewRecTool;
import es.obnenia.framework.tools.InsertSubstituteOliveTool;
import es.obnenia.framework.tools.ShowOliveCountTool;
import es.obnenia.framework.util.AccessUtil;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Acts as a one-shot installer: GestionAyudasExtension creates it and calls initialize directly,
 * so no menu entry runs this class's own execute.
 */
public class DelimitacionExplotacionesPlugin extends AbstractPlugIn
{
	/*
	 * (non-Javadoc)
	 * @see com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#initialize(com.vividsolutions.jump.workbench.plugin.PlugInContext)
	 */
	public void initialize(PlugInContext context) {
		// Reused for every style item below; items registered before the first assignment pass a
		// literal null icon instead.
		ImageIcon icon = null;
		String titulo = null;
		
		// The base title always contains Config.version, so the frame still gets a meaningful
		// title if the entity suffix below cannot be read.
		titulo = "Delimitación de Explotaciones. Versión "+Config.version;
		try {
			// Any exception from reading the entity suffix is caught, so a missing or unreadable
			// configuration only shows an error dialog and initialization continues with the base
			// title.
			titulo = titulo + AccessUtil.generateTitleEntity();
		} catch (Exception exc) {
			ErrorDialog.show(context.getWorkbenchFrame(),
                    "Error en la lectura de fichero",
                    "No se ha podido leer el fichero de configuración",
                    StringUtil.stackTrace(exc));
		}
		
		// Set after the try block so it runs on both paths, with or without the suffix.
		context.getWorkbenchFrame().setTitle(titulo);
		
		// The shared LayerViewPanel popup is fetched once here; every addPopupMenuItem call
		// further down appends to it, so its items appear in the map view's context menu.
		JPopupMenu popupMenu = LayerViewPanel.popupMenu();
		
		LoadExplotationPlugIn loadExplotationPlugIn = new LoadExplotationPlugIn();
		// The false argument makes this a plain item rather than a checkbox, and the final null
		// enable check leaves "Cargar Explotación..." enabled at all times, since loading is the
		// starting point.
		context.getFeatureInstaller().addMainMenuItem(loadExplotationPlugIn, 
				new String[]{
				"Delimitación Explotaciones"},
                "Cargar Explotación...",
                false, 
                null, null);
		
		// Each createEnableCheck is bound to the workbench context and decides when the item is
		// greyed out, for example until an exploitation is loaded.
		LoadSigPacRecPlugIn loadSigPacPlugIn = new LoadSigPacRecPlugIn();
        context.getFeatureInstaller().addMainMenuItem(loadSigPacPlugIn, 
				new String[]{
				"Delimitación Explotaciones"},
                "Importar recinto SigPac...",
                false, 
                null, LoadSigPacRecPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        LoadSigPacOlivesPlugIn loadSigPacOlivesPlugIn = new LoadSigPacOlivesPlugIn();
        context.getFeatureInstaller().addMainMenuItem(loadSigPacOlivesPlugIn, 
				new String[]{
				"Delimitación Explotaciones"},
                "Importar olivos SigPac...",
                false, 
                null, LoadSigPacOlivesPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        LoadForestLayerPlugIn loadForestLayerPlugIn = new LoadForestLayerPlugIn();
        context.getFeatureInstaller().addMainMenuItem(loadForestLayerPlugIn, 
				new String[]{
				"Delimitación Explotaciones"},
                "Importar capa de forestación...",
                false, 
                null, LoadForestLayerPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        ThreadedPlugIn addPartLayer = new AddPartLayerPlugIn();
        // The label comes from the plug-in's getName rather than a literal, so renaming the
        // plug-in changes the menu text too.
        context.getFeatureInstaller().addMainMenuItem(addPartLayer, 
				new String[]{"Delimitación Explotaciones"},
				addPartLayer.getName(),
                false, 
                null, AddPartLayerPlugIn.createEnableCheck(context.getWorkbenchContext()));

        // Separators are appended at the current end of the menu, so moving a separator call
        // regroups the items around it.
        context.getFeatureInstaller().addMenuSeparator("Delimitación Explotaciones");
        
        UnionGeometryPlugIn unionGeometryPlugIn = new UnionGeometryPlugIn();
        context.getFeatureInstaller().addMainMenuItem(unionGeometryPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Union de Geometrias",
                false, 
                null, UnionGeometryPlugIn.createEnableCheck(context.getWorkbenchContext()));

        DivideGeometryPlugIn divideGeometryPlugIn = new DivideGeometryPlugIn();
        context.getFeatureInstaller().addMainMenuItem(divideGeometryPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Division de Geometrias",
                false, 
                null, DivideGeometryPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        // Kept in a variable because the same instance is added to the popup menu later, and the
        // main menu and the popup then share one plug-in object.
        PlugIn divideByGPSGeometryPlugIn = new DivideByGPSGeometryPlugIn();
        context.getFeatureInstaller().addMainMenuItem(divideByGPSGeometryPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Division por GPS",
                false, 
                null, DivideByGPSGeometryPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        context.getFeatureInstaller().addMenuSeparator("Delimitación Explotaciones");
        
        // Starts the group of search and labelling actions, which sits between the geometry tools
        // and the orthophoto loaders.
        BuscarRecintoPlugIn buscarRecintoPlugIn = new BuscarRecintoPlugIn();
        context.getFeatureInstaller().addMainMenuItem(buscarRecintoPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Buscar Recintos",
                false, 
                null, BuscarRecintoPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        ThreadedPlugIn etiquetadoRecintosPlugIn = new EtiquetadoRecintosPlugIn();
        context.getFeatureInstaller().addMainMenuItem(etiquetadoRecintosPlugIn, 
				new String[]{"Delimitación Explotaciones"},
				etiquetadoRecintosPlugIn.getName(),
                false, 
                null, EtiquetadoRecintosPlugIn.createEnableCheck(context.getWorkbenchContext()));

        context.getFeatureInstaller().addMenuSeparator("Delimitación Explotaciones");
        
        // The two orthophoto loaders are separate plug-ins, one for local files and one for WMS,
        // each with its own enable check.
        LoadOrtoEcwPlugIn loadOrtoEcwPlugIn = new LoadOrtoEcwPlugIn();
        context.getFeatureInstaller().addMainMenuItem(loadOrtoEcwPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Cargar Ortofoto",
                false, 
                null, LoadOrtoEcwPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        PlugIn loadOrtoWmsPlugIn = new LoadOrtoWmsPlugIn();
        context.getFeatureInstaller().addMainMenuItem(loadOrtoWmsPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Cargar Ortofoto vía WMS",
                false, 
                null, LoadOrtoWmsPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        context.getFeatureInstaller().addMenuSeparator("Delimitación Explotaciones");
        
        // The edit plug-ins below are reused in the popup; their main-menu entries carry enable
        // checks, while the popup entries pass null for most of them.
        PlugIn editAgriculturalPlugIn = new EditAgriculturalParcelPlugIn();
        context.getFeatureInstaller().addMainMenuItem(editAgriculturalPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Editar parcela agrícola",
                false, 
                null, EditAgriculturalParcelPlugIn.createEnableCheck(context.getWorkbenchContext()));

        PlugIn editRecPlugIn = new EditRecPlugIn();
        context.getFeatureInstaller().addMainMenuItem(editRecPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Editar recinto",
                false, 
                null, EditRecPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        PlugIn editOlivePlugIn = new EditOlivePlugIn();
        context.getFeatureInstaller().addMainMenuItem(editOlivePlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Editar olivo",
                false, 
                null, EditOlivePlugIn.createEnableCheck(context.getWorkbenchContext()));

        PlugIn editForestPartPlugIn = new EditForestPartPlugIn();
        context.getFeatureInstaller().addMainMenuItem(editForestPartPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                editForestPartPlugIn.getName(),
                false, 
                null, EditForestPartPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        // Copiar atributos editables is the only edit action whose popup entry also gets an enable
        // check.
        PlugIn copyAttributeEditable = new CopyAttributeEditablePlugIn();
        context.getFeatureInstaller().addMainMenuItem(copyAttributeEditable, 
				new String[]{"Delimitación Explotaciones"},
                "Copiar atributos editables",
                false, 
                null, CopyAttributeEditablePlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        context.getFeatureInstaller().addMenuSeparator("Delimitación Explotaciones");
        
        // Deletion actions are grouped behind their own separator, both here and in the popup, so
        // they stay visually apart from the edit actions.
        PlugIn deleteRecPlugIn = new DeleteRecPlugIn();
        context.getFeatureInstaller().addMainMenuItem(deleteRecPlugIn, 
				new String[]{"Delimitación Explotaciones"},
                "Eliminar recinto de la explotación",
                false, 
                null, DeleteRecPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        DeleteOlivesPlugIn deleteOlivesPlugIn = new DeleteOlivesPlugIn();
        context.getFeatureInstaller().addMainMenuItem(deleteOlivesPlugIn,
				new String[]{"Delimitación Explotaciones"},
                "Eliminar olivo(s)",
                false, 
                null, DeleteOlivesPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        PlugIn deleteParticularidadesPlugIn = new DeleteParticularidadesPlugIn();
        context.getFeatureInstaller().addMainMenuItem(deleteParticularidadesPlugIn,
				new String[]{"Delimitación Explotaciones"},
                "Eliminar particularidad(es)",
                false, 
                null, DeleteParticularidadesPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        context.getFeatureInstaller().addMenuSeparator("Delimitación Explotaciones");
        
        MarcarElegiblePlugIn marcarRecintoPlugIn = new MarcarElegiblePlugIn();
        // A two-element menu path creates the "Marcar Recintos" submenu under the main menu; its
        // "Finalizado" label does not clash with the identical label under "Seleccionar Estilo"
        // because they live in different submenus.
        context.getFeatureInstaller().addMainMenuItem(marcarRecintoPlugIn,
				new String[]{"Delimitación Explotaciones", "Marcar Recintos"},
                "Finalizado",
                false, 
                null, MarcarElegiblePlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        // getResource returns null when the image is not on the classpath, and the ImageIcon(URL)
        // constructor then throws, which would stop the rest of initialize; each style icon must
        // therefore ship with the jar.
        icon = new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/estiloSinEstilo.png"));
        // Registered first in "Seleccionar Estilo" so the entry that restores the original style
        // heads that submenu.
        StyleSinEstilosPlugIn styleSinEstiloPlugIn = new StyleSinEstilosPlugIn();
        context.getFeatureInstaller().addMainMenuItem(styleSinEstiloPlugIn,
				new String[]{"Delimitación Explotaciones", "Seleccionar Estilo"},
                "Recuperar estilo original",
                false, 
                icon, StyleSinEstilosPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        icon = new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/estiloAlegacion.png"));
        StyleAlegacionesPlugIn styleAlegacionPlugIn = new StyleAlegacionesPlugIn();
        context.getFeatureInstaller().addMainMenuItem(styleAlegacionPlugIn,
				new String[]{"Delimitación Explotaciones", "Seleccionar Estilo"},
                "Alegación SIGPAC",
                false, 
                icon, StyleAlegacionesPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        icon = new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/estiloFinalizado.png"));
        StyleFinalizadoPlugIn styleFinalizadoPlugIn = new StyleFinalizadoPlugIn();
        context.getFeatureInstaller().addMainMenuItem(styleFinalizadoPlugIn,
				new String[]{"Delimitación Explotaciones","Seleccionar Estilo"},
                "Finalizado",
                false, 
                icon, StyleFinalizadoPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        icon = new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/estiloEstado.png"));
        StyleEstadoPlugIn styleEstadoPlugIn = new StyleEstadoPlugIn();
        context.getFeatureInstaller().addMainMenuItem(styleEstadoPlugIn,
				new String[]{"Delimitación Explotaciones","Seleccionar Estilo"},
                "Estado Solicitud",
                false, 
                icon, StyleEstadoPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        // Reloads the same estiloEstado image used for "Estado Solicitud", so both style entries
        // show an identical icon.
        icon = new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/estiloEstado.png"));
        AgriculturalParcelStylePlugIn parcelStylePlugIn = new AgriculturalParcelStylePlugIn();
        context.getFeatureInstaller().addMainMenuItem(parcelStylePlugIn,
				new String[]{"Delimitación Explotaciones","Seleccionar Estilo"},
                "Parcelas Agrícolas",
                false, 
                icon, AgriculturalParcelStylePlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        context.getFeatureInstaller().addMenuSeparator("Delimitación Explotaciones");  
        
        // The report generator sits between separators, keeping it apart from the styles above and
        // the export and save actions below.
        PlugIn reportPlugIn = new ReportParcelasPlugIn();
        context.getFeatureInstaller().addMainMenuItem(reportPlugIn,
				new String[]{"Delimitación Explotaciones"},
                "Generar informe de explotación",
                false, 
                null, ReportParcelasPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        context.getFeatureInstaller().addMenuSeparator("Delimitación Explotaciones");
        
        // Export and save both take their menu text from getName, like the other entries that use
        // it.
        PlugIn exportRecFilePlugIn = new ExportRecFilePlugIn();
        context.getFeatureInstaller().addMainMenuItem(exportRecFilePlugIn, 
				new String[]{"Delimitación Explotaciones"},
                exportRecFilePlugIn.getName(),
                false, 
                null, ExportRecFilePlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        // Save is registered last in the main menu, so it ends the "Delimitación Explotaciones"
        // list.
        ThreadedPlugIn saveFilePlugIn = new SaveFilePlugIn();
        context.getFeatureInstaller().addMainMenuItem(saveFilePlugIn, 
				new String[]{"Delimitación Explotaciones"},
				saveFilePlugIn.getName(),
                false, 
                null, SaveFilePlugIn.createEnableCheck(context.getWorkbenchContext()));

        // Popup entries reuse the instances created above; with a null enable check this one stays
        // clickable in the popup even when its main-menu entry would be greyed out.
        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
        											   divideByGPSGeometryPlugIn,
                       								   "Division por GPS",
                       								   false, 
                       								   null, null);
        
        // Separators inside the popup are added straight to the JPopupMenu, so they land after
        // whatever items were appended so far.
        popupMenu.addSeparator();
        
        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
        		   editAgriculturalPlugIn,
                   "Editar parcela agrícola", 
                   false, 
                   null, null);

        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
     		   editRecPlugIn,
                "Editar recinto", 
                false, 
                null, null);
 
        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
     		   editOlivePlugIn,
                "Editar olivo", 
                false, 
                null, null);
 
        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
      		   editForestPartPlugIn,
                 "Editar particularidad", 
                 false, 
                 null, null);
        
        // Unlike the neighbouring edit entries, this popup item repeats its enable check, so it is
        // disabled in the popup under the same conditions as in the main menu.
        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
   		   		copyAttributeEditable,
                   "Copiar atributos editables", 
                   false, 
                   null, CopyAttributeEditablePlugIn.createEnableCheck(context.getWorkbenchContext()));

        popupMenu.addSeparator();
        
        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
	   		   		 deleteRecPlugIn,
	              	 "Eliminar recinto de la explotación", 
	                 false, 
	                 null, null);
        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
		   		 	  deleteOlivesPlugIn,
	              	  "Eliminar olivo(s)", 
	              	  false, 
	              	  null, null);
        // Among the delete actions only this one keeps an enable check in the popup; the other two
        // stay enabled there.
        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
			   		 	  deleteParticularidadesPlugIn,
		              	  "Eliminar particularidad(es)", 
		              	  false, 
		              	  null, DeleteParticularidadesPlugIn.createEnableCheck(context.getWorkbenchContext()));
        
        popupMenu.addSeparator();
            
        // In the popup the marking action reads "Marcar Finalizado", while in the main menu it
        // appears as "Finalizado" inside the "Marcar Recintos" submenu.
        context.getFeatureInstaller().addPopupMenuItem(popupMenu,
   		   		marcarRecintoPlugIn,
                   "Marcar Finalizado", 
                   false, 
                   null, null);        
        
        // Placed in a separate top-level "Personalizar" menu with no enable check, so
        // configuration is reachable before any data is loaded.
        PlugIn confPlugIn = new ConfigurationPlugIn();
        context.getFeatureInstaller().addMainMenuItem(confPlugIn, 
				new String[]{"Personalizar"},
                "Configuración...",
                false, 
                null, null);

        try {
			// Wrapped in its own try so a failing tooltip initialization only shows an error
			// message, and the handlers, toolbar and ViewFactory setup below still run.
			ReferenceToolTipPlugIn mapTip = new ReferenceToolTipPlugIn();
			mapTip.initialize(context);
		}
		catch (Exception e){
		    JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
		            "No se ha podido inicializar correctamente el plug-in:\n" + e.toString(),
		            "Error al cargar plug-in", JOptionPane.ERROR_MESSAGE);
		}
        
        /*
         * Asignamos al workbench el Manejador de cierre de ventanas Internas
         */
        ReferenceInternalFrameCloseHandler closeHandler = new ReferenceInternalFrameCloseHandler(context.getWorkbenchContext());
        // Replaces the workbench's handler for closing internal frames with one bound to this
        // workbench context.
        context.getWorkbenchFrame().setInternalFrameCloseHandler(closeHandler);
        
        /*
         * Asignamos al workbench el Manejador de cierre de la aplicación
         */
        ReferenceApplicationExitHandler exitHandler = new ReferenceApplicationExitHandler(context.getWorkbenchContext());
        // Likewise replaces the handler that runs when the whole application is closed.
        context.getWorkbenchFrame().setApplicationExitHandler(exitHandler);
        
        /*
         * Configuramos la barra de herramientas extendida
         */
        configureExtendedToolBar(context);
        
        /*
         * Asignamos el frame en el ViewFactory
         */
        ViewFactory viewFactory = ViewFactory.getInstance();
        // Done last, after the menus and toolbar exist, so ViewFactory.getInstance() holds the
        // workbench frame from here on.
        viewFactory.setFrame(context.getWorkbenchFrame());
	}
	
	/* (non-Javadoc)
	 * @see com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#execute(com.vividsolutions.jump.workbench.plugin.PlugInContext)
	 */
	public boolean execute(PlugInContext context) throws NullPointerException {
		// Does nothing and reports success; the declared NullPointerException is unchecked and
		// imposes nothing on callers.
		return true;
	}

	/**
	 * Método que actualiza la barra de herramientas con nuestros botones correspondientes
	 */
	private void configureExtendedToolBar(PlugInContext context)
	{
	    /*
	     * Obtenemos la barra de herramientas
	     */
	    WorkbenchToolBar toolBar = context.getWorkbenchContext().getWorkbench().getFrame().getToolBar();

	   /*
	    * Instanciamos un administrador de habilitación de cuadros de diálogos de menuFactory
	    */
	   EnableCheckFactory enableCheckFactory =	new EnableCheckFactory(context.getWorkbenchContext());

	   // PlugIn ShowOliveCountTool
	   ShowOliveCountTool treeCountTool = new ShowOliveCountTool();
	   // The toolbar order is separator, new-parcel cursor tool, separator, olive-count button,
	   // then two olive-insertion cursor tools; each addition is appended after the existing
	   // buttons.
	   toolBar.addSeparator();
	   // A cursor tool stays active for clicks on the map until another tool is chosen, unlike the
	   // plug-in button added below.
	   toolBar.addCursorTool(new InsertNewRecTool());
       toolBar.addSeparator();
       // ShowOliveCountTool is added as a plug-in button using its own icon, with a null enable
       // check, so it runs once per click and is always enabled.
       toolBar.addPlugIn(treeCountTool.getIcon(), treeCountTool, null, context.getWorkbenchContext());
       toolBar.addCursorTool(new InsertAdditionalOliveTool());
       toolBar.addCursorTool(new InsertSubstituteOliveTool());
	}

	/**
	 * Obtiene la descripción de la entidad con el identificador indicado
	 */
	private String findEntity(Entity []entidades, String idEntidad)
	{
		// Empty string is the result when nothing matches, including when the array is empty, so
		// callers cannot tell "not found" from an empty description.
		String descripcion = "";
		
		for(Entity entidad : entidades)
		{
			// Matching ignores case and stops at the first hit: for IDs "a1" and "A1" in that
			// order, a search for "A1" returns the description of "a1". A null array or a null
			// entity ID throws a NullPointerException.
			if (entidad.getEntityID().equalsIgnoreCase(idEntidad))
			{
				descripcion = entidad.getDescription();
				break;
			}
		}
		
		// Returns the description of the first match, or the initial empty string.
		return descripcion;
	}
}
