package graph;
import algorithms.Segment;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

//The class for the map
public class MapTopology
 {
	public String path;
	
	public double minX;
	public double maxX;
	public double minY;
	public double maxY;
	
	
	/*=====================Country===========*/
	public class Country
	{
		  public String name;					//name of the country
		  private Polygon boundary; 			//Polygon that descripts the boundary of the country
		  public Polygon[] innerBoundaries;
		  public HalfEdge neighbors; 			//The neighbors of this country
		  public int numNeighbor; 				//The number of neighbors of this country
		  
		  public String colorScheme = ""; 		//color scheme in "#ffffff" style
		  
		  public Object[] attributeValue;		//values of the attributes of the country
		  
		  public boolean labeled; 	    		//Is it labeled in algorithm?
		  public boolean outer; 				//Is it an outer country for algorithm?
	 	  public boolean touchSea; 				//Does it touch sea?
	 	  
	 	  public HalfEdge redOut; 				//red spanning tree
	 	  public HalfEdge blueOut; 				//blue spanning tree
	 	  public HalfEdge greenOut; 			//green spanning tree
	 	  
	 	  public double minX; 					//min x value in the boundary
	 	  public double maxX; 					//max x value int the boundary
	 	  public double minY; 					//min y value in the boundary
	 	  public double maxY; 					//max y value in the boundary
	 	  
	 	  
	 	  public RectangularCountry base; 		//the base of T-shape
	 	  public RectangularCountry Stump; 		//the top-middle piece of T-shape
	 	  public RectangularCountry leftB;		//the top-left piece of T-shape
	 	  public RectangularCountry rightB;		//the top-right piece of T-shape
	 	  public boolean isSpecial; 			//is this a special country
	 	  
	 	  public boolean[] isDeg2;				//Vertices of the country that has degree of 2
	 	  
	 	  
	 	/**
	 	 * Reads num rings. Each is a line with the point count, then that many "x y" lines.
	 	 */
	 	public void setInnerBoundary(BufferedReader r, int num) {
	 		innerBoundaries = new Polygon[num];
	 		int max = -1;
	 		double maxA = 0;
	 		try{
	 			for(int i=0; i<num; i++) {
	 				CoordinateList list;
	 				list = new CoordinateList();
	 				int nPoint = Integer.parseInt(r.readLine().trim());
	 				StringTokenizer token = new StringTokenizer(r.readLine());
	 				double x = Double.parseDouble(token.nextToken().trim());
	 				double y = Double.parseDouble(token.nextToken().trim());
	 				// Passing false skips a point equal to the one before it.
	 				list.add(new Coordinate(x,y),false);
	 				for(int j=1; j<nPoint; j++) {
	 					token = new StringTokenizer(r.readLine());
	 					x = Double.parseDouble(token.nextToken().trim());
	 					y = Double.parseDouble(token.nextToken().trim());
	 					list.add(new Coordinate(x,y),false);
	 				}
	 				list.closeRing();
					GeometryFactory factory = new GeometryFactory();
					innerBoundaries[i] = factory.createPolygon(factory.createLinearRing(list.toCoordinateArray()), null);
					// Puts the ring into JTS normal form, fixing its orientation and start vertex.
					innerBoundaries[i].normalize();
					if(innerBoundaries[i].getArea() > maxA) {
						max = i;
						maxA = innerBoundaries[i].getArea();
					}
	 			}
	 		}
			catch(IOException e){
				e.printStackTrace();
			}
			// Swaps the largest-area ring into slot 0.
			Polygon p = innerBoundaries[0];
			innerBoundaries[0] = innerBoundaries[max];
			innerBoundaries[max] = p;			// put the maximum boundary at the beginning
		}
	 	  
		   /**
		    * Checks that the four pieces line up: outer x-edges of base and top pieces, stump
		    * between the top pieces, and all three top pieces resting on base.topY. A mismatch
		    * only prints and shows a dialog; the polygon is still built.
		    */
		   public void setTShapeBoundary() {
				if ((base.leftX != leftB.leftX) || (base.rightX != rightB.rightX) || (Stump.leftX != leftB.rightX) || (Stump.rightX != rightB.leftX)) {
					System.out.println(base.leftX+" "+base.rightX+", "+Stump.leftX+" "+Stump.rightX+", "+leftB.leftX+" "+leftB.rightX+", "+rightB.leftX+" "+rightB.rightX);
					JOptionPane.showMessageDialog(null, "x-coordinates are not right in country " + name);
				}
				if ((base.topY != leftB.bottomY) || (base.topY != rightB.bottomY) || (base.topY != Stump.bottomY)) {
					System.out.println(base.topY+", "+Stump.bottomY+", "+leftB.bottomY+", "+rightB.bottomY);
					JOptionPane.showMessageDialog(null, "y-coordinates are not right in country " + name);
				}
				// Eight corners clockwise from bottom-left, plus the closing repeat. Example: base
				// x 0..10, y 0..2; leftB x 0..4, top 5; Stump x 4..6, top 8; rightB x 6..10, top 5
				// gives (0,0),(0,5),(4,5),(4,8),(6,8),(6,5),(10,5),(10,0),(0,0).
				Coordinate[] corner = new Coordinate[9]; 
				corner[0] = new Coordinate(base.leftX, base.bottomY);
				corner[1] = new Coordinate(base.leftX, leftB.topY);
				corner[2] = new Coordinate(Stump.leftX, leftB.topY);
				corner[3] = new Coordinate(Stump.leftX, Stump.topY);
				corner[4] = new Coordinate(Stump.rightX, Stump.topY);
				corner[5] = new Coordinate(Stump.rightX, rightB.topY);
				corner[6] = new Coordinate(base.rightX, rightB.topY);
				corner[7] = new Coordinate(base.rightX, base.bottomY);
				corner[8] = new Coordinate(base.leftX, base.bottomY);
				GeometryFactory factory = new GeometryFactory();
				boundary = factory.createPolygon(factory.createLinearRing(corner), null);
				maxX = base.rightX;
				minX = base.leftX;
				// Takes the stump top as the highest point of the shape.
				maxY = Stump.topY;
				minY = base.bottomY;
			}
	 	  
	 	   public Polygon getBoundary()
	 	   {
	 		   return boundary;
	 	   }
	 	   
	 	   public void printBoundary()
	 	   {
	 		   System.out.print(name + ": ");
	 		   HalfEdge nbr = neighbors;
	 		   for (int i = 0; i<numNeighbor; i++) {
	 			   System.out.print(nbr.target.name+", ");
	 			   nbr = nbr.next;
	 		   }
	 		   System.out.println("; outer = "+ outer+"; labeled = "+labeled+"; touchSea ="+touchSea);
	 		   if (redOut != null) System.out.print("RedParent: "+redOut.target.name + ", ");
	 		   if (blueOut != null) System.out.print("BlueParent: "+blueOut.target.name + ", ");
	 		   if (greenOut != null) System.out.print("GreenParent: "+greenOut.target.name);
	 		   System.out.println("");
	 		   if (isDeg2 == null)
	 			   return;
	 		   System.out.print("points with degree more than 2 are: ");
	 		   Coordinate[] points = boundary.getExteriorRing().getCoordinates();
	 		   // Drops the closing repeat. isDeg2 is indexed by exterior-ring vertex and must
	 		   // cover every vertex.
	 		   double[][] path = new double[points.length - 1][2];
	 		   for (int i = 0; i < points.length - 1; i++) {
	 			   path[i][0] = points[i].x;
	 			   path[i][1] = points[i].y;
	 			   if (!isDeg2[i]) System.out.print(i + ": " + points[i] + "; ");
	 		   }
	 		   System.out.println("");
	 		   System.out.print("the boundary is: ");
	 		   printPath(path);
	 	   }
	 	   
	 	   public void printPath(double[][] path)
	 	   {
	 		   for(int j=0; j<path.length; j++)
	 			   System.out.print("("+path[j][0]+","+path[j][1]+") ");
	 		   System.out.println("");
	 	   }

		   /**
		    * Returns a new polygon and leaves boundary as it is. The closing repeat is dropped
		    * first, so the start vertex can be removed too; only the first equal vertex goes.
		    * closeRing then repeats the new first vertex.
		    */
		   public Polygon deletePoint(Coordinate point) {
			   CoordinateList list = new CoordinateList(boundary.getExteriorRing().getCoordinates());
			   list.remove(list.size()-1);
			   list.remove(point);
			   list.closeRing();
			   GeometryFactory factory = new GeometryFactory();
				return factory.createPolygon(factory.createLinearRing(list.toCoordinateArray()), null);
		   }
		  
	 	   //set color scheme of this country
		   public void setColorScheme(String str)
		   {
			   // Any other string is ignored and the old scheme kept.
			   if(str.startsWith("#") && str.length() == 7)
				   colorScheme = str;
		   }
		   
		   //set the value of a_ind-th attribute of this country to be ob
		   public void setAttribute(int a_ind, Object ob)
		   {
			   attributeValue[a_ind] = ob;
		   }
		   
		   //inquire the value of a_ind-th attribute of this country
		   public Object getAttribute(int a_ind)
		   {
			   return attributeValue[a_ind];
		   }
		   
		   //check if c is a neighboring country
		   public boolean isNeighbor(Country c)
		   {
			   HalfEdge nbr = neighbors;
			   for (int i = 0; i<numNeighbor; i++){
				   // Compares by identity and walks exactly numNeighbor steps of the ring.
				   if (nbr.target == c) return true;
				   nbr = nbr.next;
			   }
			   return false;
		   }
		   
		   //check if line contains inside geom
		   public boolean findIfTouch(Geometry geom, LineString segment)
		   {
			   for (int i = 0; i < geom.getNumGeometries(); i++) {
				   if (geom.getGeometryN(i).contains(segment)) return true;
			   }
			   return false;
		   }
		   

 		   public Coordinate getCenter()
 		   {
 			   double sumX = 0.0; 
 			   double sumY = 0.0;
 			   // Plain mean of the distinct vertices, without the closing repeat. This is not the
 			   // area centroid. Square (0,0),(0,2),(2,2),(2,0) gives (1,1).
 			   int num = getBoundary().getCoordinates().length-1; 
 			   Coordinate[] points = getBoundary().getCoordinates(); 
 			   for(int i=0; i<num; i++) {
 				   sumX += points[i].x; 
 				   sumY += points[i].y; 
 			   } 
 			   return new Coordinate(sumX/num, sumY/num);
 		   }
		   
		   //sort neighbors in the order they appear along the boundary
		   public void sortNeighbors()
		   {
			   touchSea = false;
			   // With no neighbors, the country counts as touching sea.
			   if (numNeighbor <= 0){
				   touchSea = true;
				   return;
			   }
			   if (numNeighbor == 1){
				   // A single neighbor means sea unless that neighbor encloses this country.
				   if(!(neighbors.target.getBoundary().contains(getBoundary()))) {
					   touchSea = true;
				   }
				   return;
			   }
			   HalfEdge[] pointer = new HalfEdge [numNeighbor];
			   HalfEdge nbr = neighbors;
			   for (int i=0; i<numNeighbor; i++) {
				   pointer[i] = nbr;
				   nbr = nbr.next;
			   }
			   int sorted = 0;
			   Coordinate[] points = getBoundary().getExteriorRing().getCoordinates();
			   int i = 0;
			   // At vertex i, find the neighbor owning edge i and skip to the end of its shared
			   // run.
			   while(i < points.length-1) {
				   int j;
				   for (j=0; j<numNeighbor; j++) {
					   int end = findIfTouches(points, i, pointer[j].target);
					   if (i != end) {
						   // Only a neighbor's first run fixes its place. A neighbor met again
						   // keeps its earlier slot.
						   if (j>= sorted) {
							   HalfEdge temp;
							   temp = pointer[j];
							   pointer[j] = pointer[sorted];
							   pointer[sorted] = temp;
							   sorted++;
						   }
						   i = end;
						   break;
					   }
				   }
				   // An edge shared with no neighbor lies on the coast.
				   if (j == numNeighbor){
					   touchSea = true;
					   i++;
				   }
			   }
			   for (i = sorted; i<numNeighbor; i++) {
				   if(getBoundary().contains(pointer[i].target.getBoundary())) {
					   nbr = pointer[sorted]; pointer[sorted] = pointer[i]; pointer[i] = nbr;
					   sorted++;
				   }
			   }
			   numNeighbor = sorted;
			   // Relinks next/prev into a circular list of the kept neighbors only.
			   for (i=0; i<numNeighbor-1; i++) {
				   pointer[i].next = pointer[i+1];
				   pointer[i+1].prev = pointer[i];
			   }
			   if (numNeighbor == 0) {
				   neighbors = null;
			   }
			   else{
				   pointer[0].prev = pointer[numNeighbor-1];
				   pointer[numNeighbor-1].next = pointer[0];
				   neighbors = pointer[0];
			   }
		   }
		   
		   /**
		    * Returns start when edge p[start]->p[start+1] is not in c's ring with its endpoints
		    * swapped. Otherwise it follows the shared run and returns the index where it ends.
		    * Example: p shares 3->4->5 and c has 5->4->3, so the result is 5. Coordinates must
		    * match exactly.
		    */
		   public int findIfTouches(Coordinate[] p, int start, Country c)
		   {
			   Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
			   int num = points.length-1;
			   Coordinate a,b;
			   a = p[start]; b = p[start+1];
			   int i = 0;
			   while (i < num && (points[i].x != b.x || points[i].y != b.y || points[i+1].x != a.x || points[i+1].y != a.y)) i++;
			   if(i == num) return start;
			   int j = start;
			   for (j = start; j < p.length-1; j++) {
				   a = p[j]; b = p[j+1];
				   System.out.println("country "+c.name+", i="+i+", num="+num);
				   if (points[i].x != b.x || points[i].y != b.y || points[i+1].x != a.x || points[i+1].y != a.y) return j;
				   // Wraps around c's ring past its closing point, since a shared run may cross
				   // it.
				   i = (i+1)%num;
			   }
			   return j;
		   }
		   
		   public void sortNeighbors_old()
		   {
			   touchSea = false;
			   if (numNeighbor <= 0) return;
			   if (numNeighbor == 1){
				   return;
			   }
			   HalfEdge[] pointer = new HalfEdge [numNeighbor];
			   HalfEdge nbr = neighbors;
			   for (int i=0; i<numNeighbor; i++) {
				   pointer[i] = nbr;
				   nbr = nbr.next;
			   }
			   int sorted = 0;
			   Coordinate[] segPoint = new Coordinate[2];
			   Coordinate[] points = boundary.getCoordinates();
			   int i = 0;
			   while(i < points.length-1 && sorted<numNeighbor) {
				   GeometryFactory factory = new GeometryFactory();
				   segPoint[0]= points[i]; segPoint[1] = points[i+1]; 
				   LineString segment = factory.createLineString(segPoint);
				   int j = sorted;
				   Geometry boundIntersect;
				   while(j<numNeighbor) {
					   boundIntersect = boundary.intersection(pointer[j].target.getBoundary());
					   if(findIfTouch(boundIntersect, segment)) break;
					   j++;
				   }
				   if (j < numNeighbor) {
					   while(findIfTouch(boundary.intersection(pointer[j].target.getBoundary()), segment) && i < points.length-2){
						   i++;
						   segPoint[0]= points[i]; segPoint[1] = points[i+1]; 
						   segment = factory.createLineString(segPoint);
					   }
					   nbr = pointer[sorted]; pointer[sorted] = pointer[j]; pointer[j] = nbr;
					   sorted++;

				   }
				   else {
					   touchSea = true;
					   i++;
				   }
			   }
			   for (i = sorted; i<numNeighbor; i++) {
				   if(getBoundary().contains(pointer[i].target.getBoundary())) {
					   nbr = pointer[sorted]; pointer[sorted] = pointer[i]; pointer[i] = nbr;
					   sorted++;
				   }
			   }

			   numNeighbor = sorted;
			   for (i=0; i<numNeighbor-1; i++) {
				   pointer[i].next = pointer[i+1];
				   pointer[i+1].prev = pointer[i];
			   }
			   if (numNeighbor == 0) {
				   neighbors = null;
			   }
			   else{
				   pointer[0].prev = pointer[numNeighbor-1];
				   pointer[numNeighbor-1].next = pointer[0];
				   neighbors = pointer[0];
			   }
		   }

		   public Country nextToBlue()
		   {
			   // Special countries other than "B" have no answer. Otherwise blueOut must be set.
			   if (isSpecial && !name.equals("B")) return null;
			   return blueOut.next.target;
		   }
		   
		   public Country prevToGreen(){
			   if (isSpecial && !name.equals("B")) return null;
			   return greenOut.prev.target;
		   }
		   
		   public void populateSegments() {
			   base.populateSegments();
			   Stump.populateSegments();
			   leftB.populateSegments();
			   rightB.populateSegments();
		   }
		   
		   /**
		    * Inserts e before the current head of the circular list and makes it the head.
		    */
		   public void addNeighborAtBeginning(HalfEdge e)
		   {
			   if (numNeighbor == 0) {
				   e.next = e; e.prev = e;
			   }
			   else {
				   e.next = neighbors; e.prev = neighbors.prev;
				   e.next.prev = e; e.prev.next = e;
			   }
			   neighbors = e;
			   numNeighbor++;
		   }

		   public void addNeighborAtEnd(HalfEdge e)
		   {
			   addNeighborAtBeginning(e);
			   // Moves the head back one, so e ends up last, just before the head.
			   neighbors = e.next;

		   }
		   
		   
	}
	
	
	/*==========Class for Rectangular Segment===========*/
	public class RectangularCountry extends Country{
		public Country belongTo;
		public int type;
		
		public double leftX;
		public double bottomY;
		public double rightX;
		public double topY;
		public Segment leftS;
		public Segment rightS;
		public Segment topS;
		public Segment bottomS;
		
		public double pressureFactor;


		public RectangularCountry(Country parent, int t, double x, double y, double X, double Y)
		{
			belongTo = parent;
			type = t;
			leftX = x;
			bottomY = y; 
			rightX = X;
			topY = Y;
			computeRectangularBoundary();
			pressureFactor = 1;
		}
		

		public RectangularCountry(Country parent, int t, Segment left, Segment right, Segment top, Segment bottom) {
			// Arguments are reordered to left, bottom, right, top to match the coordinate
			// constructor.
			this(parent, t, left.coordinate, bottom.coordinate, right.coordinate, top.coordinate);
			leftS = left;
			rightS = right;
			topS = top;
			bottomS = bottom;
		}
		
		public void printSegments()
		{
			System.out.print("Rectangular Country: "+belongTo.name+"-"+type+":: ");
			if(leftS.belongTo == null){
				System.out.print("left: null-"+leftS.type+", ");
			}
			else System.out.print("left: "+leftS.belongTo.name+"-"+leftS.type+", ");
			if(rightS.belongTo == null){
				System.out.print("right: null-"+rightS.type+", ");
			}
			else System.out.print("right:"+rightS.belongTo.name+"-"+rightS.type+", ");
			if(topS.belongTo == null){
				System.out.print("top: null-"+topS.type+", ");
			}
			else System.out.print("top:"+topS.belongTo.name+"-"+topS.type+", ");
			if(bottomS.belongTo == null){
				System.out.print("bottom: null-"+bottomS.type+", ");
			}
			else System.out.println("bottom:"+bottomS.belongTo.name+"-"+bottomS.type);
		}
	
		public void computeRectangularBoundary()
		{
			Coordinate[] corner = new Coordinate[5];
			corner[0] = new Coordinate(leftX, bottomY);
			corner[1] = new Coordinate(leftX, topY);
			corner[2] = new Coordinate(rightX, topY);
			corner[3] = new Coordinate(rightX, bottomY);
			corner[4] = new Coordinate(leftX, bottomY);
			GeometryFactory factory = new GeometryFactory();
			setBoundary(factory.createPolygon(factory.createLinearRing(corner), null));
		}
		
		public void recomputeBoundary() {
			// The segments' positions decide the rectangle. Call this after they move.
			leftX = leftS.coordinate;
			rightX = rightS.coordinate;
			topY = topS.coordinate;
			bottomY = bottomS.coordinate;
			computeRectangularBoundary();
		}

		
		public void findSegments(ArrayList<Segment> segments) {
			for (int i=0; i<segments.size(); i++) {
				// type below 1 is treated as vertical: coordinate is an x and startR..endR a
				// y-range. Otherwise coordinate is a y and the range is in x.
				if (segments.get(i).type<1) {
					// A segment counts only if it spans the whole side. A later match replaces an
					// earlier one.
					if (segments.get(i).coordinate == leftX && segments.get(i).startR <= bottomY && segments.get(i).endR >= topY) {
						leftS=segments.get(i); 
					}
					else {
						if (segments.get(i).coordinate == rightX && segments.get(i).startR <= bottomY && segments.get(i).endR >= topY) {
							rightS=segments.get(i); 
						}
					}
				}
				else {
					if (segments.get(i).coordinate == topY && segments.get(i).startR <= leftX && segments.get(i).endR >= rightX) {
						topS=segments.get(i); 
					}
					else {
						if (segments.get(i).coordinate == bottomY && segments.get(i).startR <= leftX && segments.get(i).endR >= rightX) {
							bottomS=segments.get(i);
						}
					}
				}
			}
			// These report sides left without a spanning segment before populateSegments registers
			// this piece with all four.
			if (leftS == null) System.out.println("null leftS for country: "+belongTo.name);
			if (rightS == null) System.out.println("null rightS for country: "+belongTo.name);
			if (topS == null) System.out.println("null topS for country: "+belongTo.name);
			if (bottomS == null) System.out.println("null bottomS for country: "+belongTo.name);
			populateSegments();
		}   
		
		@Override
		public void populateSegments() {
			// This piece lies right of its left segment, left of its right segment, left of topS
			// and right of bottomS.
			leftS.addToRight(this);
			rightS.addToLeft(this);
			topS.addToLeft(this);
			bottomS.addToRight(this);
		 }
		
		/**
		 * Rectangles touch when they share a line and their ranges along it overlap by a positive
		 * length. A shared corner alone does not count: [0,2]x[0,1] and [2,3]x[1,2] give false.
		 */
		public boolean touches(RectangularCountry c) {
			if(leftX == c.rightX || rightX == c.leftX) {
				if(bottomY <= c.bottomY) if(topY > c.bottomY) return true; else return false;
				else if(c.topY > bottomY) return true;else return false;
			}
			else {
				if(topY == c.bottomY || bottomY == c.topY) {
					if(leftX <= c.leftX) if(rightX > c.leftX) return true; else return false;
					else if(c.rightX > leftX) return true; else return false;
				}
				else {
					return false;
				}
			}
		}
		
		public void setPressureFactor(double factor) {
			pressureFactor = factor;
		}
		
		public double getArea() {
			return (rightX-leftX)*(topY-bottomY);
		}
		
		public double width() {
			return rightX-leftX;
		}
		
		public double height() {
			return topY-bottomY;
		}
		
		public double getPressure()
		{
			// A piece with zero width or height divides by zero area.
			return pressureFactor*cartWeight/getArea();
		}
	}
	
	/*==========Half-Edge class=========*/
	public class HalfEdge{
		public Country source,target; // the source and target of the half edge
		public HalfEdge next;
		public HalfEdge prev; //the next/prev of the half edge in the set of source
		public HalfEdge pair; //the other half edge on the same edge
		public boolean touched; //is this half edge touched in the algorithm?

		public int color;
		
		//points that has degree 2 in segmentation problem
		public int[] startIndex;
		public int[] endIndex;
		public int numIndex = 0;
		
		public boolean crossing = false;
		
		public HalfEdge(Country src, Country tar){
			source = src; target = tar;
			next = null; prev = null; pair = null;
			touched = false;color = 0;
		}

		public void setTouched()
		{
			touched = true;
		}
		
		public void resetTouched()
		{
			touched = false;
		}
		
		// find the index of the point start and end is the same
		public int whichIndex(Coordinate start, Coordinate end) {
			Coordinate[] points = source.getBoundary().getExteriorRing().getCoordinates();
			for (int i = 0; i < numIndex; i++) {
				if (points[startIndex[i]].x == start.x && points[startIndex[i]].y == start.y && points[endIndex[i]].x == end.x && points[endIndex[i]].y == end.y) return i;
			}
			return -1;
		}
		
		/**
		 * Picks a random run. If it has an interior vertex, it splits the run at its middle vertex
		 * and splits the matching run of pair at the same point. Otherwise it tries again.
		 */
		public void addControlPoint() {
			int r = (int) Math.floor(Math.random()*numIndex);
			Coordinate[] points = source.boundary.getExteriorRing().getCoordinates();
			int num = points.length-1;
			System.out.println("r="+r);
			if(endIndex[r]-startIndex[r] != 1 && !(startIndex[r]==num-1 && endIndex[r]==0)) {
				int index = (startIndex[r]+endIndex[r])/2;
				// A run with start above end wraps past the ring's closing point. Example: num=10,
				// start 8, end 2: (8+2)/2=5, then (10/2+5)%10=0, the middle of 8..12.
				if(startIndex[r]>endIndex[r]) index = (num/2+index)%num;
				insertControPoint(r,index);
				// The pair's run goes the other way, from this run's end back to its start.
				pair.insertControPoint(pair.whichIndex(points[endIndex[numIndex-1]], points[startIndex[r]]), findPairOfPoint(index));
			}
			else addControlPoint();
		}
		
		//insert control point
		public void insertControPoint(int r, int index)
		{
			source.isDeg2[index]=false;
			endIndex[numIndex] = endIndex[r]; startIndex[numIndex] = index;
			endIndex[r] = index;
			numIndex++;
		}
		
		
		//find index of point that has same coordinate as the point of k-th index in source in target
		public int findPairOfPoint(int index)
		{
			Coordinate[] points1 = source.getBoundary().getExteriorRing().getCoordinates();
			Coordinate[] points2 = target.getBoundary().getExteriorRing().getCoordinates();
			for (int i = 0; i<points2.length-1; i++)
				if (points1[index].x == points2[i].x && points1[index].y == points2[i].y) return i;
			// -1 when target has no vertex at exactly that coordinate.
			return -1;
		}
		
		//compute the boundary length of the edge
		public double lengthBoundary()
		{
			Polygon p = source.getBoundary();
			Polygon q = target.getBoundary();
			// The intersection of two neighbors is normally lines. Point pieces add nothing to the
			// length.
			Geometry g = p.intersection(q);
			double len = 0;
			Coordinate[] points;
			for (int i = 0; i<g.getNumGeometries(); i++){
				points = g.getGeometryN(i).getCoordinates();
				for (int j = 0; j<points.length-1; j++){
					len += points[j].distance(points[j+1]);
				}
			}
			return len;	
		}
		
		// check if it is feasible to schematize this edge
		public boolean isFeasibleToSchematize()
		{
			// Feasible only when not crossing and some run has a vertex strictly between its ends.
			if(crossing) return false;
			for (int i = 0; i < numIndex; i++)
				if(endIndex[i]-startIndex[i] > 1) return true;
			return false;
		}
		
		// get the angle in radians that defines the position of target related to source, 0 means east, 0.5 pi means north
		public double getAngle() {
			LineSegment seg = new LineSegment(source.getBoundary().getCentroid().getCoordinate(),target.getBoundary().getCentroid().getCoordinate());
			// Angle in radians in (-pi, pi], measured between the two centroids.
			double angle = seg.angle();
			return angle;
		}
	} // end of HalfEdge class
    

} // end of MapTopology class
