/*
 * Saves a PNG picture of each map in a list file chosen through ShapeToMap.openFile, skipping
 * lines that start with "#". Relative paths are resolved against the list file's folder. Each map
 * is loaded into a new MapFrame with schematize and debug off, captured into a "screenshots"
 * folder as "<map>_screenshots.png", and the frame is then disposed.
 */
package Experiment;

import GUI.MapFrame;

import graph.MapTopology;
import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ScreenShots {

    public String file;
    public String name;
    public MapTopology map;
    
    public ScreenShots() {
        file = ShapeToMap.openFile();

        try {
            BufferedReader r = new BufferedReader(new FileReader(file));
            String dir = ShapeToMap.folderFromPath(file);
            
            while (true) {
                name = r.readLine();
                
                if (name == null) break;
                
                if (name.startsWith("#"))  continue;

                if (!name.startsWith("/"))
                    name = dir + "/" + name;
                
                System.out.println(name);
                takeScreenShots(name);
            }
            r.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public void takeScreenShots(String path) {
        MapTopology map = new MapTopology(path);
        String fileName = ShapeToMap.dropExtension(path) + "_screenshots.png";
        
        ShapeToMap.enableSchematize = false;
        ShapeToMap.enableDebug = false;
        
        MapFrame mf = new MapFrame();
        
        mf.loadMap(map);
        
        try {
            // Short pause after loading, before the frame is captured.
            TimeUnit.MILLISECONDS.sleep(50);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        
        String png = ShapeToMap.insideFolder(fileName, "screenshots");
        
        mf.captureScreen(png);
        
        mf.dispose();
    }

    public static void main(String[] args) {
        new ScreenShots();
    }
}
