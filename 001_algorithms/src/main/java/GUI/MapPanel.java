/*
 * Draws a graph.Map as straight edges, fitting the map's size into the panel with the same
 * aspect-ratio rule and 90 percent margin as DrawingPanel, but measuring from the map origin
 * instead of its center. loadMap computes sizex, sizey, scale and starting offsets from the
 * current panel size; paintComponent then converts each edge's endpoints through getXCoordinate
 * and getYCoordinate.
 */
package GUI;

import graph.Map;
import graph.MapTopology;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

public class MapPanel extends JPanel {
	private Map map;
	private MapTopology mpt;
	private MapFrame basis;
	private double xTrans;
	private double yTrans;
	public double sizex;
	public double sizey;
	public double scale;
	private boolean with = false;
	private boolean invert = true;
	
	/**
	 * No fit is computed here: sizex and sizey take the panel size at construction, and scale
	 * stays 0 until loadMap runs.
	 */
	public MapPanel(MapFrame s, Map m){
		xTrans = 50.0;
		yTrans = 50.0;
		basis = s;
		map = m;
		sizex = getWidth();
		sizey = getHeight();
	}
	
	public void showGrids(){
		with = true;
	}
	public void hideGrids(){
		with = false;
	}
	
	public void loadMap(Map m){
		map = m;
		sizex = getWidth();
		sizey = getHeight();
		if (sizex / map.getSizeX() > sizey / map.getSizeY()){
			sizex = sizey * map.getSizeX() / map.getSizeY();
			scale = map.getSizeY() / sizey;
		} else {
			sizey = sizex * map.getSizeY() / map.getSizeX();
			scale = map.getSizeX() / sizex;
		}
		// Chosen so that minx lands 5 percent in from the fitted box. Example: width 800, sizex
		// 800, size 100, minx 20 give xTrans -104, and x = 20 maps to -104 + 20 * 7.2 = 40.
		xTrans = getWidth()*0.5 - sizex*0.45 - m.minx*sizex*0.90/map.getSizeX();
		yTrans = getHeight()*0.5 - sizey*0.45 - m.miny*sizey*0.90/map.getSizeY();
	}
	
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		if (map == null) return;
		
		setBackground(Color.WHITE);
		g.setColor(Color.BLACK);
		for (int i=0; i < map.getNumEdges(); i++){
			drawEdge(g, map.getEdges()[i]);
		}
	}
	
	public void drawEdge(Graphics g, Map.Edge e){
		double x1 = getXCoordinate(e.getStartX());
		double y1 = getYCoordinate(e.getStartY());
		double x2 = getXCoordinate(e.getEndX());
		double y2 = getYCoordinate(e.getEndY());
		Graphics2D g2 = (Graphics2D) g.create();
		Line2D.Double line = new Line2D.Double(x1,y1,x2,y2);
		g2.draw(line);
		g2.dispose();
	}
	
	/**
	 * With invert, getYCoordinate subtracts yTrans, so a positive y here moves the drawing up.
	 */
	public void translate(int x, int y){
		xTrans += x;
		yTrans += y;
	}
	
	/**
	 * The endpoint order does not matter, and each end is extended by half the thickness; x 10, y1
	 * 50, y2 20 and thickness 4 fill (8, 18, 4, 34).
	 */
	private void drawFatVertical(int x, int y1, int y2, int thickness, Graphics g){
		int y = (y1 < y2 ? y1 : y2);
		int height = (y1 < y2 ? y2 - y1 : y1 - y2);
		g.fillRect(x-thickness/2, y-thickness/2,
				thickness, height+thickness);
	}
	
	private void drawFatHorizontal(int x1, int x2, int y, int thickness, Graphics g){
		int x = (x1 < x2 ? x1 : x2);
		int width = (x1 < x2 ? x2 - x1 : x1 - x2);
		g.fillRect(x-thickness/2, y-thickness/2,
				width+thickness, thickness);
	}
	
	private int getIntXCoordinate(double x){
		return (int)(xTrans + x*sizex*0.9/map.getSizeX());
	}
	private double getXCoordinate(double x){
		return xTrans + x*sizex*0.9/map.getSizeX();
	}
	private int getIntYCoordinate(double y){
		if (invert) {
			return (int)(yTrans + sizey*0.9 - y*sizey*0.90/map.getSizeY());
		} else {
			return (int)(yTrans + y*sizey*0.90/map.getSizeY());
		}
	}
	private double getYCoordinate(double y){
		if (invert) {
			// Flips against the full panel height, so larger map y values are drawn higher.
			return getHeight() - yTrans - y*sizey*0.90/map.getSizeY();
		} else {
			return yTrans + y*sizey*0.9/map.getSizeY();
		}
	}
}
