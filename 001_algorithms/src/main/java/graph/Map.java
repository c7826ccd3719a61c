package graph;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class Map
// Underlying math structure for the algorithm
// The map is described as a set of independent edges
// This means that there is no explicit topology (neighbourhood) relations among countries
// And there could be adverse and strange configurations, like twisting edges



{

	// Basic class describing one edge
	// An edge is a directed line segment from (startx,starty) to (endx,endy)
	// Cannot change direction, but start and end can be moved at will
	// Vertices described as points
	public class Edge {
		private double startx,starty,endx,endy;
		private Point start,end;
		
		public Edge (double x1,double y1,double x2,double y2) {
			startx=x1;
			starty=y1;
			endx=x2;
			endy=y2;
		}
		
		public void setStart(double x,double y) {startx=x; starty=y;}
		public void setEnd(double x,double y) {endx=x; endy=y;}
		public Point getStart() {return start;}
		public Point getEnd() {return end;}
		
		public double getStartX() {return startx;}
		public double getStartY() {return starty;}
		public double getEndX() {return endx;}
		public double getEndY() {return endy;}
	} // Edge

	// Independent set of edges
	private int numEdges;
	private Edge[] edges;
	
	// Min and Max of coordinates on x and y
	public double minx,miny,maxx,maxy;
	
	
	public Map(String filename) {
		BufferedReader in;
		String str;
		numEdges=0;
		try {
			in = new BufferedReader(new FileReader(filename));
		}
		catch(FileNotFoundException e) {
			System.out.println("File not found!");
			return;
		}
		try {
			str=in.readLine();
		} catch (IOException e) {System.out.println("Error while reading!"); return;}
		// An empty file gives a null first line, which parseInt also rejects with
		// NumberFormatException.
		try {numEdges=Integer.parseInt(str);} catch (NumberFormatException e) {System.out.println("Number of segments has to be integer!");return;}
		if (numEdges<1) System.out.println("Number of segments has to be at least 1!");
		
		edges=new Edge[numEdges];
		double x1,y1,x2,y2;
		String strx1,stry1,strx2,stry2;
		
		// Start the minima at the largest double and the maxima at its negative, so the first
		// coordinate read replaces all four.
		minx=Double.MAX_VALUE;
		miny=Double.MAX_VALUE;
		maxx=-Double.MAX_VALUE;
		maxy=-Double.MAX_VALUE;
		for (int i=0;i<numEdges;i++) {
			try {str=in.readLine();} catch (IOException e) {System.out.println("Error while reading!"); return;}
			// A file that ends early returns here, leaving the later slots of edges null while
			// numEdges still holds the header count.
			if (str==null) {return;}
			
			// lines starting with # are comments and do not count as edges
			if (str.startsWith("#")) {i--; continue;}
			
			// Each data line needs four whitespace-separated numbers, x1 y1 x2 y2; with fewer,
			// nextToken throws NoSuchElementException, which is not caught here.
			StringTokenizer token=new StringTokenizer(str);
			strx1=token.nextToken();
			stry1=token.nextToken();
			strx2=token.nextToken();
			stry2=token.nextToken();
			
			try{
				x1=Double.parseDouble(strx1);
				y1=Double.parseDouble(stry1);
				if (x1<minx) minx=x1;
				if (y1<miny) miny=y1;
				if (x1>maxx) maxx=x1;
				if (y1>maxy) maxy=y1;
				
				x2=Double.parseDouble(strx2);
				y2=Double.parseDouble(stry2);
				if (x2<minx) minx=x2;
				if (y2<miny) miny=y2;
				if (x2>maxx) maxx=x2;
				if (y2>maxy) maxy=y2;
			}catch(NumberFormatException ex) {System.out.println("Wrong number format!"); return;}
			
			edges[i]=new Edge(x1,y1,x2,y2);
		}
		System.out.println(""+minx+" "+maxx+""+" ");
		System.out.println(""+miny+" "+maxy+""+" ");
	}
	
	
	
	
	public int getNumEdges() {return numEdges;}
	public Edge[] getEdges() {return edges;}
	/**
	 * Extent of all endpoints: x values from -2 to 3 give a size of 5.
	 */
	public double getSizeX() {return maxx-minx;}
	public double getSizeY() {return maxy-miny;}
}
