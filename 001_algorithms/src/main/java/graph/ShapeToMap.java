/*
 * Converts a shapefile's features into plain text files and offers file-dialog and path-string
 * helpers around that. readShapeFile first calls writeDatabaseFiles, then writes a count from
 * nSegments, then one "x1 y1 x2 y2" line per edge, which is the format the Map constructor reads;
 * the "#" lines it adds are skipped there without counting toward that total. It also writes an
 * ".mxm" file with one path element per polygon or line part. The static pwd is shared state:
 * openFile and saveFile both update it, so each dialog opens in the folder of the last chosen
 * file.
 */
package graph;

import GUI.DrawingPanel;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

import javax.swing.JFileChooser;

public class ShapeToMap {
public static int SP = 1; 
public static String fileName;
public static DrawingPanel DPAN;
public static int errorMode = 0;
public static int genNo    = 0;
public static boolean IS_DRAWN = true;
public static boolean enableSchematize = false;
public static boolean enableDebug = false;
public static boolean enableColor = false;
public static boolean enableOperation = false;
public static boolean enableRandom = false;
public static boolean saveWithColor = false;
public static boolean colorSelected = true;
public static boolean runStat;
public static boolean sameDom = false;
/**
 * Start folder for the file dialogs, replaced by the folder of each file the user picks.
 */
public static String pwd = "./";
public static double desiredAvPointPerCountry = 40;
public static boolean trans = true;
public static boolean controlPointOnClick = false;
public static Random rand; 


public static String color1 = "#DC1917";	//red
public static String color2 = "#2C7BB6";	//blue
public static String colorBlue = "#0000FF";	//blue
public static String colorOrange = "#FF6600";	//orange
public static String coloGray = "#D3D3D3";	//gray

public static int fSize = 15;
public static double stopForInwardOffset = 0.001;


/**
 * Returns the chosen absolute path, or null if the dialog is cancelled or resolving pwd to a
 * canonical path throws IOException.
 */
public static String openFile (){
	String fileName;
	
	try{
		 JFileChooser choose = new JFileChooser(new File(pwd).getCanonicalPath()); 
		 int ret = choose.showOpenDialog(null);

	     if (ret != JFileChooser.APPROVE_OPTION) return null;
	     
	     pwd = folderFromPath (choose.getSelectedFile().getAbsolutePath());

	     fileName = choose.getSelectedFile().getAbsolutePath();
	     return fileName;
	}catch (IOException ex){
		return null;
	}
}

/**
 * Works like openFile but shows a save dialog, so the returned path may name a file that does not
 * exist yet.
 */
public static String saveFile (){
	String fileName;
	
	try{
		 JFileChooser choose = new JFileChooser(new File(pwd).getCanonicalPath()); 
		 int ret = choose.showSaveDialog(null);

	     if (ret != JFileChooser.APPROVE_OPTION) return null;
	     pwd = folderFromPath (choose.getSelectedFile().getAbsolutePath());
	     fileName = choose.getSelectedFile().getAbsolutePath();
	     
	     return fileName;
	}catch (IOException ex){
		return null;
	}
}


/**
 * Writes the lines of in to out in reverse order, e.g. "a","b","c" becomes "c","b","a". An
 * IOException is printed and not rethrown.
 */
public static void reverseFile (String in, String out){
	
	try (BufferedReader r = new BufferedReader(new FileReader(in));
		BufferedWriter w = new BufferedWriter(new FileWriter(out))){
		
		int l = 0;
		String strs[] = new String[5000];
		
		// The array doubles whenever the lines fill it.
		while (((strs[l]=r.readLine()) != null))
			if (++l == strs.length) strs = Arrays.copyOf(strs, 2*l);
		
		// After the read loop, l counts the real lines and strs[l] holds the final null, so
		// starting at l-1 skips it.
		for (l--;l>=0;l--){
			w.write(strs[l]);
			w.newLine();
		}
		
		w.close();
		r.close();
		
	}catch (IOException e){
		e.printStackTrace();
	}
	
}


/* reads a shapefile and loads it to a maptopology object. 
 */
public static MapTopology loadMapFromShape (String path){
	
		// Any failure while reading or building the topology is printed and yields null; the map
		// keeps the path without its extension.
		try{
		    DriverProperties dp = new DriverProperties(path);		
		    ShapefileReader shpReader = new ShapefileReader(); 
		    FeatureCollection fc = shpReader.read(dp);
		    
		    MapTopology map= new MapTopology(fc);
		    map.path = dropExtension(path);
		    return map;
		      
		   }catch(Exception e){
			   e.printStackTrace();
			   return null;
		   }

}


public static void readShapeFile (String path){
	
		try{
		    DriverProperties dp = new DriverProperties(path);		
		    ShapefileReader shpReader = new ShapefileReader(); 
		    FeatureCollection fc = shpReader.read(dp);
		    
		    writeDatabaseFiles (path, fc);
		    
		    System.out.println(path);
			// Output names come from the input path, e.g. "maps/world.shp" gives "maps/world.map"
			// and "maps/world.mxm".
			BufferedWriter w  = new BufferedWriter(new FileWriter(dropExtension(path)+".map"));
			BufferedWriter wx = new BufferedWriter(new FileWriter(dropExtension(path)+".mxm"));
			
			int n = nSegments(fc); 
			
			System.out.println(n);

			// The header must equal the number of edge lines written below, which nSegments
			// guarantees by counting the same points per part.
			w.write(n+"");
			w.newLine();

		    Iterator iter = fc.iterator();
		      
		      int j = 0;
		         
		      while (iter.hasNext()){
		         
		    	 Feature feat = (Feature)iter.next();
		         Geometry country = feat.getGeometry();
		         
		         Coordinate [] points;
		         
		         // One comment line per feature with its total point count; readers of the ".map"
		         // file skip it.
		         w.write("# "+country.getNumPoints());
		         w.newLine();
		         
		         
		         // Each part of a multi-geometry is handled alone: a polygon contributes only its
		         // exterior ring, a line string its coordinates, and any other type is skipped.
		         for (int g = 0; g<country.getNumGeometries();g++){
		        	 if (country.getGeometryN(g).getGeometryType() == "Polygon")
		        	 			points = ((Polygon)country.getGeometryN(g)).getExteriorRing().getCoordinates();
		        	 else if (country.getGeometryN(g).getGeometryType() == "LineString")
		        		 		points = ((LineString)country.getGeometryN(g)).getCoordinates();
		        	 else continue;

		        	 
		        	 // The first coordinate is written with "m", each later one with "l", and the
		        	 // part is closed with "h".
		        	 wx.write("<path layer=\"output\" matrix=\"1.25 0.0 0.0 1.25 -74.375 -105.25\" stroke=\"black\" pen=\"fat\">");
		        	 wx.newLine();

		        	 Coordinate fir = points[0];
		        	 Coordinate prev = points[0];
		        	 
		        	 wx.write(fir.x+" "+fir.y+" m");
		        	 wx.newLine();
		        	 
		        	 // A part with k coordinates yields k-1 consecutive edges plus the closing
		        	 // edge below, k lines in all. For a closed ring p0,p1,p2,p0 that is p0p1,
		        	 // p1p2, p2p0 and a zero-length p0p0.
		        	 for (int i = 1;i<points.length;i++){
		        		 w.write(prev.x+" "+prev.y+" "+points[i].x+" "+points[i].y);
		        		 w.newLine();
		        		 
		        		 prev = points[i];
		        		 
		        		 wx.write(points[i].x+" "+points[i].y+" l");
		        		 wx.newLine();
		        	 }
		        	 
		        	 w.write(prev.x+" "+prev.y+" "+fir.x+" "+fir.y);
		        	 w.newLine();
		        	 
		        	 wx.write("h");
		        	 wx.newLine();
		        	 
		        	 wx.write("</path>");
		        	 wx.newLine();

		         }

		      }
		            
			    w.close();
			    wx.close();

		  
		   }catch(Exception e){
			   // An exception leaves the writers unclosed, so the output files may be incomplete.
			   e.printStackTrace();
		   }

}

/**
 * Writes one file per attribute, named like "world_NAME.dat", with one line per geometry part.
 * Line k therefore belongs to the k-th part in the order readShapeFile visits them.
 */
public static void writeDatabaseFiles(String path, FeatureCollection fc) {

	FeatureSchema fs = fc.getFeatureSchema();
	for (int i = 0; i<fs.getAttributeCount();i++){
		String atrName = fs.getAttributeName(i);
		try {
			System.out.println(path);
			BufferedWriter w  = new BufferedWriter(new FileWriter(dropExtension(path)+"_"+atrName+".dat"));
		    Iterator iter = fc.iterator();
		    while (iter.hasNext()){
		      Feature feat = (Feature)iter.next();

		      Geometry country = feat.getGeometry();
		      
		      for (int g = 0; g<country.getNumGeometries();g++){
		    	  w.write(feat.getAttribute(i)+"");
		    	  w.newLine();
		      }
		    }

		    w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}        
	}
}


/**
 * Sums point counts per polygon exterior ring or line string; other geometry types are reported
 * and add nothing.
 */
public static int nSegments (FeatureCollection fc){
	
    int n = 0;
    
    
	Iterator featIter = fc.iterator();
    while (featIter.hasNext()){

    	Geometry geom = ((Feature)featIter.next()).getGeometry();
	   	  
    	for (int g = 0; g<geom.getNumGeometries();g++){
			
    		if (geom.getGeometryN(g).getGeometryType() == "Polygon")		//allow polygons
    			n+= ((Polygon)geom.getGeometryN(g)).getExteriorRing().getNumPoints();
    		else
    			if (geom.getGeometryN(g).getGeometryType() == "LineString")
    				n+= ((LineString)geom.getGeometryN(g)).getNumPoints();
    			else
    				System.out.println("Feature "+ g+" - Wrong Geometry: " + geom.getGeometryN(g).getGeometryType());
    	}
    }
    return n;
}




/**
 * Unions all feature geometries into one outline; an empty collection returns null.
 */
public static Geometry contour (FeatureCollection fc){
	
	Geometry contour = null;
    
    
	Iterator featIter = fc.iterator();
    while (featIter.hasNext()){

    	Feature feat = (Feature)featIter.next(); 
    	Geometry geom = feat.getGeometry();
    	
    	if (contour == null)
    		contour = geom;
    	else
    		contour = contour.union(geom); 
    }
    return contour;
}


/**
 * Cuts at the last dot, e.g. "maps/world.shp" becomes "maps/world"; a path with no dot is returned
 * unchanged.
 */
public static String dropExtension(String path)
{
  int lastPoint = path.lastIndexOf(".");
  if (lastPoint == -1) return path;

  String extLessPath = path.substring(0,lastPoint);
  return extLessPath;
}

public static String fileNameFromPath(String path)
{
	// Takes the later of "/" and "\", so both separator styles work, e.g. "C:\m\world.shp" gives
	// "world"; with neither, lastSlash+1 is 0 and the whole name is kept.
	int lastSlash = Math.max(path.lastIndexOf("/"),path.lastIndexOf("\\"));
	String fileName = path.substring(lastSlash+1);
	
	return dropExtension(fileName);
}


public static String folderFromPath(String path)
{
  int lastSlash = Math.max(path.lastIndexOf("/"),path.lastIndexOf("\\"));
  // A path with no separator lies in the working directory.
  if (lastSlash == -1) return ".";

  String folder = path.substring(0,lastSlash);
  return folder;
}

/**
 * With no dot, lastDot is -1 and the whole path is returned as the extension.
 */
public static String extensionFromPath(String path)
{
  int lastDot = path.lastIndexOf(".");
  return path.substring(lastDot+1);
}

/**
 * Maps a path into a subfolder beside it, e.g. ("maps/world.shp","out") gives
 * "maps/out/world.shp". Only the last folder level is created, and only when it is missing.
 */
public static String insideFolder (String path, String folder){
	String dir = folderFromPath(path);
	String file = fileNameFromPath(path);
	String ext = extensionFromPath(path);
	
	File f1 = new File(dir+"/"+folder);
	
  	if (!f1.exists())
		f1.mkdir();
	
	return dir+"/"+folder+"/"+file+"."+ext;
	
}

}
