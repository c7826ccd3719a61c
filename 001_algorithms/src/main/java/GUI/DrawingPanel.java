/*
 * Draws a loaded MapTopology in a Swing panel: country outlines with optional fill colors, region
 * names, and a dual graph linking the centroids of neighboring countries. getXCoordinate and
 * getYCoordinate turn map coordinates into pixels by centering the map's bounding box in the
 * panel, shrinking it to 90 percent of the fitted size sizex by sizey, and shifting it by xTrans
 * and yTrans; getReverseX and getReverseY undo that mapping. The public flags set by the show and
 * hide methods decide what paintComponent draws. resetTranslation reads the current panel size, so
 * loadMap gives a usable fit only once the panel has been laid out.
 */
package GUI;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.ShapeToMap;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import javax.swing.JPanel;

public class DrawingPanel extends JPanel {
	private MapTopology map;
	private MapFrame basis;
	
	/**
	 * Pixel offset added after centering; translate and readjustTranslation change it, and loadMap
	 * leaves it as it was.
	 */
	public double xTrans = 0.0; 	// the xTranslation of the drawing
	public double yTrans = 0.0;		// the yTranslation of the drawing
	/**
	 * resetTranslation overwrites sizex and sizey with the largest map-shaped box that fits the
	 * panel.
	 */
	public double sizex;		// the original width of the display polygone
	public double sizey;		// the original height of the display polygone
	/**
	 * Map units per fitted pixel, set by resetTranslation.
	 */
	public double scale;	// scaling factor
	private boolean with = false;
	/**
	 * When true, larger map y values are drawn higher on screen, because screen y grows downward.
	 */
	public boolean invert = true;
	
	// data associated with the controlPanel
	public boolean dual = false;
	public boolean mapDrawn = true;
	public boolean drawColor = false;
	public boolean drawDualColor = true;
	public boolean showName = false;
	
	/**
	 * loadMap runs only for a non-null map, so map can stay null and paintComponent then draws
	 * nothing.
	 */
	public DrawingPanel(MapFrame s, MapTopology m){
		basis = s;
		if (m != null) loadMap(m);
	}
	/**
	 * basis stays null with this constructor.
	 */
	public DrawingPanel(MapTopology m){
		if (m != null) loadMap(m);
	}
	
	//////////////////////////////////////////////////
	// GUI button stuffs
	//////////////////////////////////////////////////
	public void showGrids(){
		with = true;
	}
	public void hideGrids(){
		with = false;
	}
	public void showNames(){
		showName = true;
	}
	public void hideNames(){
		showName = false;
	}
	/**
	 * ShapeToMap.enableColor is static, so this switch reaches past this panel.
	 */
	public void showColors(){
		drawColor = true;
		ShapeToMap.enableColor = true;
	}
	public void hideColors(){
		drawColor = false;
		ShapeToMap.enableColor = false;
	}
	public void showDual(){
		dual = true;
	}
	public void hideDual(){
		dual = false;
	}
	public void showMap() {
		mapDrawn = true;
	}
	public void hideMap() {
		mapDrawn = false;
	}
	
	/* LOAD NEW MAP TOPOLOGY */
	public void loadMap(MapTopology m){
		map = m;
		resetTranslation();
		dual = false;
		mapDrawn = true;
	}
	/* GET THE LOADED MAP */
	public MapTopology getMap(){
		return map;
	}
	
	// calculate sizex, sizey and scale
	public void resetTranslation(){
		sizex = getWidth();
		sizey = getHeight();
		if (sizex / map.getWidth() > sizey / map.getHeight()){
			sizex = map.getWidth() * (sizey / map.getHeight());
			scale = map.getHeight() / sizey;
		} else {
			sizey = map.getHeight() * (sizex / map.getWidth());
			scale = map.getWidth() / sizex;
		}
	}
	public void adjustTranslation(){
	}	
	/**
	 * Afterwards the map's left edge lands at the old xTrans pixel: its center maps to old xTrans
	 * + 0.45 * sizex, and the left edge sits 0.45 * sizex further left.
	 */
	public void readjustTranslation(){
		xTrans = (xTrans-getWidth()*0.5) + 0.45*sizex;
		yTrans = (yTrans-getHeight()*0.5) + 0.45*sizey;
	}
	
	/**
	 * Three passes in order: outlines, then names, then dual edges, so dual lines and labels are
	 * painted over the outlines.
	 */
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		
		setBackground(Color.WHITE);
		g.setColor(Color.BLACK);
		// The early return comes after super.paintComponent, so an empty panel is still cleared.
		if (map == null) return;
		
		if (mapDrawn){
			for (int i=0; i < map.numCountries; i++){
				if ((map.countries.get(i).isdummy == false) && (map.countries.get(i).isSpecial == false)) {
					g.setColor(Color.BLACK);
					this.drawCountry(g, map.countries.get(i));
				}
			}
		}
		// draw names of regions
		if (mapDrawn || dual){
			for(int i=0; i < map.numCountries; i++){
				// Since && binds tighter than ||, names appear only when showName is set: regular
				// countries always, and dummy or special ones only in dual mode.
				if (showName && ((map.countries.get(i).isdummy == false) && (map.countries.get(i).isSpecial == false) || dual)){
					this.drawName(g, map.countries.get(i));
				}
			}
		}
		
		// Dual graph
		if (dual){
			for (int i=0; i < map.numCountries; i++){
				if ((map.countries.get(i).isdummy == false) && (map.countries.get(i).isSpecial == false)){
					this.drawDual(g, map.countries.get(i));
				} else {
					// Dummy and special countries never get an outline; they show up only here, as
					// a label and edges.
					this.drawDummyOrSpecial(g, map.countries.get(i));
				}
			}
		}
	}
	
	/**
	 * Each Polygon contributes its exterior ring and each LineString its points. Segments are
	 * stroked one by one and also joined into one path that is filled gray; a component of any
	 * other type stops the loop.
	 */
	public void drawBoundary(Graphics g, Geometry geom){
		// draw the geometry boundary
		System.out.println(""+geom);
		Graphics2D g2 = (Graphics2D) g.create();
		
		Path2D.Double path = new Path2D.Double();
		for(int i=0; i< geom.getNumGeometries(); i++){
			Coordinate[] points;
			if (geom.getGeometryN(i).getGeometryType().equalsIgnoreCase("Polygon")){
				// Just draw the exterior ring
				points = ((Polygon)(geom.getGeometryN(i))).getExteriorRing().getCoordinates();
			} else if (geom.getGeometryN(i).getGeometryType().equalsIgnoreCase("LineString")){
				// add all coordinates of the LineString
				points = ((LineString)geom.getGeometryN(i)).getCoordinates();
			} else {
				System.out.println(i + ": " + geom.getGeometryN(i));
				break;
			}
			// moveTo starts a separate subpath for each component.
			path.moveTo(getXCoordinate(points[0].x), getYCoordinate(points[0].y));
			for (int j=1; j< points.length; j++){
				Line2D.Double line = new Line2D.Double(getXCoordinate(points[j-1].x),getYCoordinate(points[j-1].y),
													   getXCoordinate(points[j].x),getYCoordinate(points[j].y));
				g2.draw(line);
				path.lineTo(getXCoordinate(points[j].x), getYCoordinate(points[j].y));
			}
		}
		path.closePath();
		g2.setColor(Color.GRAY);
		g2.fill(path);
		g2.setColor(Color.BLACK);
		g2.dispose();
	}
	
	/**
	 * Does nothing when the country's own showName is false; the text is shifted 10 pixels left
	 * and down from the center.
	 */
	public void drawName(Graphics g, MapTopology.Country c){
		if (!c.showName) return;
		Graphics2D g2 = (Graphics2D) g.create();
		Coordinate center;
		// Special countries are placed outside the bounding box by getCenterForSpecial rather than
		// at their centroid.
		if (c.isSpecial){
			center = this.getCenterForSpecial(c);
		} else {
			center = c.getBoundary().getCentroid().getCoordinate();
		}
		Font ff = new Font("Serif",Font.BOLD, ShapeToMap.fSize);
		g2.setFont(ff);
		g2.drawString(c.name, 
				(float)(getXCoordinate(center.x)-10),
				(float)(getYCoordinate(center.y)+10));
		g2.dispose();
	}
	
	/**
	 * Outlines are always stroked 2 pixels wide in black; the fill color is applied only when
	 * drawColor is set.
	 */
	public void drawCountry(Graphics g, MapTopology.Country c){
		Graphics2D g2 = (Graphics2D) g.create();
		
		Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
		Path2D.Double path = new Path2D.Double();
		path.moveTo(getXCoordinate(points[0].x), getYCoordinate(points[0].y));
		for (int i=1; i<points.length; i++){
			path.lineTo(getXCoordinate(points[i].x), getYCoordinate(points[i].y));
		}
		path.closePath();
		
		Color col = Color.GRAY;
		// colorScheme drops its first character and parses the rest as hex; for example "#ff0000"
		// gives 0xff0000, opaque red. An empty string keeps gray.
		if (!c.colorScheme.equals("")){
			int rgb = Integer.parseInt(c.colorScheme.substring(1),16);
			col = new Color(rgb);
		}
		
		g2.setStroke(new BasicStroke(2.0f));
		if (drawColor){
			g2.setColor(col);
			g2.fill(path);
		}
		g2.setColor(Color.BLACK);
		g2.draw(path);
		
		// The last ring point is skipped because a JTS ring repeats its first point, and vertices
		// flagged in isDeg2 are skipped as well. Each remaining vertex gets a red dot and a tick
		// toward the centroid; vertex (0,0) with centroid (6,6) gives a tick end at (1,1).
		if (map.foundPaths && ShapeToMap.controlPointOnClick){
			g2.setColor(Color.RED);
			for (int i=0; i<points.length-1; i++){
				if (c.isDeg2[i]) continue;
				double x = getXCoordinate(points[i].x);
				double y = getYCoordinate(points[i].y);
				g2.fillOval((int)(x-5),(int)(y-5),10,10);
				Coordinate p = c.getBoundary().getCentroid().getCoordinate();
				double xTar = (5*points[i].x+p.x)/6;
				double yTar = (5*points[i].y+p.y)/6;
				g2.drawLine((int)getXCoordinate(xTar),(int)getYCoordinate(yTar),(int)getXCoordinate(points[i].x),(int)getYCoordinate(points[i].y));
			}
			g2.setColor(Color.BLACK);
		}
		g2.dispose();
	}
	
	/**
	 * Walks numNeighbor half-edges through next, starting at neighbors, and joins this centroid to
	 * each neighbor's centroid if that neighbor is neither dummy nor special.
	 */
	public void drawDual(Graphics g, MapTopology.Country c){
		Graphics2D g2 = (Graphics2D) g.create();
		Coordinate center = c.getBoundary().getCentroid().getCoordinate();
		MapTopology.HalfEdge nbr = c.neighbors;
		if (nbr == null) { g2.dispose(); return; }
		for (int i=0; i<c.numNeighbor; i++){
			if (!nbr.target.isdummy && !nbr.target.isSpecial){
				Coordinate other = nbr.target.getBoundary().getCentroid().getCoordinate();
				if (!drawColor){
					g2.setColor(Color.DARK_GRAY);
				} else {
					// Edge colors 1, 2 and 3 map to blue, green and red whatever their sign; any
					// other value stays dark gray.
					if ((nbr.color == 1) || (nbr.color == -1)){
						g2.setColor(Color.BLUE);
					} else if ((nbr.color == 2) || (nbr.color == -2)){
						g2.setColor(Color.GREEN);
					} else if ((nbr.color == 3) || (nbr.color == -3)){
						g2.setColor(Color.RED);
					} else {
						g2.setColor(Color.DARK_GRAY);
					}
				}
				Line2D.Double dualLine = new Line2D.Double(getXCoordinate(center.x),getYCoordinate(center.y),getXCoordinate(other.x),getYCoordinate(other.y));
				g2.draw(dualLine);
				// Both branches advance nbr, so the loop count stays tied to the half-edge list.
				nbr = nbr.next;
			} else {
				nbr = nbr.next;
			}
		}
		g2.dispose();
	}
	
	/**
	 * Unlike drawDual, this draws the label whatever showName is, and draws edges to every
	 * neighbor, placing special neighbors with getCenterForSpecial.
	 */
	public void drawDummyOrSpecial(Graphics g, MapTopology.Country c){
		if (!dual) return;
		Graphics2D g2 = (Graphics2D) g.create();
		Coordinate center;
		if (c.isSpecial){
			center = this.getCenterForSpecial(c);
		} else {
			center = c.getBoundary().getCentroid().getCoordinate();
		}
		g2.drawString(c.name, (float)(getXCoordinate(center.x)-10), (float)(getYCoordinate(center.y)+10));
		
		MapTopology.HalfEdge nbr = c.neighbors;
		if (nbr == null) { g2.dispose(); return; }
		for (int i=0; i<c.numNeighbor; i++){
			Coordinate other;
			if (nbr.target.isSpecial){
				other = this.getCenterForSpecial(nbr.target);
			} else {
				other = nbr.target.getBoundary().getCentroid().getCoordinate();
			}
			if (!drawColor){
				// Without coloring these edges are blue; with coloring, unmatched values are
				// black.
				g2.setColor(Color.BLUE);
			} else {
				if ((nbr.color == 1) || (nbr.color == -1)){
					g2.setColor(Color.BLUE);
				} else if ((nbr.color == 2) || (nbr.color == -2)){
					g2.setColor(Color.GREEN);
				} else if ((nbr.color == 3) || (nbr.color == -3)){
					g2.setColor(Color.RED);
				} else {
					g2.setColor(Color.BLACK);
				}
			}
			Line2D.Double dualLine = new Line2D.Double(getXCoordinate(center.x),getYCoordinate(center.y),getXCoordinate(other.x),getYCoordinate(other.y));
			g2.draw(dualLine);
			nbr = nbr.next;
		}
		g2.dispose();
	}
	
	// position of a special (L, T, R, otherwise bottom) region outside the map's bounding box
	public Coordinate getCenterForSpecial(MapTopology.Country c){
		double x = getMap().minX;
		double X = getMap().maxX;
		double y = getMap().minY;
		double Y = getMap().maxY;
		if (c.name.equalsIgnoreCase("L")) return new Coordinate(x-(X-x)/10, (y + Y)/2);
		else if (c.name.equalsIgnoreCase("T")) return new Coordinate((x + X)/2,Y + (Y-y)/10);
		else if (c.name.equalsIgnoreCase("R")) return new Coordinate(X + (X-x)/10,(y + Y)/2);
		else return new Coordinate((x + X)/2,y - (Y-y)/10);
	}
	
	/* not so useful in drawing */
	public void writeNeighbors(MapTopology.Country c){
		MapTopology.HalfEdge nbr = c.neighbors;
		if (nbr == null) return;
		System.out.println("------neighbors---------");
		System.out.print(c.name + ": ");
		for (int i=0; i<c.numNeighbor; i++){
			System.out.print(nbr.target.name + ", ");
			nbr = nbr.next;
		}
		System.out.println("");
	}
	
	
	/* draw the translation first, then use getXCoordinate and getReverseX to convert
	 * original unique coordinate to display panel coordinate and vice versa */
	public void translate(int x, int y){
		xTrans += x;
		if (invert) {
			yTrans -= y;
		} else {
			yTrans += y;
		}
	}
	
	/**
	 * Example: map x from 0 to 100, panel width 800, sizex 800, xTrans 0. Then x = 0 gives 400 -
	 * 50 * 7.2 = 40 and x = 100 gives 760, leaving a 5 percent margin on each side.
	 */
	public double getXCoordinate(double x){
		return xTrans + getWidth()/2.0 + (x - map.maxX/2 - map.minX/2)*sizex*0.9/map.getWidth();
	}
	public double getYCoordinate(double y){
		if (invert) {
			// The map's vertical center sits at mid-panel minus yTrans, and higher map y values
			// move upward.
			return getHeight()/2.0 - yTrans - (y - map.maxY/2 - map.minY/2)*sizey*0.90/map.getHeight();
		} else {
			return yTrans + getHeight()/2.0 + (y - map.maxY/2 - map.minY/2)*sizey*0.90/map.getHeight();
		}
	}
	
	/* get original unique coordinate value from display coordinate value */
	public double getReverseX(double x){
		// Solves getXCoordinate for x; in the example above, pixel 40 gives back 0.
		return (x - (xTrans + getWidth()/2.0))*(map.getWidth()/(sizex*0.9)) + map.maxX/2 + map.minX/2;
	}
	public double getReverseY(double y){
		if (invert) {
			// Same inversion for y; with invert, both the offset and the direction are negated.
			return (getHeight()/2.0 - yTrans - y)*map.getHeight()/(sizey*0.90) + map.maxY/2 + map.minY/2;
		} else {
			return (y - (yTrans + getHeight()/2.0))*map.getHeight()/(sizey*0.9) + map.maxY/2 + map.minY/2;
		}
	}
}
