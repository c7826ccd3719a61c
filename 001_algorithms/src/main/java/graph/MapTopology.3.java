package graph;

import GUI.DrawingPanel;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class MapTopology {
	public int numCountries;
	public ArrayList<Country> countries; // the list of countries
	public int numAttribute;
	public AttributeType[] attributeTypes; // types of the attributes
	public String[] attributeNames;
	public double minX, minY, maxX, maxY; // the bounding envelope of the map
	
	public Country L, T, R, B; // to be used in framed maps.  L = left, R=right, T=top, B=bottom
	public Polygon exterior;
	public boolean [] isdeg2ForExternal;
	
	public boolean framed=false;
	public boolean sorted=false, triangulated=false;
	public boolean schnydered=false;

	public CoordinateList deg2Points;
	public int[] deg2C1, deg2C2;

	public boolean foundPaths=false;
	
	public int findIndexForName(String nm) {
		String name=nm.trim();
		int nameIndex=-1;
		// The last attribute named "Name", in any case, is used; without one the country's name
		// field is compared. Both sides are trimmed and case is ignored.
		for (int i=0; i<numAttribute; i++) if (attributeNames[i].equalsIgnoreCase("Name")) nameIndex = i;
		for (int i=0; i<numCountries; i++) {
			if (nameIndex==-1) {
				if (name.equalsIgnoreCase(countries.get(i).name.trim())) return i;
			}
			else {
				if (name.equalsIgnoreCase(((String)countries.get(i).attributeValue[nameIndex]).trim())) return i;
			}
		}
		return -1;
	}
	
	public int findIndexForID(int ID) {
		int IDIndex=-1;
		// Without an "ID" attribute the ID is the list position; otherwise the attribute is parsed
		// as an int, and a non-numeric string throws NumberFormatException.
		for (int i=0; i<numAttribute; i++) if (attributeNames[i].equalsIgnoreCase("ID")) IDIndex = i;
		for (int i=0; i<numCountries; i++) {
			if (IDIndex==-1) {
				if (ID==i) return i;
			}
			else {
				if (Integer.parseInt((String)countries.get(i).attributeValue[IDIndex])==ID) return i;
			}
		}
		return -1;
	}
	
	public double totalArea() {
		double sum=0;
		for (int i=0; i<numCountries; i++) if (!countries.get(i).isdummy && !countries.get(i).isSpecial) 
			sum+= countries.get(i).getBoundary().getArea();
		return sum;
	}
	
	public double totalWeight() {
		double sum=0;
		for (int i=0; i<numCountries; i++) if (!countries.get(i).isdummy && !countries.get(i).isSpecial) 
			sum+= countries.get(i).cartWeight;
		return sum;
	}
	
	public double totalAttributeValue(int index) {
		double sum=0;
		for (int i=0; i<numCountries; i++) if (!countries.get(i).isdummy && !countries.get(i).isSpecial) 
			sum+= Double.parseDouble(countries.get(i).attributeValue[index-1]+"");
		return sum;
	}
	
    // for cartogram
	public void setFactoredCartWeight (int index) {
		// Area per unit of attribute: a total area of 200 and a total value of 50 give 4. A zero
		// total gives an infinite factor.
		double factor=totalArea()/totalAttributeValue(index);
		System.out.println("factor="+factor+", tA="+totalArea()+", tV="+totalAttributeValue(index));
		for (int i=0; i<numCountries; i++) {
			countries.get(i).setCartogramWeight(index, factor);
		}
	}

	// scale by the factor
	public void scale(double factor) {
		for (int i=0; i<numCountries; i++) countries.get(i).scale(factor);
	}
	
	// scale by a factor to acheive an aspect ratio
	public void setAspectRatio(double aspect) {
		ComputeEnvelop();
		// Factor is sqrt(aspect*height/width): width 4, height 2 and aspect 2 give 1.
		scale(Math.sqrt(aspect*(maxY-minY)/(maxX-minX)));
	}
	
	// split the area among non-special countries proportional to their areas in the map 
	public void setFactoredCartWeightForArea(MapTopology map) {
		double factor= totalArea()/map.totalArea();
		for (int i=0; i<numCountries; i++) {
			// The two maps must list countries in the same order. Dummy and special countries get
			// a fixed small weight of 0.01.
			if (!countries.get(i).isSpecial && !countries.get(i).isdummy) countries.get(i).cartWeight=factor*map.countries.get(i).getBoundary().getArea();
			else countries.get(i).cartWeight=0.01;
		}
	}
	
		
	// adjust the coordinate so that the envelop of the two maps match
	public void adjustCoordinate(MapTopology m, boolean changeAspect) {
		double xFac, yFac;
		m.ComputeEnvelop();
		ComputeEnvelop();
		xFac=(m.maxX-m.minX)/(maxX-minX);
		yFac=(m.maxY-m.minY)/(maxY-minY);
		if (!changeAspect) {
			// Keeping the aspect uses the smaller ratio on both axes: xFac 2 and yFac 3 give 2 for
			// both.
			if (xFac<yFac) yFac=xFac;
			else xFac=yFac;
		}
		for (int i=0; i<numCountries; i++) 
			countries.get(i).adjustCoordinate(xFac, yFac, (minX+maxX)/2, (m.minX+m.maxX)/2, (minY+maxY)/2, (m.minY+m.maxY)/2);
		ComputeEnvelop();
	}
	
	// compute the envelop maps
	public void ComputeEnvelop() {
		for (int i=0; i<numCountries; i++) if (!countries.get(i).isdummy && !countries.get(i).isSpecial) countries.get(i).computeEnvelop();
		
		// Bounds start from country 0 whatever its flags; an empty list throws
		// IndexOutOfBoundsException.
		minX=countries.get(0).minX;
		minY=countries.get(0).minY;
		maxX=countries.get(0).maxX;
		maxY=countries.get(0).maxY;
		for (int i=1; i<numCountries; i++) {
			if (countries.get(i).isSpecial || countries.get(i).isdummy) continue;
			if (countries.get(i).minX<minX) minX=countries.get(i).minX;
			if (countries.get(i).minY<minY) minY=countries.get(i).minY;
			if (countries.get(i).maxX>maxX) maxX=countries.get(i).maxX;
			if (countries.get(i).maxY>maxY) maxY=countries.get(i).maxY;
		}
	}
	
	// extract the names of all countries in the map
	public String[] countryNames() {
		String [] list= new String[numCountries];
		// Special and dummy slots stay null, so array positions match countries.
		for (int i=0; i<numCountries; i++) if (!countries.get(i).isSpecial && !countries.get(i).isdummy) list[i]=countries.get(i).name;
		return list;
	}
	
	// delete all countries except the one with 'name'
	public void deleteAllCountryBut(String name) {
		int index=findIndex(name);
		deleteAllCountryBut(index);
	}
	
	// delete all countries except the one with 'index'
	public void deleteAllCountryBut(int index) {
		int i;
		// cIndex keeps the original positions so the kept country is still recognised as the list
		// shifts. An index of -1 from a failed lookup leaves only the last country.
		for (i=0; i<numCountries; i++) countries.get(i).cIndex=i;
		while (numCountries>1) {
			if (countries.get(0).cIndex != index) deleteCountry(0);
			else deleteCountry(1);
		}
	}
	
	// delete the country with 'name'
	public void deleteCountry(String name) {
		int index=findIndex(name);
		deleteCountry(index);
	}
	
	// delete country with index 'index'
	public void deleteCountry(int index) {
		HalfEdge nbr, other;
		Country c= (Country) countries.get(index);
		int i;
		System.out.println("here deleting country "+c.name);
		// delete this country from all the half-edge lists
		nbr=c.neighbors;
		// Walks c's circular ring once and unlinks each twin half-edge from the neighbor's ring;
		// c's own edges go away with c.
		for (i=0; i<c.numNeighbor; i++) {
			other=nbr.pair;
			// A twin that links to itself is the neighbor's only edge, so that neighbor is left
			// with no neighbors.
			if (other.next==other) {
				// the other country has just one neighbor
				other.source.neighbors=null;
				other.source.numNeighbor=0;
			}
			else {
				other.prev.next=other.next;
				other.next.prev=other.prev;
				// Moves the neighbor's list head off the unlinked edge.
				if (other.source.neighbors==other) other.source.neighbors=other.next;
				other.source.numNeighbor--;
			}
			nbr=nbr.next;
		}
		// delete the country from the list
		countries.remove(index);
		numCountries--;
		ComputeEnvelop();
		triangulated=false;
		schnydered=false;
		
		if (framed) {
			// make sure all dummy (and special) countries still border the right dummy
			if (c.isSpecial) return;
			// If c touched a frame side, the four frame countries are deleted and the frame is
			// rebuilt.
			if (c.isNeighbor(L) || c.isNeighbor(T) || c.isNeighbor(R) || c.isNeighbor(B)) {
				deleteCountry("L");
				deleteCountry("T");
				deleteCountry("R");
				deleteCountry("B");
				framed=false;
				createFrame();
			}
		}
	}
	
	// merge country numbered 'from' in to the country with index numbered 'to'.
	// 'to' is restricted to all countries bordering 'from'
	public void mergeCountries(int from, int to) {
		Country c1, c2;
		HalfEdge nbr;
		int i;
		// from is 1-based; to is a 1-based position in c1's neighbor ring counted from
		// c1.neighbors.
		c1=countries.get(from-1);
		// find the country bordering to which is 'to'.  place nbr at that edge
		nbr=c1.neighbors;
		for (i=1; i<to; i++) nbr=nbr.next;
		c2=nbr.target;
		// Starts c2's ring at the twin of the edge to c1.
		c2.neighbors=nbr.pair;
		
		System.out.println("here merging country "+c1.name+" to country "+c2.name);
		
		
		// combine two polygons
		c2.boundary=(Polygon) c2.boundary.union(c1.boundary);
		// combine all numeric attributes
		for (i=0; i< numAttribute; i++)
			if (attributeTypes[i]==AttributeType.INTEGER || attributeTypes[i]==AttributeType.DOUBLE)
				c2.attributeValue[i]= Double.parseDouble(c2.attributeValue[i].toString())+Double.parseDouble(c1.attributeValue[i].toString());
				
		// find moving different neighbors of c1 to c2
		for (nbr=c1.neighbors; nbr.target!=c2; nbr=nbr.next);
		nbr=nbr.next;
		for (i=0; i<c1.numNeighbor-1; i++) {
			if (nbr.target==c2) { // this should never happen
				nbr=nbr.next;
				System.out.println("possible problem");
				continue;
			}
			if (nbr.target.isNeighbor(c2)) { // already a neighbor of c2
				nbr=nbr.next;
				continue;
			}
			// at this point, nbr.target is a country that was a "unique" neighbor of c1.  Making it a unique neighbor of c2
			nbr.target.neighbors=nbr.pair; // just to make sure nbr.pair.source really represents country c1 when creating a full edge 
			createFullEdge(c2, nbr.target);
			c2.neighbors=c2.neighbors.next; // move it so that the null half edge towards c1 is at the beginning
			nbr=nbr.next; // go to the next half edge
		}
		deleteCountry(c1.name);
	}
	
	// merge country 'c1' to the country 'c2'.
	// 'c2' is restricted to all countries bordering 'c1'
	public void mergeCountries(Country c1, Country c2) {
		HalfEdge  nbr;
		int i;
		// cIndex is refreshed so that countries are compared by position. If c2 is not found, nbr
		// stops on the last edge of the ring.
		for (i=0; i<numCountries; i++) countries.get(i).cIndex=i;
		// find the country bordering which is 'c2'.  place nbr at that edge
		nbr=c1.neighbors;
		for (i=1; i<c1.numNeighbor; i++) {
			if (nbr.target.cIndex==c2.cIndex) break;
			nbr=nbr.next;
		}
		c2.neighbors=nbr.pair;
		
		System.out.println("here merging country "+c1.name+" to country "+c2.name);
		
		
		// combine two polygons
		if (c1.numNeighbor>1 && !c1.isdummy && !c1.isSpecial) c2.boundary=(Polygon) c2.boundary.union(c1.boundary);
		// find moving different neighbors of c1 to c2
		for (nbr=c1.neighbors; nbr.target!=c2; nbr=nbr.next);
		nbr=nbr.next;
		for (i=0; i<c1.numNeighbor-1; i++) {
			if (nbr.target==c2) { // this should never happen
				nbr=nbr.next;
				System.out.println("possible problem");
				continue;
			}
			if (nbr.target.isNeighbor(c2)) { // already a neighbor of c2
				nbr=nbr.next;
				continue;
			}
			// at this point, nbr.target is a country that was a "unique" neighbor of c1.  Making it a unique neighbor of c2
			nbr.target.neighbors=nbr.pair; // just to make sure nbr.pair.source really represents country c1 when creating a full edge 
			createFullEdge(c2, nbr.target);
			c2.neighbors=c2.neighbors.next; // move it so that the null half edge towards c1 is at the beginning
			nbr=nbr.next; // go to the next half edge
		}
		deleteCountry(c1.name);
	}
	
	
	// find the index of a country with a particular name
	// this is a slow function that goes through all countries to find!
	public int findIndex(String name) {
		int i;
		for (i=0; i<numCountries; i++) {
			if (((Country) countries.get(i)).name.equalsIgnoreCase(name)) return i;
		}
		System.out.println("could not find "+name);
		return -1;
	}
	
	public void printBoundary(String name, DrawingPanel drawPan) {
		int i;
		Graphics g;
		for (i=0; i<numCountries; i++) {
			if (countries.get(i).name.equalsIgnoreCase(name)) {
				countries.get(i).printBoundary();
				g=drawPan.getGraphics();
				g.setColor(Color.RED);
				if (!countries.get(i).isSpecial && !countries.get(i).isdummy) drawPan.drawCountry(g, countries.get(i));
				else drawPan.drawDummyOrSpecial(g, countries.get(i));
				break;
			}
		}
	}
	
	public void printBorder(String name, DrawingPanel drawPan) {
		int i;
		Graphics g;
		Country c1=null, c2=null;
		// Expects the first name in characters 0-1 and the second from 3 on, as in "AB CD"; a
		// shorter string throws StringIndexOutOfBoundsException.
		String name1=name.substring(0, 2).trim(), name2=name.substring(3).trim();
		for (i=0; i<numCountries; i++) {
			if (countries.get(i).name.equalsIgnoreCase(name1)) {
				c1=countries.get(i);
				break;
			}
		}
		for (i=0; i<numCountries; i++) {
			if (countries.get(i).name.equalsIgnoreCase(name2)) {
				c2=countries.get(i);
				break;
			}
		}
		g=drawPan.getGraphics();
		g.setColor(Color.RED);
		if (c1!=null && c2!=null && !c1.isdummy && !c1.isSpecial &&  !c2.isdummy && !c2.isSpecial) {
			drawPan.writeNeighbors(c1);
			drawPan.writeNeighbors(c2);
			drawPan.drawBoundary(g, c1.getBoundary().intersection(c2.getBoundary()));
		}
	}
	
	public double getWidth() {
		return maxX-minX;
	}
	public double getHeight() {
		return maxY-minY;
	}
	
	
	// check if p1 and p2 share an edge
	public boolean polygonContact(Polygon p1, Polygon p2) {
		Coordinate [] points1=p1.getExteriorRing().getCoordinates();
		// JTS rings repeat the first coordinate at the end, so length minus one is the number of
		// distinct vertices.
		int num1=points1.length-1, num2=p2.getExteriorRing().getCoordinates().length-1;
		int i, first=0, second=0;
		
		second=pointOnPolygon(p2, points1[0]);
		for (i=0; i<num1; i++) {
			first=second;
			second=pointOnPolygon(p2, points1[i+1]);
			// Two consecutive vertices of p1 found at adjacent vertex indices of p2 form a shared
			// edge. A difference of num2-1 covers the wrap between the last vertex and vertex 0:
			// with num2=5, indices 4 and 0 count as adjacent.
			if (Math.abs(first-second)==1 || Math.abs(first-second)==num2-1) return true;
		}
		return false;
	}

	public void computeNeighbors() {
		int i, j;
		for (i=0; i<numCountries; i++) countries.get(i).numNeighbor=0;
		for (i=0; i<numCountries; i++) {
			// j<i visits each unordered pair once, so each border gives exactly one full edge.
			// Touching needs a shared edge, not a single point, and containment also counts as
			// adjacency.
			for (j=0; j<i; j++) {
				if (countries.get(i).getBoundary().touches(countries.get(j).getBoundary())) {
					if (polygonContact(countries.get(i).getBoundary(), countries.get(j).getBoundary())) {
						createFullEdge(countries.get(i), countries.get(j));
					}
				}
				else if (countries.get(i).getBoundary().contains(countries.get(j).getBoundary()) ||
						countries.get(j).getBoundary().contains(countries.get(i).getBoundary())) {
					createFullEdge(countries.get(i), countries.get(j));
				} 
			}
		}
	}
	
	// create a full edge between country c1 and c2
	public void createFullEdge(Country c1, Country c2) {
		HalfEdge e1, e2;
		
		// Each half-edge goes to the front of its source's list and is paired with its twin.
		e1=new HalfEdge(c1, c2);
		c1.addNeighborAtBeginning(e1);
		e2=new HalfEdge(c2, c1);
		c2.addNeighborAtBeginning(e2);
		e1.pair=e2;
		e2.pair=e1;
	}
	
	
	// sort the neighbors of every country, then fix the order around countries
	// that border exactly two countries and not the sea
	public void sortNeighbors() {
		int i;
		Country c;
		// Runs once; later calls do nothing until sorted is reset.
		if (sorted) return;
		for (i=0; i<numCountries; i++) countries.get(i).sortNeighbors();
		
		for (i=0; i<numCountries; i++) countries.get(i).cIndex=i;
		
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			// If the edge after the twin in the first neighbor's ring already leads to c's second
			// neighbor, the two edges swap places; otherwise the twin swaps with the edge before
			// it.
			if (c.numNeighbor==2 && !c.touchSea) {
					c.neighbors.target.printBoundary();
					c.neighbors.next.target.printBoundary();
					if (c.neighbors.pair.next.target.cIndex==c.neighbors.next.target.cIndex) {
						HalfEdge edge1=c.neighbors.pair, edge2=edge1.next;
						edge1.prev.next=edge2;
						edge2.next.prev=edge1;
						edge1.next=edge2.next;
						edge2.prev=edge1.prev;
						edge1.prev=edge2;
						edge2.next=edge1;
					}
					else {
						HalfEdge edge1=c.neighbors.pair, edge2=edge1.prev;
						edge2.prev.next=edge1;
						edge1.next.prev=edge2;
						edge2.next=edge1.next;
						edge1.prev=edge2.prev;
						edge2.prev=edge1;
						edge1.next=edge2;
					}
					c.neighbors.target.printBoundary();
					c.neighbors.next.target.printBoundary();
				}
		}
		
		sorted=true;
	}
	
	// for countries with at most two non-degree-2 points, mark the point midway between
	// them as not degree 2, in this country and in the exterior or the country sharing it
	public void UnmarkDegree2() {
		int i, j, num, first=0, second=0, count, dummy, index, k;
		Coordinate [] points;
		Country c;
		boolean flag=false;
	
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			if (countries.get(i).isdummy || countries.get(i).isSpecial) continue;
			points=c.getBoundary().getExteriorRing().getCoordinates();
			num=points.length-1;
			count=0;
			flag=false;
			for (j=0; j<num; j++) {
				// first and second end up as the first and last non-degree-2 vertices of the ring.
				if (!c.isDeg2[j]) {// not a degree 2 point
					count++;
					if (flag) {
						second=j;
					}
					else {
						first=j;
						flag=true;
					}
				}
			}
			if (count>2) continue;
			if (count<2) 
				JOptionPane.showMessageDialog(null, "Serious problem - one or zero point of degree more than 2");
			// unmark the mid point denoted as non-degree 2
			if (second-first>num/2) index=(first+second)/2;
			else index=((first+second+num)/2)%num; // the cut goes over the 0-th point
			c.isDeg2[index]=false;
			// unmark the mid point in all other countries and in the external
			dummy=pointOnPolygon(exterior, points[index]);
			if (dummy!=-1) {	// found an external point
				isdeg2ForExternal[dummy]=false;
				return;
			}
			// Only the first other country found holding the point is updated.
			for (k=0; k<numCountries; k++) {
				if (k==i || countries.get(k).isdummy || countries.get(k).isSpecial) continue;
				dummy=pointOnPolygon(countries.get(k).getBoundary(), points[index]);
				if (dummy!=-1) {	// found the point on another country
					countries.get(k).isDeg2[dummy]=false;
					break;
				}
			}
		}
	}
	
	// mark the degree-2 points.  this includes degree-2 points of the exterior.
	public void MarkDegree2WithExternal() {
		Coordinate [] points;
		int i, j, k, num, count, dummy;
		Country c;
		
		exterior=(Polygon) getExteriorBoundary();
		// initialize degree 2 points for all countries
		
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			num=c.getBoundary().getExteriorRing().getNumPoints()-1;
			c.isDeg2=new boolean [num];
			for (j=0; j<num; j++) c.isDeg2[j]=false;
		}
		// initialize degree 2 points for the external
		num=exterior.getExteriorRing().getNumPoints()-1;
		isdeg2ForExternal=new boolean[num];
		points=exterior.getExteriorRing().getCoordinates();
		// first mark which points on the exterior are degree 2
		for (j=0; j<num; j++) {
			System.out.println("at point "+j+" out of "+num);
			isdeg2ForExternal[j]=false;
			// count starts at 1 for the exterior itself, so count==2 means exactly one country has
			// this point.
			count=1;
			for (k=0; k<numCountries; k++) {
				dummy=pointOnPolygon(countries.get(k).getBoundary(), points[j]);
				if (dummy!=-1) {
					count++;	
				}
			}
			if (count==2) {
				isdeg2ForExternal[j]=true;
			}
		}
		
		// now mark degree two points
		System.out.println("marking degree 2");
		for (i=0; i<numCountries; i++) {
			 c=countries.get(i);
			 points=c.getBoundary().getExteriorRing().getCoordinates();
			 num=points.length-1;
			 System.out.println("Country "+c.name+" starting");
			 for (j=0; j<num; j++) {
					// count starts at 1 for c itself and the exterior counts as a side, so
					// count==2 means exactly one other side shares the point.
					count=1;
					// check how many other countries this point is on 
					dummy=pointOnPolygon(exterior, points[j]);
					if (dummy!=-1) {
						count++;
					}
					for (k=0; k<numCountries; k++) {
						if (k!=i) {
							dummy=pointOnPolygon(countries.get(k).getBoundary(), points[j]);
							if (dummy!=-1) {
								count++;
							}
						}
					}
					if (count==2) {
						c.isDeg2[j]=true;
					}
			 }
		}
	}
	
	// returns the number of paths between non-degree-2 points; marks countries with at most two such points
	public int numPath() {
		int num, i, j, sum=0;
		Country c;
		
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			num=c.getBoundary().getExteriorRing().getNumPoints()-1;
			int current=0;
			for (j=0; j<num; j++) {
				if (!c.isDeg2[j]) current++;
			}
			if (current<=2) c.hasOnly2Corners=true;
			sum+=current;
		}
		return sum/2;
	}
	
	// find all the paths connecting two turning points.
	// a path connects two extreme points, or points where the degree changes
	public void findAllPaths() {
		// Marking rebuilds every isDeg2 array, so it must run before unmarking or the added
		// turning points would be overwritten.
		MarkDegree2WithExternal(); 	// find all degree 2 points
		UnmarkDegree2();	// make sure every country has more than two turning points
		int i, j, k, num, prev=0;
		Country c, n;
		HalfEdge pointer;
		Coordinate [] points;
		
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			
			c.numExternal=0;
			// Fixed capacities of 100 exterior segments per country and 10 segments per half-edge;
			// more throws ArrayIndexOutOfBoundsException.
			c.startExternal = new int [100];
			c.endExternal = new int [100];
			
			points=c.getBoundary().getExteriorRing().getCoordinates();
			num=points.length-1;
			System.out.println("finding path in Country "+c.name);
			pointer=c.neighbors;
			for (k=0; k<c.numNeighbor; k++) {
				pointer.numIndex=0;pointer.startIndex=new int[10]; pointer.endIndex=new int[10];
				pointer=pointer.next;
			}
			// find the last non-deg 2 point
			for (j=num-1; j>=0; j--) {
				if (!c.isDeg2[j]) {
					prev=j;
					break;
				}
			}
			boolean flag=false;
			pointer=c.neighbors;
			int sum=0;
			for (j=0; j<num; j++) {
				if (!c.isDeg2[j]) {
					sum++;
					// so j-th point is different than the (j-1) the point 
					// find the common host between the j-h and j-1 th point and "geometric" host
					pointer=c.neighbors;
					for (k=0; k<c.numNeighbor; k++) {
						n=pointer.target;
						// checking whether the j-th point is one of the corners of a host anti-clockwise from the j-1 th point
						if (pointOnPolygon(n.getBoundary(), points[prev])!=-1 && pointOnPolygon(n.getBoundary(), points[j])!=-1 // both ends are in there
							&& ((prev+1)%num==j
							||pointOnPolygon(n.getBoundary(), points[(prev+1)%num])!=-1)) {
								// found one new host
								pointer.startIndex[pointer.numIndex]=prev;
								pointer.endIndex[pointer.numIndex]=j;
								pointer.numIndex++;
								prev=j;
								break;
						}
						pointer=pointer.next;
						// Reached only when no neighbor matched, so the segment is recorded as
						// running along the exterior.
						if (k==c.numNeighbor-1) {// going out to the exterior! Symmetric situation as above
							c.startExternal[c.numExternal]=prev;
							c.endExternal[c.numExternal]=j;
							c.numExternal++;
							prev=j;
						}
					}
				}
			}
		}
		foundPaths=true;
	}
	
	// detect points that are not turning points (i.e., degree 2) but lie on exactly
	// one other country.  Mark them as degree 2 in that other country and record
	// the pair of countries sharing each such point.
	public void detectDegree2() {
		Coordinate [] points;
		int i, j, k, num, deg, other=-1, count, pos=-1, dummy;
		Country c;
		boolean second=false;
		
		exterior=(Polygon) getExteriorBoundary();
		
		count=0;
		deg2Points=new CoordinateList();
		
		// initialize
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			num=c.getBoundary().getExteriorRing().getNumPoints()-1;
			c.isDeg2=new boolean [num];
			for (j=0; j<num; j++) c.isDeg2[j]=false;
		}
		
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			points=c.getBoundary().getExteriorRing().getCoordinates();
			num=points.length-1;
			for (j=0; j<num; j++) {
				if (c.isDeg2[j]) continue;
				deg=0;
				for (k=0; k<numCountries; k++) {
					if (k==i) continue;
					dummy=pointOnPolygon(countries.get(k).getBoundary(), points[j]);
					if (dummy!=-1) {
						deg++;
						if (deg==1) {
							other=k;
							pos=dummy;
						}
					}
				}
				
				// other>i records each shared point once, from the lower-indexed country, and
				// points on the exterior are excluded.
				if (deg==1 && other>i && pointOnPolygon(exterior, points[j])==-1) {// coincides exactly for only one boundary points of other country
					count++;
					countries.get(other).isDeg2[pos]=true;
					deg2Points.add(points[j]);
				}
			}
		}
		
		deg2C1=new int [count];
		deg2C2=new int [count];
		
		second=false;
		// For each recorded point, the first two countries in list order that contain it go into
		// deg2C1 and deg2C2.
		for (i=0; i<deg2Points.size(); i++) {
			second=false;
			for (j=0; j<numCountries; j++) { 
				if (pointOnPolygon(countries.get(j).getBoundary(), deg2Points.getCoordinate(i))!=-1) {
					if (second) {
						deg2C2[i]=j;
						break;
					}
					else {
						deg2C1[i]=j;
						second=true;
						continue;
					}
				}
			}
		}
	}
	

}
