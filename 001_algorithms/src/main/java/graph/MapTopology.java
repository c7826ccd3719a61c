/*
 * Holds a map of countries as a planar adjacency structure: each Country owns a JTS polygon and a
 * circular doubly linked list of HalfEdges to its neighbors, and each half-edge is paired with the
 * reverse one in the neighbor's list. A map is read from a text file or a JUMP FeatureCollection,
 * or copied from another map. computeNeighbors links touching countries, sortNeighbors orders each
 * list along the boundary, createFrame adds the frame countries L, T, R and B, triangulate fills
 * non-triangular faces with dummy countries, and computeSchnyder then blueGreenSort label and
 * order the result. findAllPaths cuts each ring at its non-degree-2 vertices into paths, which the
 * schematize methods simplify, test for crossings and write back to both sides. Many methods first
 * renumber cIndex to list positions and depend on numCountries matching the list; a set of writers
 * export the map, its dual and its weights as text or GeoJSON-like files.
 */
package graph;
import algorithms.RunCommand;
import algorithms.Segment;
import algorithms.douglasp;
import GUI.DrawingPanel;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/* Class representing boundary graph of a map
 * a map consists of a list of countries
 * a topological boundary consisting of a set of countries is 
 * stored in symmetric half-edge structure:
 * for a neighbor (outer-face or inner boundary) e of a country c, 
 * e.target points to the other side country in between
 * */
public class MapTopology {
	/**
	 * Weight written for special and dummy countries by writeWeight and
	 * setFactoredCartWeightForArea, and the value that fills every attribute of a country built by
	 * Country(int, String).
	 */
	public static final double MIN_VAL = 0.01;
	/**
	 * Capacity of the attribute arrays when a map is read from a text file; that constructor fills
	 * only the first two entries (ID and Name).
	 */
	public static final int MAX_ATT = 100;
	
	public String path;
	/**
	 * Methods loop from 0 to numCountries rather than over countries.size(), so every add to or
	 * remove from countries has to adjust it: deleteCountry subtracts one, createFrame adds four,
	 * and triangulate adds its dummies only after its loop ends.
	 */
	public int numCountries;
	public int numAttribute;
	/**
	 * Stage flags: framed is set by createFrame and cleared by the sea-frame builders, sorted by
	 * sortNeighbors, and triangulated by triangulate; deleteCountry clears triangulated and
	 * schnydered because both depend on the current adjacency.
	 */
	public boolean framed = false;
	public boolean sorted = false;
	public boolean triangulated = false;
	public boolean schnydered = false;
	public boolean seaFramed = false;
	
	/**
	 * Set by findAllPaths; the schematize methods and printAllPaths call findAllPaths first while
	 * it is false.
	 */
	public boolean foundPaths = false;
	
	// the countries of the map
	public ArrayList<Country> countries; 
	/**
	 * The four frame countries created by createFrame; the copy constructor rebinds them by name.
	 */
	public Country L;
	public Country T;
	public Country R;
	public Country B;
	/**
	 * Roots of the three color classes, assigned by computeSchnyder (T red, L blue, R green).
	 */
	public Country redRoot;
	public Country blueRoot;
	public Country greenRoot;
	/**
	 * Sea polygons built by createSeaFrame or createSeaFrame2 and read by writePrimalDual and
	 * writeCountries.
	 */
	public Country LSea;
	public Country RSea;
	
	/**
	 * Union of all country polygons, recomputed by MarkDegree2WithExternal, detectDegree2 and the
	 * sea-frame builders before they read it.
	 */
	public Polygon exterior; // the exterior of the map
	
	/**
	 * One flag per vertex of exterior (closing point excluded); true when exactly one country has
	 * that vertex.
	 */
	public boolean [] isdeg2ForExternal;
	
	// four values describing the rectangular bounding box of the map.
	public double minX;
	public double maxX;
	public double minY;
	public double maxY;

	// index of each attribute in the source schema
	public int [] attributeIndex;
	// the attribute names
	public String [] attributeNames;
	// the type of each attribute
	public AttributeType [] attributeTypes;
	/**
	 * Number of kept attributes of each type; the file constructor starts them at one integer (ID)
	 * and one string (Name), and addAttributes raises them per new column.
	 */
	public int attInt;
	public int attDouble;
	public int attString;
	/**
	 * Parallel data from detectDegree2: the i-th shared vertex and the list positions of the first
	 * and second country whose ring contains it.
	 */
	public CoordinateList deg2Points;
	public int [] deg2C1;
	public int [] deg2C2;
	
	/**
	 * List positions chosen by getRandomPair; fixedRand1 pins the first country when it is not -1.
	 */
	public int rand1;
	public int rand2;
	public int fixedRand1 = -1;

	/**
	 * Reads the text format: a line with the country count, then per country a header "index
	 * pointCount [#color] name" followed by pointCount lines "x y", each vertex listed once.
	 * Attribute arrays get MAX_ATT slots with ID and Name in the first two.
	 */
	public MapTopology(String file) {
		// this takes a file and creates a MapTopology object...

		framed=false;
		sorted=false;
		triangulated=false;
		schnydered=false;

		attInt=1;
		attDouble=0;
		attString=1;
		numAttribute=2;

		attributeIndex = new int[MAX_ATT];
		attributeNames = new String[MAX_ATT];
		attributeTypes = new AttributeType[MAX_ATT];
		attributeIndex[0]=0;
		attributeNames[0]="ID";
		attributeTypes[0]=AttributeType.INTEGER;
		attributeIndex[1]=1;
		attributeNames[1]="Name";
		attributeTypes[1]=AttributeType.STRING;
		
		try (BufferedReader r = new BufferedReader(new FileReader(file))) {

			if (r == null) {
				System.out.println("null file");
			}
			int colScheme = -1;

			// read in the first line for the number of countries
			numCountries = Integer.parseInt(r.readLine());
			// The capacity is only a hint; the list grows as frame and dummy countries are
			// appended later.
			countries = new ArrayList<Country>(3 * numCountries);

			for (int i = 0; i < numCountries; i++) {
				// get the first line of the info for one country.
				String name = r.readLine();
				
				// The first two header tokens are the index and the point count; the third is
				// either a color such as "#FF0000" or the first word of the name.
				StringTokenizer token = new StringTokenizer(name);
				String idStr = token.nextToken();
				int index = Integer.parseInt(idStr);
				String numStr = token.nextToken();
				int num = Integer.parseInt(numStr);
								
				String colorStr = token.nextToken();
				
				// The name is cut out by character position, assuming single spaces between
				// tokens. For "3 4 #FF0000 Foo Bar" the offset is 1+1+7+3 = 12, giving "Foo Bar";
				// for "3 4 Foo Bar" the offset is 1+1+2 = 4.
				if (colorStr.startsWith("#")&&name.length()>idStr.length()+numStr.length()+colorStr.length()+3)
					name = name.substring(idStr.length()+numStr.length()+colorStr.length()+3);
				else if (name.length()>idStr.length()+numStr.length()+2){
					name = name.substring(idStr.length()+numStr.length()+2);
				} else
					name = "";
				
				CoordinateList list = new CoordinateList();
				// read in all points for one country
				for (int j = 0; j < num; j++) {
					token = new StringTokenizer(r.readLine());
					double x = Double.parseDouble(token.nextToken());
					double y = Double.parseDouble(token.nextToken());
					list.add(new Coordinate(x, y));
				}
				// closeRing appends the first point again, because a JTS linear ring has to end
				// where it starts.
				list.closeRing();
				// add a new country to the container
				GeometryFactory factory = new GeometryFactory();
				// add(index, ...) needs index to be at most the number of countries already added,
				// so countries listed as 0, 1, 2, ... are appended in order. The Country name
				// becomes the 1-based string index+1.
				countries.add(index, 
						new Country(
								factory.createPolygon(
								factory.createLinearRing(list.toCoordinateArray()), 
								null
						), 
						MAX_ATT,
						index +1
				));
				// set the number of attributes and the ID and Name.
				countries.get(index).numAttribute = 2;
				// Attribute 0 stores the 0-based index from the file, while the Country's name is
				// index+1.
				countries.get(index).setAttribute(0, index);
				countries.get(index).setAttribute(1, name);

				// A color is kept only when the third token starts with "#" and has more
				// characters after it; otherwise colorScheme stays empty.
				if (colorStr.startsWith("#")&&colorStr.length()>1)
					countries.get(index).colorScheme=colorStr;
			} // end for loop on numCountries
			ComputeEnvelop();
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds countries from features, keeping only DOUBLE, INTEGER and STRING attributes; features
	 * whose geometry gives no valid envelope are dropped.
	 */
	public MapTopology(FeatureCollection fc) {
		framed=false;
		sorted=false;
		triangulated=false;
		schnydered=false;

		attInt=0;
		attDouble=0;
		attString=0;

		FeatureSchema fs = fc.getFeatureSchema();
		numAttribute=0;

		// First pass counts kept attributes so the three arrays can be sized exactly;
		// addAttributes later enlarges them when columns are added.
		for (int i=0; i<fs.getAttributeCount(); i++)
			if(fs.getAttributeType(i)==AttributeType.DOUBLE||
					fs.getAttributeType(i)==AttributeType.INTEGER||
					fs.getAttributeType(i)==AttributeType.STRING)
				numAttribute++;

		attributeIndex = new int[numAttribute];
		attributeNames = new String[numAttribute];
		attributeTypes = new AttributeType[numAttribute];

		int num = 0;

		for (int i=0; i<fs.getAttributeCount(); i++)
			if(fs.getAttributeType(i)==AttributeType.DOUBLE||
					fs.getAttributeType(i)==AttributeType.INTEGER||
					fs.getAttributeType(i)==AttributeType.STRING)	{

				// attributeIndex maps a kept position to its schema position; for a schema
				// [geometry, NAME:STRING, AREA:DOUBLE, DATE:DATE] it becomes [1, 2].
				attributeIndex[num]=i;
				attributeNames[num]=fs.getAttributeName(i);
				attributeTypes[num]=fs.getAttributeType(i);

				num++;
				if (fs.getAttributeType(i)==AttributeType.INTEGER)
					attInt++;
				else if (fs.getAttributeType(i)==AttributeType.DOUBLE)
					attDouble++;
				else
					attString++;
			}
		Iterator iter = fc.iterator();

		numCountries = fc.size();
		countries = new ArrayList<Country>(3 * numCountries);

		iter = fc.iterator();

		int i=0;
		// addding countries into container
		while (iter.hasNext()) {

			Feature feat = (Feature) iter.next();
			// Countries are numbered i+1; after a dropped feature, i-- followed by i++ leaves i
			// unchanged, so the next valid country takes the same number and numbering stays
			// consecutive.
			Country c = new Country(feat, attributeIndex, i+1);

			if (c.valid)
				countries.add(c);
			else i--;

			i++;
		}
		numCountries = countries.size();
		// With no valid country the constructor returns before ComputeEnvelop, which reads
		// countries.get(0).
		if (countries.size()==0){
			System.out.println("No valid countries!!!!");
			return;
		}
		ComputeEnvelop();
	}

	// duplicates a map by copying the adjacency structure
	public MapTopology(MapTopology map) {

		// Copies counts, flags and attribute metadata, rebuilds each country (special ones by
		// name, the rest with the Country copy constructor), copies each neighbor list, then links
		// the pairs. Country names must be unique, since neighbors are resolved with findIndex,
		// which returns the first match.
		this.numCountries = map.numCountries;
		this.numAttribute = map.numAttribute;

		this.attInt=map.attInt;
		this.attDouble=map.attDouble;
		this.attString=map.attString;

		this.framed=map.framed;
		this.seaFramed=map.seaFramed;
		this.sorted=map.sorted;
		this.triangulated=map.triangulated;
		this.schnydered=map.schnydered;
		this.path=map.path;

		attributeIndex = new int[numAttribute];
		attributeNames = new String[numAttribute];
		attributeTypes = new AttributeType[numAttribute];

		for (int i=0; i<numAttribute; i++){
			attributeNames[i]=map.attributeNames[i];
			attributeTypes[i]=map.attributeTypes[i];
			attributeIndex[i]=map.attributeIndex[i];
		}

		countries = new ArrayList<Country>(3*numCountries);

		for (int i=0; i<numCountries; i++){

			// Special countries carry no polygon, so they are recreated by name and L, T, R, B are
			// rebound to the new objects.
			if (map.countries.get(i).isSpecial){
				String nm = map.countries.get(i).name;
				Country c = new Country(numAttribute, nm);
				c.numNeighbor=map.countries.get(i).numNeighbor;
				c.canLabel=map.countries.get(i).canLabel;

				countries.add(c);

				if (nm.equalsIgnoreCase("L"))
					L=c;
				else if (nm.equalsIgnoreCase("T"))
					T=c;
				else if (nm.equalsIgnoreCase("R"))
					R=c;
				else if (nm.equalsIgnoreCase("B"))
					B=c;

			}
			else
				countries.add(new Country(map.countries.get(i))); // direct copy constructor
		}
		// copy the neighbor list of each country
		for (int i=0; i<numCountries; i++)
			countries.get(i).copyNeighbors(this,map.countries.get(i));

		// link each half-edge with its pair
		for (int i=0; i<numCountries; i++){
			// copyNeighbors leaves pair links empty; each full edge is linked here once, from the
			// side whose partner has the lower list index, by finding the reverse half-edge in the
			// partner's list.
			Country c = countries.get(i);
			HalfEdge pointer=c.neighbors;

			for (int j=0; j<c.numNeighbor; j++){
				int index = findIndex(pointer.target.name);
				if (index < i){
					HalfEdge pair = pointer.target.getNeighbor(c);
					if (pair==null){
						System.out.println("null pair");
						System.out.println(c.name+": numNeighbor = "+c.numNeighbor);
						System.out.println(j+"-th neighbor : "+pointer.target.name);
					}
					pointer.pair=pair;
					pair.pair=pointer;
				}
				pointer=pointer.next;
			}
		}

		// Recomputes the bounding box from the copied polygons.
		ComputeEnvelop();
	}

	// finds the average number of points per country
	public double getAvPointPerCountry(){
		// Counts distinct vertices per regular country (getNumPoints minus the closing point);
		// with no regular country the result is 0/0, which is NaN.
		double sum =0;

		double numReal = 0;
		for (int i=0; i<numCountries; i++)
			if (!countries.get(i).isdummy&&!countries.get(i).isSpecial){
				sum+=countries.get(i).getBoundary().getExteriorRing().getNumPoints()-1;
				numReal+=1;
			}

		return sum/(numReal);
	}

	// copies the crossing flags from a map with the same structure
	public void setCrossings(MapTopology m){
		// Walks both neighbor lists in lockstep, so the two maps need the same countries in the
		// same list order with the same neighbor order, as a copy made by the copy constructor
		// has.
		for (int i=0; i<numCountries; i++){
			Country c=countries.get(i);
			Country cref=m.countries.get(i);

			c.crossing=cref.crossing;

			HalfEdge e = c.neighbors;
			HalfEdge eref = cref.neighbors;

			for (int j=0; j<c.numNeighbor; j++){
				e.crossing=eref.crossing;

				e=e.next;
				eref=eref.next;
			}
		}
	}

	/**
	 * Paths are n-by-2 arrays of (x, y); this returns a new array with the points in reverse
	 * order.
	 */
	public double [][] reversePath(double [][] path){

		double [][] newPath = new double[path.length][2];

		for (int i=0; i<path.length; i++){
			newPath[i][0]=path[path.length-i-1][0];
			newPath[i][1]=path[path.length-i-1][1];
		}
		return newPath;
	}

	/**
	 * Used to hand douglasp copies, so the original path stays available for the later comparisons
	 * in checkForCross.
	 */
	public double [][] copyPath(double [][] path){

		double [][] newPath = new double[path.length][2];

		for (int i=0; i<path.length; i++){
			newPath[i][0]=path[i][0];
			newPath[i][1]=path[i][1];
		}
		return newPath;
	}

	/**
	 * Returns the list position of the first regular country whose interior contains the point, or
	 * -1.
	 */
	public int getCountryAtClick(double x, double y){
		for (int i=0; i<numCountries; i++)
			if (!countries.get(i).isSpecial && !countries.get(i).isdummy && countries.get(i).isInside(x, y))	
					return i;
		return -1;
	}
	
	/**
	 * Picks the vertex nearest to the click, by squared distance over all regular countries'
	 * rings, and lets that country add a control point there. At least one regular country is
	 * needed, otherwise minCountry stays -1.
	 */
	public void addControlPointAtClick(double x, double y){
		
		int minIndex = -1;
		int minCountry = -1;
		double minDist = Double.MAX_VALUE;
		
		for (int i=0; i<numCountries; i++){
			Country c = countries.get(i);
			if (!c.isdummy && !c.isSpecial){	
				Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
				for (int j=0; j<points.length-1; j++){
					double dist = (points[j].x-x)*(points[j].x-x)+(points[j].y-y)*(points[j].y-y);
					if (dist < minDist){
						minDist = dist;
						minCountry =i;
						minIndex = j;
					}
				}
			}
		}
		countries.get(minCountry).addControlPointAtClick(minIndex, true);
	}

	/**
	 * Clears every crossing flag so that isFeasibleToSchematize on countries and half-edges stops
	 * rejecting them for earlier failed checks.
	 */
	public void MakeAllFeasibile(){
		for (int i=0; i<numCountries; i++){
			Country c = countries.get(i);
			c.crossing = false;

			HalfEdge edge = c.neighbors;
			for (int j=0; j<c.numNeighbor; j++){
				edge.crossing = false;

				edge = edge.next;
			}
		}
	}

	public void printPath(double [][] path){
		for (int i=0; i<path.length; i++)
			System.out.print("("+path[i][0]+","+path[i][1]+") ");

		System.out.println("");
	}

	public void printRandomPair(){

		System.out.println("Random pair of countries are: "+countries.get(rand1).name+", "+countries.get(rand2).name);
		System.out.println("       the areas are "+countries.get(rand1).getBoundary().getArea() + 
				" and "+countries.get(rand2).getBoundary().getArea()+", respectively");

	}
	
	/**
	 * Returns true as soon as two distinct regular countries have an area ratio, larger over
	 * smaller, strictly between min and max; areas 2 and 5 give 2.5.
	 */
	public boolean checkAreaRatio(double min, double max){
		for (int i=0; i<numCountries; i++){
			Country c1 = countries.get(i);
			if (!c1.isdummy && !c1.isSpecial){
				for (int j=0;j<numCountries; j++){
					// Without a fixed country only j >= i is tested, so each unordered pair is
					// checked once; with fixedRand1 set, only pairs whose second member is that
					// country are tested.
					if (i!=j && (fixedRand1!=-1||j >=i)&&(fixedRand1==-1||j==fixedRand1)){
						Country c2 = countries.get(j);
						if (!c2.isdummy && !c2.isSpecial){
							double factor = c1.getBoundary().getArea()/c2.getBoundary().getArea();
							if (factor < 1)
								factor = 1/factor;
							if (factor > min && factor < max)
								return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Same test as checkAreaRatio, restricted to pairs whose neighbor relation equals nbr.
	 */
	public boolean checkAreaRatioNeighbor(double min, double max, boolean nbr){
		
		for (int i=0; i<numCountries; i++)
			countries.get(i).cIndex=i;
		
		for (int i=0; i<numCountries; i++){
			Country c1 = countries.get(i);
			if (!c1.isdummy && !c1.isSpecial){
				for (int j=0;j<numCountries; j++){
					if (i!=j && (fixedRand1!=-1||j >=i)&&(fixedRand1==-1||j==fixedRand1)){
						Country c2 = countries.get(j);
						if (!c2.isdummy && !c2.isSpecial && c1.isNeighbor(c2)==nbr){
							double factor = c1.getBoundary().getArea()/c2.getBoundary().getArea();
							if (factor < 1)
								factor = 1/factor;
							if (factor > min && factor < max)
								return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Draws random pairs until both are regular, distinct and their ratio lies in [min, max]
	 * inclusive, then stores them in rand1 and rand2. It does not return if no pair qualifies;
	 * checkAreaRatio tells whether one exists, though with strict bounds.
	 */
	public void getRandomPair(double min, double max){
		int i, j;
		while (true){
			if (fixedRand1==-1)
				i=ShapeToMap.rand.nextInt(numCountries);
			else
				i=fixedRand1;
			j=ShapeToMap.rand.nextInt(numCountries);
			
			if (i==j)
				;
			else {
				Country ci = countries.get(i);
				Country cj = countries.get(j);
				if (!ci.isdummy && !ci.isSpecial && !cj.isdummy && !cj.isSpecial){
					double areai = ci.getBoundary().getArea();
					double areaj = cj.getBoundary().getArea();
					
					if (areai<areaj){
						if (!(areaj/areai<min) &&!(areaj/areai>max))
							break;
					} else {
						if (!(areai/areaj<min) &&!(areai/areaj>max))
							break;
					}
				}
			}
		}
		rand1 = i;
		rand2 = j;
	}
	
	/**
	 * Repeats getRandomPair until the pair's neighbor relation matches nbr, so both conditions
	 * must be satisfiable together.
	 */
	public void getRandomNeighbor(double min, double max, boolean nbr){
		
		for (int i=0; i<numCountries; i++)
			countries.get(i).cIndex=i;
		
		while (true){
			getRandomPair(min, max);
			if (countries.get(rand1).isNeighbor(countries.get(rand2))==nbr)
				break;
		}
	}
	
	// schematizes the border of a half-edge and checks the reduced path for new crossings
	public void schematizeOne(HalfEdge edge, double percent){
		
		// Paths are computed lazily, since the index ranges read below come from findAllPaths.
		if (!foundPaths)
			findAllPaths();
		
		// Special and dummy countries have no real polygon, so their borders are not simplified.
		if (edge.source.isdummy || edge.source.isSpecial || edge.target.isdummy || edge.target.isSpecial){
			System.out.println("edge with a dummy country; not schematized");
			return;
		}
		Country c = edge.source;
		// Each l is one stretch of border between source and target, given as vertex indices on
		// the source's ring.
		for (int l=0; l<edge.numIndex; l++){
			Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
			double [][] path;
			// A path may wrap past vertex 0. points holds n+1 coordinates (closing duplicate), so
			// for n=10, start=8, end=2 the length is 2-8+11 = 5, covering vertices 8, 9, 0, 1, 2
			// through the modulo n below.
			if (edge.endIndex[l]>edge.startIndex[l])
				path = new double[edge.endIndex[l]-edge.startIndex[l]+1][2];
			else
				path = new double[edge.endIndex[l]-edge.startIndex[l]+points.length][2];
			for (int k=0; k<path.length; k++){
				path[k][0]=points[(k+edge.startIndex[l])%(points.length-1)].x;
				path[k][1]=points[(k+edge.startIndex[l])%(points.length-1)].y;
			}
			// A path of two points has no interior vertex to drop.
			if (path.length>2){
				double [][] newPath = douglasp.simplyfyPolygons1(copyPath(path), percent);
				// tol 0 means any crossing with another boundary path rejects the simplification
				// (null).
				double [][] out = checkForCross(path, newPath, percent, 0);

				if (out!=null){
					System.out.println("replacing path between countries "+c.name+" and "+edge.target.name);
					HalfEdge pair = edge.pair;
					// The neighbor's ring runs the other way, so its copy of this border is the
					// reversed path; whichIndex finds it by matching both end points exactly.
					double [][]newPath2=reversePath(out);
					
					int index=pair.whichIndex(new Coordinate(newPath2[0][0],newPath2[0][1]), new Coordinate(newPath2[newPath2.length-1][0],newPath2[newPath2.length-1][1]));
					if (index==-1){
						System.out.println("not found endpoints "+new Coordinate(newPath2[0][0],newPath2[0][1])+" and "+new Coordinate(newPath2[newPath2.length-1][0],newPath2[newPath2.length-1][1])+" in half edge from "+pair.source.name+" to "+pair.target.name);
						edge.crossing=true;
						edge.pair.crossing=true;
					} else {
						// Both sides are rewritten with the same vertices, so the shared border
						// stays identical on the two rings.
						c.replacePath(out, edge.startIndex[l], edge.endIndex[l]);
						pair.source.replacePath(newPath2, pair.startIndex[index], pair.endIndex[index]);
					}
				} else {
					// On a crossing both half-edges are flagged, which makes
					// isFeasibleToSchematize return false for them until MakeAllFeasibile.
					edge.crossing=true;
					edge.pair.crossing=true;
				}
			}
		}
	}

	// schematizes the outer borders of a country and checks the reduced path for new crossings
	public void schematizeOne(Country c, double percent){
		
		// Same procedure as the half-edge version, applied to the stretches of this country's ring
		// that border no other country (startExternal/endExternal).
		if (!foundPaths)
			findAllPaths();
		
		if (c.isdummy || c.isSpecial){
			System.out.println("dummy country : not schematized");
			return;
		}
		for (int j=0; j<c.numExternal; j++){
			Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
			double [][] path;
			// Same wrap-around length rule as for shared paths: end-start+1, or end-start+n+1 when
			// the path passes vertex 0.
			if (c.endExternal[j]>c.startExternal[j])
				path = new double[c.endExternal[j]-c.startExternal[j]+1][2];
			else
				path = new double[c.endExternal[j]-c.startExternal[j]+points.length][2];
			for (int k=0; k<path.length; k++){
				path[k][0]=points[(k+c.startExternal[j])%(points.length-1)].x;
				path[k][1]=points[(k+c.startExternal[j])%(points.length-1)].y;
			}
			System.out.println("check point 1");
			if (path.length>2){
				double [][] newPath = douglasp.simplyfyPolygons1(copyPath(path), percent);
				System.out.println("check point 2");
				this.printPath(path);
				// Only one side needs rewriting, since an external path has no neighbor copy.
				double [][] out = checkForCross(path, newPath, percent, 0);
				System.out.println("check point 3");
				if (out!=null){
					System.out.println("replacing path in the outerface for country "+c.name);
					c.replacePath(out, c.startExternal[j], c.endExternal[j]);
				} else {
					// A failed check flags the country so its isFeasibleToSchematize returns
					// false.
					c.crossing=true;
				}
			}
		}
	}
	
	// new schematize for whole map  
	public void schematizeAllNew(double percent){
		// Simplifies each country's external paths, then each shared border once, from the country
		// with the lower list index.
		if (!foundPaths)
			findAllPaths();
		
		// cIndex is refreshed because the test below uses it to visit each border from one side
		// only.
		for (int i=0; i<numCountries; i++)
			countries.get(i).cIndex=i;
		
		for (int i=0; i<numCountries; i++){
			Country c = countries.get(i);
			this.schematizeOne(c, percent);
			
			HalfEdge edge = c.neighbors;
			for (int j=0; j<c.numNeighbor; j++){
				// Borders to countries at or before position i were handled when that country was
				// processed.
				if (edge.target.cIndex<=i)
					edge=edge.next;
				else {
					schematizeOne(edge, percent);
					edge = edge.next;
				}
			}
		}
	}

	// schematizes the outer borders and shared borders of all countries
	public void schematizeAll(double percent){
		// Same traversal as schematizeAllNew with the steps inlined; shared borders are handled
		// from the country with the higher list index, and a failed check leaves no crossing flag.
		if (!foundPaths)
			findAllPaths();
		
		for (int i=0; i<numCountries; i++)
			countries.get(i).cIndex=i;
		
		// Unlike schematizeAllNew this loop does not skip special or dummy countries.
		for (int i=0; i<numCountries; i++){
			Country c = countries.get(i);
			// External paths come first, then shared borders, each extracted with the wrap-around
			// rule used in schematizeOne.
			for (int j=0; j<c.numExternal; j++){
				Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
				double [][] path;
				if (c.endExternal[j]>c.startExternal[j])
					path = new double[c.endExternal[j]-c.startExternal[j]+1][2];
				else
					path = new double[c.endExternal[j]-c.startExternal[j]+points.length][2];
				for (int k=0; k<path.length; k++){
					path[k][0]=points[(k+c.startExternal[j])%(points.length-1)].x;
					path[k][1]=points[(k+c.startExternal[j])%(points.length-1)].y;
				}
				if (path.length>2){
					double [][] newPath = douglasp.simplyfyPolygons1(copyPath(path), percent);
					double [][] out = checkForCross(path, newPath, percent, 0);

					if (out!=null){
						System.out.println("replacing path in the outerface for country "+c.name);
						c.replacePath(out, c.startExternal[j], c.endExternal[j]);
					}
				}
			}
			HalfEdge edge = c.neighbors;
			for (int j=0; j<c.numNeighbor; j++){
				// Only partners at a lower list index are processed, so each full edge is
				// simplified once.
				if (edge.target.cIndex<i){
					for (int l=0; l<edge.numIndex; l++){
						Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
						double [][] path;
						if (edge.endIndex[l]>edge.startIndex[l])
							path = new double[edge.endIndex[l]-edge.startIndex[l]+1][2];
						else
							path = new double[edge.endIndex[l]-edge.startIndex[l]+points.length][2];
						for (int k=0; k<path.length; k++){
							path[k][0]=points[(k+edge.startIndex[l])%(points.length-1)].x;
							path[k][1]=points[(k+edge.startIndex[l])%(points.length-1)].y;
						}
						if (path.length>2){
							double [][] newPath = douglasp.simplyfyPolygons1(copyPath(path), percent);
							double [][] out = checkForCross(path, newPath, percent, 0);

							// On success both rings are rewritten; the pair side gets the reversed
							// path located by its end points.
							if (out!=null){
								System.out.println("replacing path between countries "+c.name+" and "+edge.target.name);
								HalfEdge pair = edge.pair;
								double [][]newPath2=reversePath(out);
								
								int index=pair.whichIndex(new Coordinate(newPath2[0][0],newPath2[0][1]), new Coordinate(newPath2[newPath2.length-1][0],newPath2[newPath2.length-1][1]));
								// When the neighbor's copy cannot be found, neither side is
								// changed.
								if (index==-1){
									System.out.println("not found endpoints "+new Coordinate(newPath2[0][0],newPath2[0][1])+" and "+new Coordinate(newPath2[newPath2.length-1][0],newPath2[newPath2.length-1][1])+" in half edge from "+pair.source.name+" to "+pair.target.name);
								} else {
									c.replacePath(out, edge.startIndex[l], edge.endIndex[l]);
									pair.source.replacePath(newPath2, pair.startIndex[index], pair.endIndex[index]);
								}
							}
						}
					}
					edge=edge.next;
				} else
					edge=edge.next;
			}
		}	
	}

	
	/**
	 * Debug output of every path of one country: external paths first, then the stretches shared
	 * with each neighbor.
	 */
	public void printAllPaths(Country c){
		if(!foundPaths) findAllPaths();
		double[][] path;
		System.out.println("-----------------------------------");
		//printing indices for the external paths
		Coordinate[] points;
		points = c.getBoundary().getExteriorRing().getCoordinates();
		System.out.println("external boundary of country "+c.name + " ("+(points.length-1)+" points)");
		for(int j=0; j<c.numExternal; j++){
			int num = c.endExternal[j]-c.startExternal[j]+1;
			// Wrap-around length: with n=10, start=8, end=2, num = 2-8+1 = -5, plus 10 gives 5
			// points.
			if(num <= 0) num += points.length -1;
			path = new double[num][2];
			for(int k=0; k<path.length; k++){
				path[k][0]=points[(k+c.startExternal[j])%(points.length-1)].x;
				path[k][1]=points[(k+c.startExternal[j])%(points.length-1)].y;
			}
			System.out.print("      path-"+j+"("+c.startExternal[j]+","+c.endExternal[j]+")--length="+path.length+" : ");
			printPath(path);
		}
		HalfEdge e = c.neighbors;
		for(int i=0; i<c.numNeighbor; i++){
			System.out.println("boundary between countries "+c.name+" and "+e.target.name);
			for(int j=0; j<e.numIndex; j++){
				int num = e.endIndex[j]-e.startIndex[j]+1;
				if(num <= 0) num += points.length -1;
				path = new double[num][2];
				for(int k=0; k<path.length; k++){
					path[k][0]=points[(k+e.startIndex[j])%(points.length-1)].x;
					path[k][1]=points[(k+e.startIndex[j])%(points.length-1)].y;
				}
				System.out.print("      path-"+j+"("+e.startIndex[j]+","+e.endIndex[j]+")--length="+path.length+" : ");
				printPath(path);
			}
			e = e.next;
		}
		System.out.println("-----------------------------------");
	}
	
	//check if two insular polygons are the same
	public boolean checkSamePath(double[][] path, double[][] ref){
		// Paths match only with equal length and exactly equal coordinates in the same order;
		// callers also test the reversed path.
		if(path.length != ref.length) return false;
		for(int k=0; k<path.length; k++){
			if((path[k][0]!=ref[k][0])||(path[k][1]!=ref[k][1])) return false;
		}
		return true;
	}

	//checks whether the simplified path ref crosses any other boundary path;
	//on a crossing, orig is simplified again against that path and checked up to tol more times
	public double[][] checkForCross(double[][] orig, double[][] ref, double percent, int tol){
		// Tests the simplified path ref against every external path and every shared border of the
		// map, skipping the path equal to orig (either direction), which is the one being
		// replaced. Returns ref when nothing crosses, null when something crosses and tol is 0, or
		// retries with tol-1.
		Country c;
		// cIndex must be current, because the shared-border loop below visits each edge once using
		// it.
		for(int i=0;i<numCountries;i++) countries.get(i).cIndex = i;
		for(int i=0;i<numCountries;i++){
			c = countries.get(i);
			for(int j=0; j<c.numExternal; j++){
				Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
				double[][] path;
				if(c.endExternal[j]>c.startExternal[j]) path = new double[c.endExternal[j]-c.startExternal[j]+1][2];
				else path = new double[c.endExternal[j]-c.startExternal[j]+points.length][2];
				for(int k=0; k<path.length; k++){
					path[k][0]=points[(k+c.startExternal[j])%(points.length-1)].x;
					path[k][1]=points[(k+c.startExternal[j])%(points.length-1)].y;
				}
				//if it from a different path, then we check for crossing only
				if(!(checkSamePath(path,orig)||(checkSamePath(reversePath(path),orig)))){
					// A result other than -1 from pairintersection is treated as a crossing.
					if(douglasp.pairintersection(copyPath(ref), copyPath(path))!=-1){ 
						System.out.println(">>>crossing in the outerface for country "+c.name);
						System.out.print("      orig = ");
						printPath(orig);
						System.out.print("      ref = ");
						printPath(ref);
						System.out.print("      path = ");
						printPath(path);
						// With no retries left the simplification is rejected; callers then flag
						// the border.
						if(tol==0) return null;
						System.out.println("going second round at checkpoint 3");
						double[][] out;
						// Simplifies orig again with the blocking path as extra input and rechecks
						// the result against the whole map.
						out = douglasp.simplyfyPolygons2(copyPath(orig), copyPath(path),percent);
						return checkForCross(orig, out, percent,tol-1);
					}
				}
			}//for accross all forms of outer boundaries
			HalfEdge e = c.neighbors;
			for(int j=0; j<c.numNeighbor; j++){
				Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
				// Shared borders are compared from the side whose partner has the lower list
				// index, so each full edge is checked once.
				if(e.target.cIndex<i){
					for(int l=0; l<e.numIndex; l++){
						double[][] path;
						if(e.endIndex[l]>e.startIndex[l]) path = new double[e.endIndex[l]-e.startIndex[l]+1][2];
						else path = new double[e.endIndex[l]-e.startIndex[l]+points.length][2];
						for(int k=0; k<path.length; k++){
							path[k][0]=points[(k+e.startIndex[l])%(points.length-1)].x;
							path[k][1]=points[(k+e.startIndex[l])%(points.length-1)].y;
						}
						//if it from a different path, then we check for crossing only
						if(!(checkSamePath(path,orig)||(checkSamePath(reversePath(path),orig)))) {
							if(douglasp.pairintersection(copyPath(ref), copyPath(path))!=-1){ 
								System.out.println(">>>crossing in between countries "+c.name+" and "+e.target.name+", l="+l);
								System.out.print("      orig = ");
								printPath(orig);
								System.out.print("      ref = ");
								printPath(ref);
								System.out.println("start = "+e.startIndex[l]+", end = "+e.endIndex[l]+", num="+(points.length-1));
								System.out.print("      path = ");
								printPath(path);
								if(tol==0) return null;
								System.out.println("going second round at checkpoint 5");
								double[][] out;
								out = douglasp.simplyfyPolygons2(copyPath(orig), copyPath(path),percent);
								return checkForCross(orig, out, percent,tol-1);
							}
						}
					}
					e = e.next;
				}
				else e = e.next;
			} //for all neighbors
		}	
		// No crossing with any other path, so the simplification is accepted.
		return ref;
	}
	
	/**
	 * Sets each regular country's share of the total regular area in percent; areas 1 and 3 give
	 * 25 and 75.
	 */
	public void computePercentAreaForCountries(){
		double totArea = 0;
		for(int i=0; i < numCountries ; i++){
			if(countries.get(i).isdummy || countries.get(i).isSpecial) continue;
			totArea += countries.get(i).getBoundary().getArea();
		}
		for(int i=0; i < numCountries ; i++){
			if(countries.get(i).isdummy || countries.get(i).isSpecial) continue;
			countries.get(i).percentArea = 100 * countries.get(i).getBoundary().getArea()/totArea;
		}
	}
	
	/**
	 * Writes the map with a degree flag per vertex: after the count line, each country gets "index
	 * pointCount name", then its vertices with 0 for degree 2 and 1 for a corner. isDeg2 must be
	 * filled first, for example by findAllPaths.
	 */
	public void writeMapForSchematization(String file){
		int nameIndex = -1; 
		for(int i=0; i<numAttribute; i++) if(attributeNames[i].equalsIgnoreCase("Name")) nameIndex = i;	
		int i; 
		// Deletes special and dummy countries one at a time; each delete shifts indices, so the
		// scan restarts and stops when a full pass finds none. The map itself loses these
		// countries.
		do{ 
			for(i=0; i<numCountries; i++){
				if(countries.get(i).isSpecial || countries.get(i).isdummy){
					deleteCountry(i);
					break;
				}
			}
		} while (i!=numCountries);
		
		try{
		    BufferedWriter w = new BufferedWriter(new FileWriter(file));
		    
		    // The names come from the Name attribute when one exists, otherwise from Country.name.
		    w.write(numCountries+"");
		    w.newLine();
		    for(int i1=0; i1<numCountries; i1++){
		    	Country c = countries.get(i1);
		    	Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
		    	w.write(i1+" "+(points.length-1)+" ");
		    	if(nameIndex == -1) w.write(c.name+"");
		    	else w.write(""+c.attributeValue[nameIndex]);
		    	w.newLine();
		    	// Vertex 0 is written first, then vertices n-1 down to 1, which reverses the
		    	// ring's direction while keeping the same starting vertex.
		    	w.write(points[0].x+" "+points[0].y);
		    	if(c.isDeg2[0]) w.write(" 0");
		    	else w.write(" 1");
		    	w.newLine();
		    	for(int j=points.length-2; j>0; j--){
		    		w.write(points[j].x+" "+points[j].y);
		    		if(c.isDeg2[j]) w.write(" 0");
			    	else w.write(" 1");
		    		w.newLine();
		    	}
		    }
		    
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes regular countries as features with a Polygon geometry, a color and a name property;
	 * the ring is written without its closing duplicate.
	 */
	public void saveAsJson(String fileName){
		int real = 0;
		int tReal=0;
		// tReal counts regular countries so that a comma follows every feature but the last.
		for(int i=0;i<numCountries;i++) {
			Country c = countries.get(i);
			c.cIndex = i;
			if((!c.isdummy)&&(!c.isSpecial)) tReal++;
		}
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(fileName));
		    w.write("{\"type\":\"FeatureCollection\",\"features\":[");
		    w.newLine();
		    for(int i=0; i<numCountries; i++) {
				Country c = countries.get(i);
				if(c.isdummy||c.isSpecial) continue;
				real++;
				w.write("{\"type\":\"Feature\",\"id\":\""+i+"\",\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[");
				Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
				for(int j=0; j<points.length-2;j++) {
					w.write("["+points[j].x +"," + points[j].y +"]"+",");
				}
				w.write("["+points[points.length-2].x +"," + points[points.length-2].y +"]");
				// colorScheme is used only in the "#RRGGBB" form; anything else falls back to
				// "#0000EE".
				if(c.colorScheme.startsWith("#")&&(c.colorScheme.length()==7))
					w.write("], \"color\":\""+c.colorScheme+"\"");
				else w.write("], \"color\":\"#0000EE\"");
				
				w.write("},\"properties\":" + "{\"name\":\"" + c.name + "\"}}");
				if(real<tReal) w.write(",");
				w.newLine();
			}
			w.write("]}");
			w.newLine();
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes two features per regular country: the outer polygon, colored by the bivariate ratio,
	 * with id i+"b", and its first inner boundary, in white, with id i+"f". innerBoundaries must
	 * be set beforehand by setInnerBoundaries or setRectangularInnerBoundaries.
	 */
	public void writeBivariateJson(String file) { 
		int real = 0;
		int tReal=0;
		for(int i=0;i<numCountries;i++) {
			Country c = countries.get(i);
			c.cIndex = i;
			if((!c.isdummy)&&(!c.isSpecial)) tReal++;
		}
		try{
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
		    
		    w.write("{\"type\":\"FeatureCollection\",\"features\":[");
		    w.newLine();
		    
			for(int i=0; i<numCountries; i++){
				Country c = countries.get(i);
				if(c.isdummy||c.isSpecial) continue;
				real++;
				Coordinate[] points1,points2;
		    	points1 = c.getBoundary().getExteriorRing().getCoordinates();
		    	// innerBoundaries[0] is the largest inner polygon (setInnerBoundary) or the
		    	// computed inner rectangle.
		    	points2 = c.innerBoundaries[0].getExteriorRing().getCoordinates();
				
		    	w.write("{\"type\":\"Feature\",\"id\":\""+i+"b"+"\",\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[");
		    	for(int j=0; j<points1.length-2;j++) {
					w.write("["+points1[j].x +"," + points1[j].y +"]"+",");
				}
				w.write("["+points1[points1.length-2].x +"," + points1[points1.length-2].y +"]]");
				//changes according to bivariate ratio
				if(c.greaterWeight){ //will use colorOrange or gray
					// Ratios below the threshold get the color of the larger weight (orange when
					// the first weight is larger, blue otherwise); ratios at or above it are drawn
					// gray.
					if(c.biRatio<0.970873786407767)
						w.write(", \"color\":"+ "\""+ShapeToMap.colorOrange +"\"");
					else {
						w.write(", \"color\":"+ "\""+ShapeToMap.coloGray +"\"");
					}
				}
				else{ //will use colorBlue or gray
					if(c.biRatio<0.970873786407767){
						w.write(", \"color\":"+ "\""+ShapeToMap.colorBlue +"\"");
					}
					else{
						w.write(", \"color\":"+ "\""+ShapeToMap.coloGray +"\"");
					}
				}
				w.write("},"+"\"properties\":" + "{\"name\":\"" + c.name+"\",\"area\":"+c.getBoundary().getArea() );
				w.write(",\""+c.attName1+"\":"+c.attVal1+",\""+c.attName2+"\":"+c.attVal2+"}}");
				w.write(",");w.newLine();
				
				//inner boundary part
				
				w.write("{\"type\":\"Feature\",\"id\":\""+i+"f"+"\",\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[");
				// The inner polygon is written in the same point form as the outer one, closing
				// duplicate omitted.
				for(int j=0; j<points2.length-2;j++) {
					w.write("["+points2[j].x +"," + points2[j].y +"]"+",");
				}
				w.write("["+points2[points2.length-2].x +"," + points2[points2.length-2].y +"]]");
				w.write(", \"color\":"+ "\"#FFFFFF\"");
				w.write("},"+"\"properties\":" + "{\"name\":\"" + c.name+"\",\"area\":"+c.innerBoundaries[0].getArea() );
				w.write(",\""+c.attName1+"\":"+c.attVal1+",\""+c.attName2+"\":"+c.attVal2+"}}");
				//End of inner boundary part
				
				if(real<tReal) w.write(",");
				w.newLine();
			}
			w.write("]}");
			w.newLine();
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}	
	}
	
	/**
	 * Writes the same text format the file constructor reads: the count, then "index pointCount
	 * [#color] name" per country followed by its vertices. Special and dummy countries are deleted
	 * from this map first.
	 */
	public void writeMap(String file){
		int nameIndex = -1; 
		for(int i=0; i<numAttribute; i++) if(attributeNames[i].equalsIgnoreCase("Name")) nameIndex = i;	
		int i; 
		// Same restart-after-delete loop as writeMapForSchematization.
		do{ 
			for(i=0; i<numCountries; i++){
				if(countries.get(i).isSpecial || countries.get(i).isdummy){
					System.out.println("deleting "+countries.get(i).name );
					deleteCountry(i);
					break;
				}
			}
		} while (i!=numCountries);
		
		try{
		    BufferedWriter w = new BufferedWriter(new FileWriter(file));
		    
		    w.write(numCountries+"");
		    w.newLine();
		    for(int i1=0; i1<numCountries; i1++){
		    	Country c = countries.get(i1);
		    	Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
		    	w.write(i1+" "+(points.length-1)+" ");
		    	// The color token is written with a single leading "#" whatever colorScheme holds.
		    	if(ShapeToMap.saveWithColor) w.write("#"+c.colorScheme.replace("#", "")+" ");
		    	if(nameIndex == -1) w.write(c.name+"");
		    	else w.write(""+c.attributeValue[nameIndex]);
		    	w.newLine();
		    	// Index n is the closing duplicate of vertex 0, so the output is vertex 0 followed
		    	// by n-1 down to 1, the ring reversed.
		    	for(int j=points.length-1; j>0; j--){
		    		w.write(points[j].x+" "+points[j].y);
		    		w.newLine();
		    	}
		    }
		    
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a CSV of numeric attributes plus a name column: a header of names, a row of types,
	 * then one row per country.
	 */
	public void writeData(String file){	
		int nameIndex = -1; 
		for(int i=0; i<numAttribute; i++) if(attributeNames[i].equalsIgnoreCase("Name")) nameIndex = i;
		//write only numeric attributes
		int[] att= new int[numAttribute];
		int numeric = 0;
		// att collects the positions of INTEGER and DOUBLE attributes; for types [INTEGER, STRING,
		// DOUBLE] it holds 0, 2.
		for(int i=0; i<numAttribute; i++){
			if(attributeTypes[i] == AttributeType.INTEGER
				|| attributeTypes[i] == AttributeType.DOUBLE){
				att[numeric] = i;
				numeric++;
			}
		}
		try{
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			for(int i=0; i<numeric; i++) w.write(attributeNames[att[i]]+",");
			w.write("name");
			w.newLine();
			for(int i=0; i<numeric; i++) w.write(attributeTypes[att[i]]+",");
			w.write("String");
			w.newLine();
			for(int j=0; j<numCountries; j++){
				Country c = countries.get(j);
				for(int i=0; i<numeric; i++){
					w.write(c.attributeValue[att[i]]+",");
				}
				if(nameIndex == -1) w.write(c.name+"");
				else w.write(c.attributeValue[nameIndex]+"");
				w.newLine();
		    }	    
		    w.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	//reads country colors from a file with a header naming the name or ID column and the Color column
	public void addColor(String file){
		// Reads a CSV whose header names a "name" or "ID" column and a "Color" column; each row
		// sets the matching country's color. A name column takes precedence over an ID column.
		try{
			BufferedReader r = new BufferedReader(new FileReader(file));
			String current;
			int namepos = -1, IDpos = -1, colorpos = -1;

			// Column positions are found case-insensitively in the header.
			StringTokenizer token = new StringTokenizer(r.readLine(),",");
			String[] values;
			int i=0;
			while(token.hasMoreTokens()){
				current = token.nextToken();
				if(current.equalsIgnoreCase("name")) namepos = i;
				else if (current.equalsIgnoreCase("ID")) IDpos = i;
				else if (current.equalsIgnoreCase("Color")) colorpos = i;
				i++;
			}
			if((namepos==-1)&&(IDpos==-1)){
				System.out.println("no name or ID for countries");
				r.close();
				return;
			}
			// Data rows may hold as many fields as the header.
			values = new String[i];
			while((current=r.readLine())!=null){
				//read country name or ID, color codes
				token = new StringTokenizer(current,",");
				i=0;
				while(token.hasMoreTokens()){
					values[i] = token.nextToken();
					i++;
				}
				// Unknown names or IDs are reported and skipped; colors not in the "#RRGGBB" form
				// are ignored by setColorScheme.
				if(namepos!=-1){
					int index = findIndexForName(values[namepos]);
					if(index==-1)
						System.out.println("Could not find country name: "+values[namepos]);
					else countries.get(index).setColorScheme(values[colorpos]);
				}	
				else{
					int index = findIndexForID(Integer.parseInt(values[IDpos]));
					if(index==-1)
						System.out.println("Could not find country ID: "+Integer.parseInt(values[IDpos]));
					else countries.get(index).setColorScheme(values[colorpos]);
				}
			}
			r.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends CSV columns as new attributes: the header names them, the second row gives their
	 * types ("int"/"Integer", "double", "string"), and each following row gives values for the
	 * country found by name or ID.
	 */
	public void addAttributes(String file){
		try{
			BufferedReader r = new BufferedReader(new FileReader(file));
			String current;
			int namepos = -1, IDpos = -1;
			int j=0;

			//read attribute names
			StringTokenizer token = new StringTokenizer(r.readLine(),",");
			// values and original are indexed by column position.
			int numColumns = token.countTokens();
			String[] values = new String[token.countTokens()];
			int[] original = new int[token.countTokens()];
			// Make room for the new columns: a map read from a shapefile has its arrays sized
			// exactly.
			int room = numAttribute + numColumns;
			if (attributeNames.length < room) {
				attributeNames = Arrays.copyOf(attributeNames, room);
				attributeIndex = Arrays.copyOf(attributeIndex, room);
				attributeTypes = Arrays.copyOf(attributeTypes, room);
			}
			for (Country c : countries)
				if (c.attributeValue.length < room)
					c.attributeValue = Arrays.copyOf(c.attributeValue, room);
			int i=0;
			while(token.hasMoreTokens()){
				current = token.nextToken();
				if(current.equalsIgnoreCase("name")) namepos = i;
				else if (current.equalsIgnoreCase("ID")) IDpos = i;
				else{
					// original maps a column to its offset among the new attributes. For header
					// "name,pop,gdp" with numAttribute 2, pop gets offset 0 (attribute 2) and gdp
					// offset 1 (attribute 3).
					original[i] = j;
					// New attributes go after the existing numAttribute entries.
					attributeNames[numAttribute+j] = current;
					attributeIndex[numAttribute+j] = numAttribute+j;
					j++;
				}
				i++;
			}
			if((namepos==-1)&&(IDpos==-1)){
				System.out.println("no name or ID for countries");
				r.close();
				return;
			}
			
			//read attribute formats
			token = new StringTokenizer(r.readLine(),",");
			// Type tokens are read by column; name and ID columns must still carry a token in this
			// row, which is skipped.
			j=0; i=0;	
			while(token.hasMoreTokens()){
				current = token.nextToken();
				if(i==namepos) {
					i++;
					continue;
				}
				if(i==IDpos){
					i++;
					continue;
				}
				if(current.equalsIgnoreCase("int")||current.equalsIgnoreCase("Integer")){
					attributeTypes[numAttribute+original[i]] = AttributeType.INTEGER;
					attInt++;
				}
				else if(current.equalsIgnoreCase("double")) {
					attributeTypes[numAttribute+original[i]] = AttributeType.DOUBLE;
					attDouble++;
				}
				else if(current.equalsIgnoreCase("string")) {
					attributeTypes[numAttribute+original[i]] = AttributeType.STRING;
					attString++;
				}
				else System.out.println("wrong attribute format : "+current);
				i++;
			}
			// numAttribute is raised only after all rows are read, so findIndexForName and
			// findIndexForID keep searching the old attributes only.
			int index;
			while((current=r.readLine())!=null){
				//read new attributes, country name, atttribute values
				token = new StringTokenizer(current,",");
				i=0;
				while(token.hasMoreTokens()){
					values[i] = token.nextToken();
					i++;
				}
				//find index for the country
				if(namepos!=-1){
					index = findIndexForName(values[namepos]);
					if(index==-1)
						System.out.println("Could not find country name: "+values[namepos]);
				}
				else{
					index = findIndexForID(Integer.parseInt(values[IDpos]));
					if(index==-1)
						System.out.println("Could not find country ID: "+Integer.parseInt(values[IDpos]));
				}
				//add the new attributes
				for(i=0; (i<values.length)&&(index!=-1);i++){
					// Name and ID columns identify the country and are not stored as new
					// attributes.
					if(i==namepos) continue;
					if(i==IDpos) continue;
					if(attributeTypes[numAttribute+original[i]] == AttributeType.INTEGER){
						int valInt = Integer.parseInt(values[i]);
						countries.get(index).setAttribute(numAttribute+original[i], valInt);
					}
					else if(attributeTypes[numAttribute+original[i]] == AttributeType.DOUBLE){
						double valDouble = Double.parseDouble(values[i]);
						countries.get(index).setAttribute(numAttribute+original[i], valDouble);
					}
					else{
						countries.get(index).setAttribute(numAttribute+original[i], values[i]);
					}
				}
			}
			// The attribute count grows by the number of non-key columns: two keys are subtracted
			// when both name and ID are present, otherwise one.
			if((namepos!=-1)&&(IDpos!=-1)){
				numAttribute+= numColumns-2;
				for(i=0; i<numCountries; i++)
					countries.get(i).numAttribute += numColumns-2;
			}
			else{
				numAttribute+= numColumns-1;
				for(i=0; i<numCountries; i++)
					countries.get(i).numAttribute += numColumns-1;
			}
			
			r.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}


	
	/**
	 * Matches trimmed names case-insensitively, against the Name attribute when the map has one
	 * and against Country.name otherwise; returns the first match or -1.
	 */
	public int findIndexForName(String nm) {
		String name=nm.trim();
		int nameIndex=-1;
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
	
	/**
	 * With an ID attribute its string value is parsed and compared; without one, the ID is taken
	 * to be the list position.
	 */
	public int findIndexForID(int ID) {
		int IDIndex=-1;
		for (int i=0; i<numAttribute; i++) if (attributeNames[i].equalsIgnoreCase("ID")) IDIndex = i;
		for (int i=0; i<numCountries; i++) {
			if (IDIndex==-1) {
				if (ID==i) return i;
			}
			else {
				if (Integer.parseInt(countries.get(i).attributeValue[IDIndex].toString())==ID) return i;
			}
		}
		return -1;
	}
	
	/**
	 * Sum of regular country areas; special and dummy countries are left out.
	 */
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
	
	/**
	 * index is 1-based: index k reads attributeValue[k-1], matching setCartogramWeight, where
	 * index 0 stands for area.
	 */
	public double totalAttributeValue(int index) {
		double sum=0;
		for (int i=0; i<numCountries; i++) if (!countries.get(i).isdummy && !countries.get(i).isSpecial) 
			sum+= Double.parseDouble(countries.get(i).attributeValue[index-1]+"");
		return sum;
	}
	
    // for cartogram
	public void setFactoredCartWeight (int index) {
		// Scales attribute values so the weights add up to the total area: with area 100 and
		// values 10 and 40 the factor is 2 and the weights become 20 and 80.
		double factor=totalArea()/totalAttributeValue(index);
		System.out.println("factor="+factor+", tA="+totalArea()+", tV="+totalAttributeValue(index));
		for (int i=0; i<numCountries; i++) {
			countries.get(i).setCartogramWeight(index, factor);
		}
	}

	// scale by the factor
	public void scale(double factor) {
		// Country.scale multiplies x and divides y by the factor, so areas are kept and only the
		// aspect changes.
		for (int i=0; i<numCountries; i++) countries.get(i).scale(factor);
	}
	
	// scale by a factor to acheive an aspect ratio
	public void setAspectRatio(double aspect) {
		ComputeEnvelop();
		// Scaling by s gives width w*s and height h/s, so width/height becomes w*s*s/h = aspect.
		// With w=4, h=2, aspect 1: s = sqrt(0.5), and both sides become about 2.83.
		scale(Math.sqrt(aspect*(maxY-minY)/(maxX-minX)));
	}
	
	// split the area among non-special countries proportional to their areas in the map 
	public void setFactoredCartWeightForArea(MapTopology map) {
		// Each regular country's weight is its area in map times this map's total area over map's
		// total, so the weights sum to this map's area; both maps need countries at the same list
		// positions.
		double factor= totalArea()/map.totalArea();
		for (int i=0; i<numCountries; i++) {
			if (!countries.get(i).isSpecial && !countries.get(i).isdummy) countries.get(i).cartWeight=factor*map.countries.get(i).getBoundary().getArea();
			else countries.get(i).cartWeight=MIN_VAL;
		}
	}
	
		
	// adjust the coordinate so that the envelop of the two maps match
	public void adjustCoordinate(MapTopology m, boolean changeAspect) {
		// Stretches and moves this map so its bounding box matches m's.
		double xFac, yFac;
		m.ComputeEnvelop();
		ComputeEnvelop();
		xFac=(m.maxX-m.minX)/(maxX-minX);
		yFac=(m.maxY-m.minY)/(maxY-minY);
		// When the aspect must be kept, the smaller factor is used on both axes, so the result
		// fits inside m's box.
		if (!changeAspect) {
			if (xFac<yFac) yFac=xFac;
			else xFac=yFac;
		}
		// Each country maps x to targetX + (x - selfX)*xFac, which moves this map's box center
		// onto m's.
		for (int i=0; i<numCountries; i++) 
			countries.get(i).adjustCoordinate(xFac, yFac, (minX+maxX)/2, (m.minX+m.maxX)/2, (minY+maxY)/2, (m.minY+m.maxY)/2);
		ComputeEnvelop();
	}
	
	// compute the envelop maps
	public void ComputeEnvelop() {
		// Only regular countries recompute their boxes; special and dummy ones keep their stored
		// values.
		for (int i=0; i<numCountries; i++) if (!countries.get(i).isdummy && !countries.get(i).isSpecial) countries.get(i).computeEnvelop();
		
		// Starts from country 0, so the list must not be empty; later special and dummy entries
		// are skipped.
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
		// Entries for special and dummy countries stay null.
		String [] list= new String[numCountries];
		for (int i=0; i<numCountries; i++) if (!countries.get(i).isSpecial && !countries.get(i).isdummy) list[i]=countries.get(i).name;
		return list;
	}
	
	// delete all countries except the one with 'name'
	public void deleteAllCountryBut(String name) {
		// findIndex gives -1 for an unknown name.
		int index=findIndex(name);
		deleteAllCountryBut(index);
	}
	
	// delete all countries except the one with 'index'
	public void deleteAllCountryBut(int index) {
		int i;
		// cIndex keeps each country's position from before any deletion, so the kept country stays
		// recognizable as the list shrinks.
		for (i=0; i<numCountries; i++) countries.get(i).cIndex=i;
		// Deletes the head unless it is the kept country, in which case the second entry goes.
		// With three countries and index 1: delete 0, then the head is the kept one, so the next
		// deletion removes the former index 2.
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
		// Removes the country and the half-edges pointing to it from each neighbor's list, then
		// repairs the frame if needed.
		HalfEdge nbr, other;
		Country c= countries.get(index);
		int i;
		System.out.println("here deleting country "+c.name);
		// delete this country from all the half-edge lists
		nbr=c.neighbors;
		// Unlinks the pair half-edge from each neighbor's list. The country's own list is left
		// intact, so isNeighbor below still reports its former neighbors.
		for (i=0; i<c.numNeighbor; i++) {
			other=nbr.pair;
			// A self-linked half-edge was the neighbor's only one, so its list becomes empty.
			if (other.next==other) {
				// the other country has just one neighbor
				other.source.neighbors=null;
				other.source.numNeighbor=0;
			}
			else {
				other.prev.next=other.next;
				other.next.prev=other.prev;
				// When the removed half-edge was the list head, the head moves to the next edge.
				if (other.source.neighbors==other) other.source.neighbors=other.next;
				other.source.numNeighbor--;
			}
			nbr=nbr.next;
		}
		// delete the country from the list
		countries.remove(index);
		// Removing from countries shifts later positions down, so stored indices and cIndex values
		// are stale afterwards.
		numCountries--;
		ComputeEnvelop();
		// Triangulation and Schnyder labels depend on the old adjacency, so both are marked as not
		// done.
		triangulated=false;
		schnydered=false;
		
		if (framed) {
			// make sure all dummy (and special) countries still border the right dummy
			if (c.isSpecial) return;
			// When a frame country lost a neighbor, all four frame countries are deleted and the
			// frame is built again.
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
		// from is the 1-based list position of the country being absorbed; to is the 1-based
		// position, in its neighbor list, of the country that absorbs it.
		Country c1, c2;
		HalfEdge nbr;
		int i;
		c1=countries.get(from-1);
		// find the country bordering to which is 'to'.  place nbr at that edge
		nbr=c1.neighbors;
		// to=1 selects the first neighbor and to=k moves k-1 steps along the list.
		for (i=1; i<to; i++) nbr=nbr.next;
		c2=nbr.target;
		// c2's list is rotated to start at its edge to c1, so edges inserted at its head land just
		// before that edge.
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
		// Walks c1's neighbors in order, starting after c2 and covering the other numNeighbor-1 of
		// them.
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
			// createFullEdge inserts before each list head, so the new c2 edge lands just before
			// c2's edge to c1 and the new edge in the neighbor's list lands just before its edge
			// to c1, which places the neighbor where c1 was in the cyclic order.
			createFullEdge(c2, nbr.target);
			// Returns c2's head to its edge to c1 so the next insertion again goes before it,
			// keeping c1's order.
			c2.neighbors=c2.neighbors.next; // move it so that the null half edge towards c1 is at the beginning
			nbr=nbr.next; // go to the next half edge
		}
		// Deleting c1 removes the remaining half-edges to it from c2 and from all its other
		// neighbors.
		deleteCountry(c1.name);
	}
	
	// merge country 'c1' to the country 'c2'.
	// 'c2' is restricted to all countries bordering 'c1'
	public void mergeCountries(Country c1, Country c2) {
		// Same merge as the index version without summing attributes; the polygon union is skipped
		// when c1 has a single neighbor or is special or dummy.
		HalfEdge  nbr;
		int i;
		// cIndex is refreshed because the edge to c2 is located by comparing cIndex values.
		for (i=0; i<numCountries; i++) countries.get(i).cIndex=i;
		// find the country bordering which is 'c2'.  place nbr at that edge
		nbr=c1.neighbors;
		// Runs at most numNeighbor-1 steps, so when c2 is not found earlier nbr ends on the last
		// edge.
		for (i=1; i<c1.numNeighbor; i++) {
			if (nbr.target.cIndex==c2.cIndex) break;
			nbr=nbr.next;
		}
		// Rotates c2's list to start at its edge to c1, as in the index version.
		c2.neighbors=nbr.pair;
		
		System.out.println("here merging country "+c1.name+" to country "+c2.name);
		
		
		// combine two polygons
		if (c1.numNeighbor>1 && !c1.isdummy && !c1.isSpecial) c2.boundary=(Polygon) c2.boundary.union(c1.boundary);
		// find moving different neighbors of c1 to c2
		for (nbr=c1.neighbors; nbr.target!=c2; nbr=nbr.next);
		// From here the neighbors of c1 not already adjacent to c2 are moved over in c1's order.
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
		// Linear, case-insensitive search by Country.name; reports and returns -1 when nothing
		// matches.
		int i;
		for (i=0; i<numCountries; i++) {
			if (countries.get(i).name.equalsIgnoreCase(name)) return i;
		}
		System.out.println("could not find "+name);
		return -1;
	}
	
	/**
	 * Prints the country's data and draws it in red on the panel, with a separate drawing routine
	 * for special and dummy countries.
	 */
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
		// The input is split by position: the first two characters (trimmed) name one country and
		// everything from index 3 names the other, so "AB,CD" gives "AB" and "CD".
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
		// Looks up each vertex of p1 by exact coordinates in p2's ring; true means at least one
		// whole edge of p1 is also an edge of p2, false means the polygons meet at points only.
		Coordinate [] points1=p1.getExteriorRing().getCoordinates();
		int num1=points1.length-1, num2=p2.getExteriorRing().getCoordinates().length-1;
		int i, first=0, second=0;
		
		// Each step reuses the previous lookup, so each vertex is searched once.
		second=pointOnPolygon(p2, points1[0]);
		for (i=0; i<num1; i++) {
			first=second;
			second=pointOnPolygon(p2, points1[i+1]);
			// Two consecutive vertices of p1 found at adjacent vertex indices of p2 form a shared
			// edge. A difference of num2-1 covers the wrap between the last vertex and vertex 0:
			// with num2=5, indices 4 and 0 count as adjacent. -1 is a vertex not on p2.
			if (first!=-1 && second!=-1 && (Math.abs(first-second)==1 || Math.abs(first-second)==num2-1)) return true;
		}
		return false;
	}

	/**
	 * Builds full edges between every pair of countries that share a boundary edge or where one
	 * contains the other, in no particular order; sortNeighbors orders them later.
	 */
	public void computeNeighbors() {
		int i, j;
		// Resetting the count is enough: addNeighborAtBeginning with a count of 0 makes the new
		// edge a self-loop, which drops the old list.
		for (i=0; i<numCountries; i++) countries.get(i).numNeighbor=0;
		for (i=0; i<numCountries; i++) {
			for (j=0; j<i; j++) {
				// touches can be true for contact at a single point, so polygonContact also
				// requires a shared edge.
				if (countries.get(i).getBoundary().touches(countries.get(j).getBoundary())) {
					if (polygonContact(countries.get(i).getBoundary(), countries.get(j).getBoundary())) {
						createFullEdge(countries.get(i), countries.get(j));
					}
				}
				else if (countries.get(i).getBoundary().contains(countries.get(j).getBoundary()) ||
						countries.get(j).getBoundary().contains(countries.get(i).getBoundary())) {
					// A country inside another (an enclave) is treated as its neighbor.
					createFullEdge(countries.get(i), countries.get(j));
				} 
			}
		}
	}
	
	// create a full edge between country c1 and c2
	public void createFullEdge(Country c1, Country c2) {
		// Creates the two opposite half-edges, inserts each before its country's current head and
		// links them as pairs.
		HalfEdge e1, e2;
		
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
		// Sorts each country's list along its boundary, then adjusts one pair of edges around each
		// country that has exactly two neighbors and no coast. Runs once; later calls return at
		// once while sorted is true.
		int i;
		Country c;
		if (sorted) return;
		for (i=0; i<numCountries; i++) countries.get(i).sortNeighbors();
		
		for (i=0; i<numCountries; i++) countries.get(i).cIndex=i;
		
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			// For such a country c with first neighbor A, the edge from A back to c is swapped
			// with its neighbor in A's list: with its successor when that successor leads to c's
			// second neighbor, otherwise with its predecessor.
			if (c.numNeighbor==2 && !c.touchSea) {
					c.neighbors.target.printBoundary();
					c.neighbors.next.target.printBoundary();
					// This branch moves A's edge to c after A's edge to c's second neighbor.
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
						// This branch moves A's edge to c before the edge that preceded it.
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
		// Makes sure every regular country has at least three corners (vertices not of degree 2)
		// by adding one on the longer arc between its two corners, and marks the same coordinate
		// in the exterior or in the neighbor that has it.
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
			// Collects the first and last corner positions and the number of corners.
			for (j=0; j<num; j++) {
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
			// Countries that already have three or more corners need nothing.
			if (count>2) continue;
			// A single corner or none is reported; the code then continues with the stored
			// positions.
			if (count<2) 
				JOptionPane.showMessageDialog(null, "Serious problem - one or zero point of degree more than 2");
			// unmark the mid point denoted as non-degree 2
			if (second-first>num/2) index=(first+second)/2;
			else index=((first+second+num)/2)%num; // the cut goes over the 0-th point
			// Picks the middle of the longer arc between the two corners. With num=10, corners 1
			// and 8: the forward arc is 7 > 5, so index is 4. Corners 2 and 5: the forward arc is
			// 3, so the wrapped arc is used and index is (2+5+10)/2 % 10 = 8.
			c.isDeg2[index]=false;
			// unmark the mid point in all other countries and in the external
			dummy=pointOnPolygon(exterior, points[index]);
			if (dummy!=-1) {	// found an external point
				isdeg2ForExternal[dummy]=false;
				continue;
			}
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
		// A vertex has degree 2 when exactly two regions meet there, counting the exterior as a
		// region. The flags are computed for every country ring and for the exterior.
		Coordinate [] points;
		int i, j, k, num, count, dummy;
		Country c;
		
		// The cast needs the union of all countries to be a single polygon.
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
			// The count starts at 1 for the exterior itself; one country having the vertex gives
			// 2.
			count=1;
			for (k=0; k<numCountries; k++) {
				dummy=pointOnPolygon(countries.get(k).getBoundary(), points[j]);
				if (dummy!=-1) {
					count++;	
				}
			}
			// An exterior vertex shared by exactly one country is not a corner.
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
					// The count starts at 1 for this country; one other region (exterior or
					// country) having the vertex gives 2.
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
					// Vertices found on two or more other regions stay corners. The check is an
					// exact coordinate match, so a neighbor that passes through this point without
					// a vertex there does not count.
					if (count==2) {
						c.isDeg2[j]=true;
					}
			 }
		}
	}
	
	// returns the number of paths between non-degree-2 points; marks countries with at most two such points
	public int numPath() {
		// Each corner starts one path and each path is seen from its two sides, so the sum of
		// corner counts is halved. isDeg2 must be filled first.
		int num, i, j, sum=0;
		Country c;
		
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			num=c.getBoundary().getExteriorRing().getNumPoints()-1;
			int current=0;
			for (j=0; j<num; j++) {
				if (!c.isDeg2[j]) current++;
			}
			// Marks countries with at most two corners, which UnmarkDegree2 also targets.
			if (current<=2) c.hasOnly2Corners=true;
			sum+=current;
		}
		// Integer division: a sum of 7 gives 3.
		return sum/2;
	}
	
	// find all the paths connecting two turning points.
	// a path connects two extreme points, or points where the degree changes
	public void findAllPaths() {
		// The degree marks must be done first, since path ends are exactly the vertices not marked
		// as degree 2.
		MarkDegree2WithExternal(); 	// find all degree 2 points
		UnmarkDegree2();	// make sure every country has more than two turning points
		int i, j, k, num, prev=0;
		Country c, n;
		HalfEdge pointer;
		Coordinate [] points;
		
		for (i=0; i<numCountries; i++) {
			c=countries.get(i);
			
			c.numExternal=0;
			// Fixed capacities: at most 100 external paths per country and 10 paths per half-edge.
			c.startExternal = new int [100];
			c.endExternal = new int [100];
			
			points=c.getBoundary().getExteriorRing().getCoordinates();
			num=points.length-1;
			System.out.println("finding path in Country "+c.name);
			pointer=c.neighbors;
			for (k=0; k<c.numNeighbor; k++) {
				// Clears each half-edge's path list before it is refilled.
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
			// Walks the ring from vertex 0; prev starts at the last corner, so the first path
			// wraps. With corners at 0, 4, 7 in n=10 the paths are 7 to 0, 0 to 4 and 4 to 7.
			boolean flag=false;
			pointer=c.neighbors;
			int sum=0;
			for (j=0; j<num; j++) {
				// A path ends only at a corner; degree-2 vertices lie inside paths.
				if (!c.isDeg2[j]) {
					sum++;
					// so j-th point is different than the (j-1) the point 
					// find the common host between the j-h and j-1 th point and "geometric" host
					pointer=c.neighbors;
					// The path belongs to neighbor n when n has both end vertices and also either
					// the vertex after prev or a direct edge between them, so a neighbor touching
					// only the two ends is not chosen.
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
						// When the last neighbor fails too, no country shares the path and it is
						// recorded as external.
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
		// Finds vertices that are not corners in the sense that exactly one other country has them
		// and the exterior does not; marks each in that other country and records the point with
		// both countries. deleteDeg2 uses the records to drop such vertices.
		Coordinate [] points;
		int i, j, k, num, deg, other=-1, count, pos=-1, dummy;
		Country c;
		boolean second=false;
		
		// Recomputed so the exterior test below sees the current polygons.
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
			// Vertices already marked from a lower-index country are skipped, so each shared
			// vertex is recorded once.
			for (j=0; j<num; j++) {
				if (c.isDeg2[j]) continue;
				deg=0;
				// deg counts the other countries having the vertex; other and pos keep the first
				// of them and its vertex index.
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
				
				// Only partners after i are recorded and marked, so the record is made from the
				// lower-index side.
				if (deg==1 && other>i && pointOnPolygon(exterior, points[j])==-1) {// coincides exactly for only one boundary points of other country
					count++;
					countries.get(other).isDeg2[pos]=true;
					deg2Points.add(points[j]);
				}
			}
		}
		
		// Sized by count, which equals the number of recorded points.
		deg2C1=new int [count];
		deg2C2=new int [count];
		
		second=false;
		// Fills the two country positions with the first two countries, in list order, whose rings
		// have the point.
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
	


    
    // delete degree 2 vertices from the country boundaries
    public void deleteDeg2(){
    	// Removes each recorded degree-2 vertex from both countries at once, so their shared
    	// border keeps the same vertices.
    	detectDegree2(); //compute points with degree 2 first
    	Polygon p1,p2;
    	// Ring sizes include the closing duplicate; a ring of 4 coordinates is a triangle and gets
    	// no deletion, so at least three vertices remain after one.
    	for(int i=0;i<deg2Points.size();i++){
    		// rarely occur, but may have such case
    		if((countries.get(deg2C1[i]).getBoundary().getExteriorRing().getNumPoints() <=4)||(countries.get(deg2C2[i]).getBoundary().getExteriorRing().getNumPoints() <=4))
				  continue;
    		
    		// deletePoint only builds a candidate polygon; the countries change only if the check
    		// below passes.
    		p1 = countries.get(deg2C1[i]).deletePoint(deg2Points.getCoordinate(i));
    		p2 = countries.get(deg2C2[i]).deletePoint(deg2Points.getCoordinate(i));
    		
    		// check if the polygons are simple, if not,  then do not delete point
    		if(isFeasibleToDelete(deg2Points.getCoordinate(i),p1,p2)){
    			// Later records work on the updated rings, so deletions add up.
    			countries.get(deg2C1[i]).setBoundary(p1);
    			countries.get(deg2C2[i]).setBoundary(p2);
    		}
    	}
    	
    }
    
    // check if the polygons are simple after removing, if not,  then do not delete point
    public boolean isFeasibleToDelete(Coordinate point, Polygon p1, Polygon p2){
    	// Both candidate polygons have to be simple.
    	if(p1.isSimple() && p2.isSimple()) return true;
    	return false;
    }
    
    // check if a point on a polygon, return index if yes, else return -1
    public int pointOnPolygon(Polygon p, Coordinate point){
    	// Exact 2D coordinate match; returns the first index, so vertex 0 is found at 0 and never
    	// at its closing duplicate.
    	CoordinateList list = new CoordinateList(p.getExteriorRing().getCoordinates());
    	return list.indexOf(point);
    }

	// reset c.neighbors
	// assume that this c is closest to p
	public void scrollNeighbors(Country c, Coordinate p){
		// Rotates c's neighbor list so its head is the neighbor met first after the exterior
		// stretch nearest to p; createFrame then inserts the frame edges just before that head.
		if (c.numNeighbor <=1) return;

		// The exterior is recomputed from all countries on each call.
		Polygon exterior = (Polygon) getExteriorBoundary();

		Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
		int num = points.length-1;
		double dist = (p.x-points[0].x)*(p.x-points[0].x)+(p.y-points[0].y)*(p.y-points[0].y);
		int index = 0;
		double min = dist;

		// Finds the vertex nearest to p by squared distance.
		for (int i = 0; i < num; i++){
				dist = (p.x-points[i].x)*(p.x-points[i].x)+(p.y-points[i].y)*(p.y-points[i].y);
				if (dist<min){
					min = dist;
					index = i;
				}

		}
		// advance to the first edge whose end point is not on the exterior boundary
		int indexO = index; 
		// Moves forward while the next vertex is still on the exterior, to the last exterior
		// vertex of that stretch.
		while(pointOnPolygon(exterior,points[(indexO+1)%num]) != -1){
			indexO++;
		}
		
		// The head becomes the edge to the first other country that has both ends of the next
		// segment; if none has them, the list stays as it is.
		for (int i = 0; i < numCountries; i++) {
			if (countries.get(i) != c && pointOnPolygon(countries.get(i).getBoundary(), points[indexO%num]) != -1 && pointOnPolygon(countries.get(i).getBoundary(), points[(indexO + 1) % num]) != -1) {
				c.neighbors = c.getNeighbor(countries.get(i));
				return;
			}
		}
	}

	/**
	 * Makes every face of the adjacency structure a triangle: countries with a single neighbor are
	 * merged away, then a dummy country is put inside each larger face and linked to every country
	 * around it. Sorting and the frame are done first when missing.
	 */
	public void triangulate(){
		if (triangulated) return;

		if (!this.sorted) this.sortNeighbors();
		if (!this.framed) this.createFrame();
		
		// A merge shifts the list, so after each one the scan restarts from index 0 (i = -1 before
		// the increment).
		for (int i = 0; i < numCountries; i++){
			Country single = countries.get(i);
			if(single.numNeighbor == 1) {
				// merge adjacent countries
				single.neighbors.target.centerMerged = single;
				this.mergeCountries(single, single.neighbors.target);
				// centerMerged on the absorbing country keeps a reference to the merged one.
				i = -1;
			}
		}

		int extra = 0;
		
		// set neighbor edges as untouched
		for (int i =0; i < this.numCountries; i++){
			// touched marks half-edges already known to lie on a triangle.
			Country c = countries.get(i);
			HalfEdge nbr = c.neighbors;
			for (int j = 0; j < c.numNeighbor; j++, nbr=nbr.next){
				nbr.resetTouched();
			}
		}
		
		boolean flag = false;
		// numCountries is not updated inside this loop, so new dummy countries are not visited.
		for (int i = 0; i < this.numCountries && !flag; i++){
			
			Country c = countries.get(i);
			// Faces are only started from regular and dummy countries, not from the frame.
			if (c.isSpecial) continue;
			HalfEdge nbr = c.neighbors;

			HalfEdge temp;

			for (int j = 0; j < c.numNeighbor; j++){
				if(nbr.touched){
					nbr = nbr.next;
					continue;
				} else {
					// pair.next walks around the face to the left of nbr: c to A, then A to X,
					// then X back. Three steps back to nbr mean a triangle.
					if (nbr.pair.next.pair.next.pair.next == nbr){
						// nbr is contained in a triangle, no triangulation needed
						nbr.setTouched();
						nbr.pair.next.setTouched();
						nbr.pair.next.pair.next.setTouched();
						nbr = nbr.next;
						continue;
					}
				}
				
				// there are edges after nbr blocking triangulation
				for (temp = nbr.pair.next; temp != nbr; temp = temp.pair.next);

				// create a dummy country
				Country dum = new Country(this.numAttribute, "d"+(this.numCountries+extra+1));

				// For each edge temp around the face, a new edge to the dummy is inserted just
				// before temp in temp.source's list, so the dummy sits inside the face in the
				// cyclic order.
				for (temp = nbr.pair.next; temp != nbr; temp = temp.pair.next) {					
					HalfEdge e3 = new HalfEdge(temp.source, dum);
					HalfEdge e4 = new HalfEdge(dum, temp.source);

					e3.pair = e4;
					e4.pair = e3;

					e3.next = temp;
					e3.prev = temp.prev;
					e3.prev.next = e3;
					e3.next.prev = e3;
					
					// The list was changed by hand, so the count is raised separately.
					temp.source.numNeighbor++;
					
					dum.addNeighborAtBeginning(e4);
	
					temp.setTouched();
					e3.setTouched();
					e4.setTouched();
				}
				
				// The starting country gets its dummy edge the same way, just before nbr.
				HalfEdge e1 = new HalfEdge(nbr.source, dum);
				HalfEdge e2 = new HalfEdge(dum, nbr.source);

				e1.pair = e2;
				e2.pair = e1;
				
				e1.next = nbr;
				e1.prev = nbr.prev;
				e1.prev.next = e1;
				e1.next.prev = e1;
				
				nbr.source.numNeighbor++;
				
				dum.addNeighborAtBeginning(e2);

				nbr.setTouched();
				e1.setTouched();
				e2.setTouched();
				
				// The dummy's polygon joins its neighbors' centroids, with fixed points outside
				// the box for frame neighbors.
				dum.findDummyBoundary(minX, maxX, minY, maxY);

				this.countries.add(dum);
				
				extra++;
				nbr = nbr.next;
			}
		}
		
		// The count now includes all dummies added above.
		this.numCountries += extra;
		
		this.triangulated = true;
	}

	/**
	 * Surrounds the map with four frame countries L, T, R, B; each is linked to the two corner
	 * countries next to it, to its two frame neighbors and to the degree-1 countries on its side.
	 * L and R are also linked, so T, L, R and B, L, R form triangles.
	 */
	public void createFrame(){
		if (this.framed) return;

		for (int i = 0; i < this.numCountries; i++)
			this.countries.get(i).isCorner = false;

		// find 4 countries closest to four corners
		Country nw, ne, sw, se;
		// Corner countries are those with the vertex nearest to each corner of the bounding box.
		nw = closest(minX, maxY);
		ne = closest(maxX, maxY);
		sw = closest(minX, minY);
		se = closest(maxX, minY);

		// Rotates each corner country's list so the frame edges added next are inserted at the
		// outer side.
		scrollNeighbors(nw, new Coordinate(minX, maxY));
		scrollNeighbors(ne, new Coordinate(maxX, maxY));
		scrollNeighbors(sw, new Coordinate(minX, minY));
		scrollNeighbors(se, new Coordinate(maxX, minY));

		nw.isCorner = true;
		ne.isCorner = true;
		sw.isCorner = true;
		se.isCorner = true;

		// create the four frame countries
		L = new Country(this.numAttribute, "L");
		// Country(int, String) marks these four names as special.
		T = new Country(this.numAttribute, "T");
		R = new Country(this.numAttribute, "R");
		B = new Country(this.numAttribute, "B");
		
		// Each corner gets two frame neighbors: nw gets T and L, ne gets R and T, sw gets L and B,
		// se gets B and R.
		createFullEdge(nw, T);
		createFullEdge(nw, L);
		createFullEdge(ne, R);
		createFullEdge(ne, T);
		createFullEdge(sw, L);
		createFullEdge(sw, B);
		createFullEdge(se, B);
		createFullEdge(se, R);
		
		// The numCountries update below keeps the count in step with these four additions.
		countries.add(L);
		countries.add(T);
		countries.add(R);
		countries.add(B);

		numCountries += 4;
		
		// After two head insertions the head is the later edge; this moves the head of B to its
		// edge to sw and the head of L to its edge to nw.
		B.neighbors = B.neighbors.next;
		L.neighbors = L.neighbors.next;
		
		// Frame-to-frame edges; their pairs are set here because they are inserted directly below.
		HalfEdge tl = new HalfEdge(T, L);
		HalfEdge lt = new HalfEdge(L, T);
		tl.pair = lt;
		lt.pair = tl;
		
		HalfEdge tr = new HalfEdge(T, R);
		HalfEdge rt = new HalfEdge(R, T);
		tr.pair = rt;
		rt.pair = tr;

		HalfEdge bl = new HalfEdge(B, L);
		HalfEdge lb = new HalfEdge(L, B);
		bl.pair = lb;
		lb.pair = bl;

		HalfEdge br = new HalfEdge(B, R);
		HalfEdge rb = new HalfEdge(R, B);
		br.pair = rb;
		rb.pair = br;

		HalfEdge lr = new HalfEdge(L, R);
		HalfEdge rl = new HalfEdge(R, L);
		lr.pair = rl;
		rl.pair = lr;

		// Insert order fixes the cyclic order of each frame list; T ends as R, ne, nw, L from its
		// head.
		T.addNeighborAtBeginning(tr);
		T.addNeighborAtEnd(tl);
		L.addNeighborAtBeginning(lt);
		L.addNeighborAtEnd(lb);
		L.addNeighborAtEnd(lr);
		B.addNeighborAtBeginning(bl);
		B.addNeighborAtEnd(br);
		R.addNeighborAtBeginning(rb);
		R.addNeighborAtBeginning(rl);
		R.addNeighborAtEnd(rt);

		// Each side is walked from its first corner to its second.
		attachToDegOne(T, ne, nw);
		attachToDegOne(L, nw, sw);
		attachToDegOne(B, sw, se);
		attachToDegOne(R, se, ne);
		
		this.framed = true;
	}

	// connect c to the degree 1 countries met between start and end
	public void attachToDegOne(Country c, Country start, Country end){
		// Walks the countries along the map boundary between start and end as seen from frame
		// country c, and links c to each one with a single neighbor. cIndex is refreshed for the
		// comparisons.
		System.out.println("attaching with Country "+c.name);
		for (int i = 0; i < numCountries; i++)
			countries.get(i).cIndex = i;

		// first is c's edge to start and last is c's edge to end.
		HalfEdge first = null, last = null;
		HalfEdge nbr = c.neighbors;
		
		for (int i = 0 ; i < c.numNeighbor; i++){
			if (nbr.target.cIndex == start.cIndex)
				first = nbr;
			if (nbr.target.cIndex == end.cIndex)
				last = nbr;
			nbr = nbr.next;
		}
		
		// The head is saved and restored at the end; meanwhile it sits at last, so new edges are
		// inserted just before the edge to end.
		nbr = c.neighbors;
		//make sure when adding to neighbors, last is count last
		c.neighbors = last;		
		
		Country temp2;
		
		// first.target is the current country; the walk stops at end.
		while(first.target.cIndex != end.cIndex){
			temp2 = first.target;
			System.out.print(temp2.name+" ");
			
			// A country with one neighbor gets a full edge to c, and first continues from its
			// list, now holding two edges.
			if (temp2.numNeighbor == 1){
				createFullEdge(c, temp2);
				first = c.neighbors.pair.prev;
				System.out.println("degree 1; first is between "+first.source.name+" and "+first.target.name);
				// Moves c's head back to last for the next insertion.
				c.neighbors = c.neighbors.next;
			}

			// Steps to the next country: from first's target, its edge just before the edge back.
			first = first.pair.prev;
			System.out.println("first is between "+first.source.name+" and "+first.target.name);
			System.out.println("c.neighbors is between "+c.name+" and "+c.neighbors.target.name);
		}
		System.out.println("");		
		// Restores c's original head.
		c.neighbors = nbr;
	}

	/**
	 * Builds two sea polygons around the map, split by the vertical line through the middle of its
	 * bounding box. Special and dummy countries are deleted first and the frame flags are cleared.
	 */
	public void createSeaFrame(){
		if (this.seaFramed) return;
		this.framed = false;
		this.triangulated = false;
		
		// remove special and dummy countries, then build the left and right sea
		// split at x = (minX+maxX)/2
		for (int i = 0; ; i = 0){
			// The outer for restarts this scan after each deletion, because positions shift; it
			// ends when a full pass finds none.
			for (i = 0; i < numCountries; i++) 
				if (this.countries.get(i).isSpecial || countries.get(i).isdummy){
					System.out.println("deleting "+countries.get(i).name);
					this.deleteCountry(i);
					break;
				}
			if (i==numCountries) break;
		}

		Coordinate[] points;
		// The exterior and its box are recomputed here, overwriting the map's minX..maxY.
		exterior = (Polygon) getExteriorBoundary();
		
		double ctx = 0, cbx = 0, cty, cby;
		int topIndex = 0, bottomIndex = 0;

		points = exterior.getExteriorRing().getCoordinates();
		maxX = points[0].x;
		maxY = points[0].y;
		minX = points[0].x;
		minY = points[0].y;
		for (int i = 1; i < points.length; i++){
			if (points[i].x < minX) minX = points[i].x;
			if (points[i].x > maxX) maxX = points[i].x;
			if (points[i].y < minY) minY = points[i].y;
			if (points[i].y > maxY) maxY = points[i].y;
		}

		// Start values above and below the box, so the first crossing edge sets both.
		cby = maxY + 1;
		cty = minY - 1;
		
		// Among exterior edges crossing x = (minX+maxX)/2, the lowest and highest start points
		// become the bottom and top split points.
		for (int i = 0; i < points.length-1; i++){
			if ((points[i].x < (minX+maxX)/2 && points[i+1].x > (minX+maxX)/2) 
					|| (points[i].x > (minX+maxX)/2 && points[i+1].x < (minX+maxX)/2)){
				if (points[i].y < cby){
					cbx = points[i].x;
					cby = points[i].y;
					bottomIndex = i;
				}
				if (points[i].y > cty){
					ctx = points[i].x;
					cty = points[i].y;
					topIndex = i;
				}
			}				
		}
		
		CoordinateList leftSeaPoints = new CoordinateList(), rightSeaPoints = new CoordinateList();
		
		// len counts distinct exterior vertices.
		int len = points.length-1; // exclude the duplicated point
		
		// Collects exterior vertices from bottomIndex forward up to topIndex. Starting at
		// bottomIndex+len keeps the modulo non-negative: with len 8, bottom 6, top 2 it takes 6,
		// 7, 0, 1.
		for (int i = bottomIndex+len; i%len != topIndex; i++){ 
			leftSeaPoints.add(points[i%len],true);
		}

		// Closes that side through the top split point, up to 20% of the height above the box,
		// across 20% of the width beyond minX, down to 20% below, and back to the bottom split
		// point. With minX 0 and maxX 10 the outer edge lies at x = -2.
		leftSeaPoints.add(new Coordinate(ctx, cty), true);
		leftSeaPoints.add(new Coordinate(ctx, maxY+0.2*(maxY-minY)), true);
		leftSeaPoints.add(new Coordinate(minX-0.2*(maxX-minX), maxY+0.2*(maxY-minY)), true);
		leftSeaPoints.add(new Coordinate(minX-0.2*(maxX-minX), minY-0.2*(maxY-minY)), true);
		leftSeaPoints.add(new Coordinate(cbx, minY-0.2*(maxY-minY)), true);
		leftSeaPoints.add(new Coordinate(cbx, cby), true); //duplicate of closed ring

		// The other side runs from topIndex forward to bottomIndex and closes the same way beyond
		// maxX; both seas share the vertical lines at ctx and cbx.
		for (int i = topIndex+len; i%len != bottomIndex; i++){ 
			rightSeaPoints.add(points[i%len],true);
		}
		rightSeaPoints.add(new Coordinate(cbx, cby), true);
		rightSeaPoints.add(new Coordinate(cbx, minY-0.2*(maxY-minY)), true);
		rightSeaPoints.add(new Coordinate(maxX+0.2*(maxX-minX), minY-0.2*(maxY-minY)), true);
		rightSeaPoints.add(new Coordinate(maxX+0.2*(maxX-minX), maxY+0.2*(maxY-minY)), true);
		rightSeaPoints.add(new Coordinate(ctx, maxY+0.2*(maxY-minY)), true);
		rightSeaPoints.add(new Coordinate(ctx, cty), true);

		GeometryFactory factory = new GeometryFactory();

		// Both seas get attribute arrays of the map's size and the names "LSea" and "RSea".
		LSea = new Country(factory.createPolygon(factory.createLinearRing(leftSeaPoints.toCoordinateArray()), null), this.numAttribute, "LSea");
		RSea = new Country(factory.createPolygon(factory.createLinearRing(rightSeaPoints.toCoordinateArray()), null), this.numAttribute, "RSea");
	}
	
	/**
	 * Second sea layout: one sea fills a notch above a short stretch of coast next to the highest
	 * exterior point, the other surrounds the rest of the map on all sides.
	 */
	public void createSeaFrame2(){
		if (this.seaFramed) return;
		this.framed = false;
		this.triangulated = false;
		
		// remove special and dummy countries, then build the left and right sea
		for (int i = 0; ; i = 0){
			// Same restart-after-delete loop as createSeaFrame.
			for (i = 0; i < numCountries; i++) 
				if (countries.get(i).isSpecial || countries.get(i).isdummy){
					System.out.println("deleting "+countries.get(i).name);
					this.deleteCountry(i);
					break;
				}
			if (i==numCountries) break;
		}

		Coordinate[] points;
		exterior = (Polygon) getExteriorBoundary();
		
		points = exterior.getExteriorRing().getCoordinates();
		int len = points.length-1; // exclude the duplicated point

		// tL/tR: leftmost/rightmost point, bT/bB: lowest/highest point
		int tL=0, tR=0, bT=0, bB=0;
		// tL and tR find the leftmost and rightmost vertices; bT and bB find the lowest and
		// highest.
		double tLx = points[0].x, tRx = points[0].x, bTx = points[0].x, bBx = points[0].x;
		double tLy = points[0].y, tRy = points[0].y, bTy = points[0].y, bBy = points[0].y;
		for (int i = 1; i < len; i++){
			if (points[i].x < tLx){ tLx = points[i].x; tL = i;}
			if (points[i].x > tRx){ tRx = points[i].x; tR = i;}
			if (points[i].y < bTy){ bTy = points[i].y; bT = i;}
			if (points[i].y > bBy){ bBy = points[i].y; bB = i;}
		}

		// Both start at the extreme x vertices and are moved by the scans below.
		int lTopIndex = tL, rTopIndex = tR; 
		double lTopx = points[tL].x, lTopy = points[tL].y;
		double rTopx = points[tR].x, rTopy = points[tR].y;

		// From the leftmost vertex forward to the highest one, keeps the last vertex at least as
		// high as the best so far and left of the highest vertex.
		for (int i = tL+1; (bB-i+len)%len > 0; i++){
			if (points[i%len].y>=lTopy && points[i%len].x < points[bB].x){
				lTopIndex = i%len;
				lTopx = points[i%len].x;
				lTopy = points[i%len].y;
			}
		}
		// Same search backward from the rightmost vertex, for vertices right of the highest one.
		for (int i = tR-1; (i-bB+len)%len > 0; i--){
			if (points[(i+len)%len].y>=rTopy && points[(i+len)%len].x > points[bB].x){
				rTopIndex = (i+len)%len;
				rTopx = points[(i+len)%len].x;
				rTopy = points[(i+len)%len].y;
			}
		}
		
		int startIndex, endIndex;
		// Chooses the shorter arc next to the highest vertex: from lTopIndex forward to bB, or
		// from bB forward to rTopIndex.
		if ((bB - lTopIndex +len)%len <= (rTopIndex - bB +len)%len) {
			startIndex = lTopIndex;
			endIndex = bB;
		} else {
			startIndex = bB;
			endIndex = rTopIndex;
		}
		
		CoordinateList leftSeaPoints = new CoordinateList(), rightSeaPoints = new CoordinateList();

		// The surrounding sea takes the long arc from endIndex forward to startIndex.
		for (int i = endIndex; (startIndex-i+len)%len > 0; i++){
			leftSeaPoints.add(points[i%len],true);
		}
		leftSeaPoints.add(points[startIndex], true);
		// Then it goes up to 20% of the height above the box, around all four sides of a box
		// enlarged by 20%, and back down at endIndex.
		leftSeaPoints.add(new Coordinate(points[startIndex].x, bBy+0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(tLx-0.2*(tRx-tLx), bBy+0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(tLx-0.2*(tRx-tLx), bTy-0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(tRx+0.2*(tRx-tLx), bTy-0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(tRx+0.2*(tRx-tLx), bBy+0.2*(bBy-bTy)), true);
		leftSeaPoints.add(new Coordinate(points[endIndex].x, bBy+0.2*(bBy-bTy)), true);
		leftSeaPoints.add(points[endIndex], true);

		// The notch sea takes the short arc and closes with a strip above it at the same top
		// height.
		for (int i = startIndex; (endIndex-i+len)%len > 0; i++){
			rightSeaPoints.add(points[i%len],true);
		}
		rightSeaPoints.add(points[endIndex], true);
		rightSeaPoints.add(new Coordinate(points[endIndex].x, bBy+0.2*(bBy-bTy)), true);
		rightSeaPoints.add(new Coordinate(points[startIndex].x, bBy+0.2*(bBy-bTy)), true);
		rightSeaPoints.add(points[startIndex], true);

		GeometryFactory factory = new GeometryFactory();

		LSea = new Country(factory.createPolygon(factory.createLinearRing(leftSeaPoints.toCoordinateArray()), null), this.numAttribute, "LSea");
		RSea = new Country(factory.createPolygon(factory.createLinearRing(rightSeaPoints.toCoordinateArray()), null), this.numAttribute, "RSea");
	}
	
	/**
	 * Unions all country polygons in list order. Special and dummy countries have no usable
	 * polygon for this, and callers such as the sea builders delete them first.
	 */
	public Geometry getExteriorBoundary(){
		Geometry g = countries.get(0).getBoundary();

        System.out.println("computing exterior");
        System.out.println("country "+countries.get(0).name+" completed"); 

		for (int i = 1; i < numCountries; i++){
			g = g.union(countries.get(i).getBoundary());
	        System.out.println("country "+countries.get(i).name+" completed");   
		}
		return g;
	}
	
	/**
	 * Gives each regular country a rectangular outline and an inner rectangle sized by its
	 * biRatio.
	 */
	public void setRectangularInnerBoundaries() {
		for (int i = 0; i < numCountries; i++) {
			Country c = countries.get(i);
			if (c.isdummy || c.isSpecial) continue;
			c.setRectangularInnerBoundary();
		}
	}
	

	// write out offsetpolygonInput
	public void writeOffsetPolygonInput(String file){
		// Writes the input for the external offset program: the number of regular countries, then
		// per country "index pointCount biRatio" and its vertices.
		int real = 0, tReal = 0;
		
		// need cIndex
		for (int i = 0; i < numCountries; i++){
			// The index written is the list position, stored in cIndex; setInnerBoundaries maps
			// results back through indexFromCindex.
			Country c = countries.get(i);
			c.cIndex = i;
			if(!c.isdummy && !c.isSpecial)
				tReal++;
		}
		
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			w.write(tReal+"");
			w.newLine();
			for (int i = 0; i < numCountries; i++){
				Country c = countries.get(i);
				if(!c.isdummy && !c.isSpecial){
					Polygon p = c.getBoundary();
					// normalize changes the country's own polygon: JTS orients the shell
					// clockwise, and the reversed output below then runs counterclockwise.
					p.normalize();
					Coordinate[] points = p.getExteriorRing().getCoordinates();
					w.write(i+" "+(points.length-1)+" "+c.biRatio);
					w.newLine();
					// Index length-1 is the closing duplicate of vertex 0, so output starts at
					// vertex 0 and then goes from the end backward.
					for (int j = 0; j < points.length-1; j++){
						w.write(points[points.length-1-j].x + " " + points[points.length-1-j].y);
						w.newLine();
					}
				}
			}
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the external offset program on the map and reads back an inner polygon set per country.
	 * All paths are relative to the working directory.
	 */
	public void setInnerBoundaries() {
		// write input file
		RunCommand.runWithoutOutput("./rmFile.sh ./src/algorithms/Offset-Polygon/input.txt");		
		// Old input and output files are removed first, so a failed run cannot leave earlier
		// results to be read.
		RunCommand.runWithoutOutput("./rmFile.sh ./src/algorithms/Offset-Polygon/output.txt");

		writeOffsetPolygonInput("./src/algorithms/Offset-Polygon/input.txt");
		// ShapeToMap.stopForInwardOffset is passed as the program's last argument.
		RunCommand.runWithoutOutput("./src/algorithms/Offset-Polygon/Create_inner_polygons_frac ./src/algorithms/Offset-Polygon/input.txt ./src/algorithms/Offset-Polygon/output.txt "+ShapeToMap.stopForInwardOffset);

		int num = 0;
		try {
			BufferedReader r = new BufferedReader(new FileReader("./src/algorithms/Offset-Polygon/output.txt"));
			String str;
			StringTokenizer token;
			
			// Output format: a count line, then per country "id polygonCount" followed by its
			// polygons, each a point count and that many "x y" lines.
			int numState = Integer.parseInt(r.readLine());
			for (int i = 0; i < numState; i++){
				str = r.readLine();
				if (str == null) {

					break;
				}
				token = new StringTokenizer(str);
				int id = Integer.parseInt(token.nextToken());
				num = Integer.parseInt(token.nextToken());
				// id is the cIndex written by writeOffsetPolygonInput, so cIndex must not change
				// between the two steps.
				Country c = countries.get(indexFromCindex(id));
				c.setInnerBoundary(r,num);
			}
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		for(int i = 0; i < numCountries; i++){
			Country ct = countries.get(i);
			if(ct.isdummy || ct.isSpecial) continue;
			System.out.print(ct.name+"...");
			System.out.print("outside boundary = "+ct.getBoundary().getExteriorRing());
			System.out.println(", inside boundary = "+ct.innerBoundaries[0].getExteriorRing());
		}
	}

	/**
	 * Linear search for the country whose cIndex equals id; -1 if none has it.
	 */
	public int indexFromCindex(int id){
		for (int i = 0; i < this.numCountries; i++){
			if (countries.get(i).cIndex == id)
				return i;
		}
		return -1;
	}



	/**
	 * Writes a total vertex count, then for each country touching LSea the number of LSea segments
	 * it shares and those segments. exterior and LSea must be set.
	 */
	public void writePrimalDual(String file) {
		Coordinate[] segPoint = new Coordinate[2];
		GeometryFactory factory = new GeometryFactory();
		for (int i = 0; i < this.numCountries; i++)
			this.countries.get(i).cIndex = i;
		// Vertex total: the exterior's distinct vertices, plus every country's, plus 4.
		int num = this.exterior.getNumPoints() - 1;
		for (int i = 0; i < this.numCountries; i++)
			num = num + this.countries.get(i).getBoundary().getNumPoints() - 1;
		num = num + 4;
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			w.write(num + "");
			w.newLine();
			Coordinate[] points = this.LSea.getBoundary().getCoordinates();
			for (int i = 0; i < this.numCountries; i++) {
				Country c = this.countries.get(i);
				// Two passes over the same test, so the count line can come before its segments.
				if (c.getBoundary().touches(this.LSea.getBoundary())) {
					// count the sea segments shared with this country
					int n = 0;
					// A sea segment counts when a component of the sea-country intersection
					// contains it.
					for (int k = 0; k < points.length - 1; k++) {
						segPoint[0] = points[k];
						segPoint[1] = points[k + 1];
						LineString segment = factory.createLineString(segPoint);
						if (c.findIfTouch(this.LSea.getBoundary().intersection(
								c.getBoundary()), segment))
							n++;
					}
					// The line reads "countryIndex numCountries segmentCount".
					w.write(i + " " + this.numCountries + " " + n);
					w.newLine();
					// then write those segments
					for (int k = 0; k < points.length - 1; k++) {
						segPoint[0] = points[k];
						segPoint[1] = points[k + 1];
						LineString segment = factory.createLineString(segPoint);
						if (c.findIfTouch(this.LSea.getBoundary().intersection(
								c.getBoundary()), segment)) {
							w.write(points[k].x + " " + points[k].y + " "
									+ points[k + 1].x + " " + points[k + 1].y);
							w.newLine();
						}
					}
				}
			}
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the adjacency of the triangulated map as one line per country listing neighbor
	 * numbers in list order, with frame country R numbered 0, followed by a line for the outer
	 * triangle T, R, L.
	 */
	public void writeDual(String file) {
		if (!sorted)
			sortNeighbors();
		if (!triangulated)
			triangulate();
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			// Numbers countries by list position, then swaps the numbers of country 0 and R; with
			// R at position 7, country 0 gets 7 and R gets 0.
			for (int i = 1; i < numCountries; i++)
				countries.get(i).cIndex = i;
			countries.get(0).cIndex = R.cIndex;
			R.cIndex = 0;
			w.write(numCountries + "");
			w.newLine();
			// List out outer face first
			w.write(0 + ":");
			// R's line is written first under number 0.
			HalfEdge nbr = R.neighbors;
			for (int i = 0; i < R.numNeighbor - 1; i++) {
				w.write(nbr.target.cIndex + ",");
				nbr = nbr.next;
			}
			// The last neighbor comes from the head's prev and is written without a trailing
			// comma.
			w.write(R.neighbors.prev.target.cIndex + "");
			w.newLine();
			// Line i belongs to the country numbered i; position of R is served by country 0.
			for (int i = 1; i < numCountries; i++) {
				w.write(i + ":");
				Country c = countries.get(i);
				if (c == R)
					c = countries.get(0);
				nbr = c.neighbors;
				for (int j = 0; j < c.numNeighbor - 1; j++) {
					w.write(nbr.target.cIndex + ",");
					nbr = nbr.next;
				}
				w.write(c.neighbors.prev.target.cIndex + "");
				w.newLine();
			}
			// The outer triangle's three countries.
			w.write(T.cIndex + "," + R.cIndex + "," + L.cIndex);
			w.newLine();
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixed points for frame countries, 10% of the box size outside the middle of each side: with
	 * x 0..10 and y 0..20, L is at (-1, 10) and T at (5, 22). findDummyBoundary uses the same
	 * points.
	 */
	public Coordinate getCenterForSpecial(Country c) {
		double x, X, y, Y;
		x = this.minX;
		X = this.maxX;
		y = this.minY;
		Y = this.maxY;
		// *************L***********
		if (c.name.equalsIgnoreCase("L"))
			return new Coordinate(x - (X - x) / 10, (y + Y) / 2);
		// ************T**********
		else if (c.name.equalsIgnoreCase("T"))
			return new Coordinate((x + X) / 2, Y + (Y - y) / 10);
		// ************R**********
		else if (c.name.equalsIgnoreCase("R"))
			return new Coordinate(X + (X - x) / 10, (y + Y) / 2);
		else
			// ************B**********
			return new Coordinate((x + X) / 2, y - (Y - y) / 10);
	}

	public void make4ConnectedBySplitting() {
	}

	/**
	 * Repeats until no country has fewer than four neighbors: dummy countries are unlinked and
	 * dropped, other countries are merged into a regular neighbor.
	 */
	public void make4Connected() {
		make4ConnectedRecur();
	}

	/**
	 * Each call fixes the first country found and then calls itself, so recursion depth grows with
	 * the number of fixes.
	 */
	private void make4ConnectedRecur() {
		for (int i = 0; i < this.numCountries; i++) {
			Country c = countries.get(i);
			if (c.numNeighbor < 4) {
				// Dummies are unlinked by hand instead of through deleteCountry, so frame repair
				// and the stage flags are not touched.
				if (c.isdummy) {
					// unlink the dummy country from all its neighbors and drop it
					HalfEdge cEdge = c.neighbors;
					// Removes the pair half-edge from each neighbor's list, moving that list's
					// head when needed.
					for (int j = 0; j < c.numNeighbor; j++) {
						HalfEdge other = cEdge.pair;
						other.prev.next = other.next;
						other.next.prev = other.prev;
						if (other.source.neighbors == other)
							other.source.neighbors = other.next;
						other.source.numNeighbor--;
						cEdge = cEdge.next;
					}
					// Removal shifts the list, so the search starts over.
					countries.remove(i);
					this.numCountries--;
					this.make4ConnectedRecur();
					break;
				} else {
					// merge into the first regular neighbor
					HalfEdge edge = c.neighbors;
					// Looks for the first neighbor that is neither dummy nor special.
					for (int j = 0; j < c.numNeighbor; j++) {
						if (!(edge.target.isdummy || edge.target.isSpecial)) {
							System.out.println("Merging country ... "
									+ c.name + " to country "
									+ edge.target.name);
							// Passes the 1-based list position i+1 and j as the neighbor position
							// argument of mergeCountries.
							this.mergeCountries(i + 1, j);
							System.out.println("done");
							break;
						}
						edge = edge.next;
					}
					// After the merge the list has changed, so the search starts over and this
					// loop stops.
					this.make4ConnectedRecur();
					break;
				}
			}
		}
	}

	/**
	 * Writes a count line, then per country its number and a point (centroid, or the fixed frame
	 * point), the number of dual edges, each half-edge as "source target" except the L–R pair, and
	 * the frame numbers.
	 */
	public void writeDual2(String file) {
		if (!sorted)
			sortNeighbors();
		System.out.println(file);
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			for (int i = 0; i < this.numCountries; i++) {
				this.countries.get(i).cIndex = i;
			}
			w.write(numCountries + "");
			w.newLine();
			// write the position of dual vertex
			for (int i = 0; i < this.numCountries; i++) {
				// Frame countries have no polygon, so their positions come from
				// getCenterForSpecial.
				Coordinate point;
				if (this.countries.get(i).isSpecial)
					point = getCenterForSpecial(this.countries.get(i));
				else
					point = this.countries.get(i).getBoundary().getCentroid()
							.getCoordinate();
				w.write(this.countries.get(i).cIndex + " " + point.x + " "
						+ point.y);
				w.newLine();

			}

			// numEdge counts half-edges; both directions are written except L to R and R to L, so
			// numEdge-2 is the number of edge lines that follow.
			int numEdge = 0;
			for (int i = 0; i < this.numCountries; i++)
				numEdge = numEdge + this.countries.get(i).numNeighbor;
			w.write((numEdge - 2) + "");
			w.newLine();

			// Each list is walked through prev, the reverse of its stored order.
			for (int i = 0; i < this.numCountries; i++) {
				Country c = this.countries.get(i);
				HalfEdge nbr = c.neighbors;
				for (int j = 0; j < c.numNeighbor; j++) {
					// Write every dual edge except the one between L and R
					if ((nbr.source.name.equalsIgnoreCase("L") && nbr.target.name
							.equalsIgnoreCase("R"))
							|| (nbr.source.name.equalsIgnoreCase("R") && nbr.target.name
									.equalsIgnoreCase("L"))) {
						nbr = nbr.prev;
						continue;
					} else {
						w.write((nbr.source.cIndex) + " " + (nbr.target.cIndex));
						w.newLine();
						nbr = nbr.prev;
					}
				}
			}

			// Final line of file. Info about L R T B
			w.write("L: " + L.cIndex);
			w.write(", T: " + T.cIndex);
			w.write(", R: " + R.cIndex);
			w.write(", B: " + B.cIndex);
			w.newLine();

			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeWeight(String file) {
		System.out.println(file);
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			for (int i = 0; i < this.numCountries; i++) {
				this.countries.get(i).cIndex = i;
			}
			// Totals are taken before the loop, since the loop overwrites the weights.
			double tArea = totalArea();
			double tWeight = totalWeight();
			for (int i = 0; i < this.numCountries; i++) {
				if (!this.countries.get(i).isSpecial
						&& !this.countries.get(i).isdummy) {
					// Rescales each regular weight to weight*tArea/tWeight so they sum to the
					// total area: area 100 with weights 2 and 3 gives 40 and 60. This changes
					// cartWeight on the map.
					this.countries.get(i).cartWeight = this.countries.get(i).cartWeight
							* tArea / tWeight;
					w.write(this.countries.get(i).cIndex + " "
							+ this.countries.get(i).cartWeight);
				} else {
					// Special and dummy countries get a default weight of 0.01.
					w.write(this.countries.get(i).cIndex + " " + MIN_VAL);
				}

				w.newLine();
			}
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeCountries(String file) {
		// Total distinct vertices of all countries and both seas, without closing duplicates.
		int numE = 0;
		for (int i = 0; i < this.numCountries; i++) {
			numE = numE + this.countries.get(i).getBoundary().getNumPoints()
					- 1;
		}
		numE = numE + this.LSea.getBoundary().getNumPoints() - 1;
		numE = numE + this.RSea.getBoundary().getNumPoints() - 1;
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			// Countries are numbered from 1, and the seas get numCountries+1 and +2.
			w.write((this.numCountries + 2) + "");
			w.newLine();
			w.write(numE + "");
			w.newLine();
			for (int i = 0; i < this.numCountries; i++) {
				int n = this.countries.get(i).getBoundary().getNumPoints();
				n--;
				w.write((i + 1) + " " + n);
				w.newLine();
				Coordinate[] points = this.countries.get(i).getBoundary()
						.getCoordinates();
				// points[n] is the closing duplicate of vertex 0, so vertex 0 comes first and the
				// rest follow in reverse.
				for (int j = 0; j < n; j++) {
					w.write(points[n - j].x + " " + points[n - j].y);
					w.newLine();
				}
			}
			int n = this.LSea.getBoundary().getNumPoints();
			n--;
			w.write((this.numCountries + 1) + " " + n);
			w.newLine();
			Coordinate[] points = this.LSea.getBoundary().getCoordinates();
			for (int j = 0; j < n; j++) {
				w.write(points[n - j].x + " " + points[n - j].y);
				w.newLine();
			}
			n = this.RSea.getBoundary().getNumPoints();
			n--;
			w.write((this.numCountries + 2) + " " + n);
			w.newLine();
			points = this.RSea.getBoundary().getCoordinates();
			for (int j = 0; j < n; j++) {
				w.write(points[n - j].x + " " + points[n - j].y);
				w.newLine();
			}
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per country, writes the difference between its normalized target area and its current area,
	 * positive for countries that must grow; both seas get 0.
	 */
	public void writeFlow(String file) {
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			w.write((this.numCountries + 2) + "");
			w.newLine();
			for (int i = 0; i < this.numCountries; i++) {
				Country c = this.countries.get(i);
				// cartWeight*totalArea/totalWeight is the weight rescaled so weights sum to the
				// total area, as in writeWeight.
				double val = c.cartWeight * totalArea() / totalWeight()
						- c.getBoundary().getArea();
				w.write((i + 1) + " " + val);
				w.newLine();
			}
			// The last lines give the seas their numbers and labels.
			w.write((this.numCountries + 1) + " " + 0);
			w.newLine();
			w.write((this.numCountries + 2) + " " + 0);
			w.newLine();
			w.write("sea1 " + (this.numCountries + 1));
			w.newLine();
			w.write("sea2 " + (this.numCountries + 2));
			w.newLine();
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the country with a vertex nearest to (x, y), by squared distance; special and dummy
	 * countries after index 0 are skipped.
	 */
	public Country closest(double x, double y) {
		Country c = this.countries.get(0);
		double dist = c.closestDistance(x, y);
		Country c_temp = c;
		double temp = dist;
		for (int i = 1; i < this.numCountries; i++) {
			if (!this.countries.get(i).isSpecial
					&& !this.countries.get(i).isdummy) {
				c = this.countries.get(i);
				dist = c.closestDistance(x, y);
				if (dist < temp) {
					temp = dist;
					c_temp = c;
				}
			}
		}
		return c_temp;
	}

	/**
	 * Sets cIndex to list positions, which many methods expect before comparing countries by
	 * index.
	 */
	public void setCountryIndex() {
		for (int i = 0; i < this.numCountries; i++)
			this.countries.get(i).cIndex = i;
	}

	/**
	 * Computes a canonical ordering and Schnyder labeling of the triangulated map with T as red
	 * root, L as blue and R as green. Countries get canLabel numbers, and each half-edge color
	 * marks a parent edge: 1 blue, 2 green, 3 red on the child's side, negated on the pair.
	 */
	public void computeSchnyder() {
		if (!triangulated)
			triangulate();
		// First, specify the roots of the three color classes
		redRoot = T;
		// Triangulation must be done before this point, since the peeling below expects triangular
		// faces.
		blueRoot = L;
		greenRoot = R;

		// set all labels and pointers to initial values
		for (int i = 0; i < numCountries; i++) {
			Country c = countries.get(i);
			c.labeled = false;
			c.outer = false;
			c.redOut = null;
			c.blueOut = null;
			c.greenOut = null;
			c.canLabel = 0;
		}

		// outerCycle holds the countries of the current outer boundary that are not yet labeled.
		ArrayList<Country> outerCycle = new ArrayList<Country>(numCountries);

		// Label redRoot with numCountries
		redRoot.canLabel = numCountries;
		// T takes the highest label; L and R count as outer from the start.
		redRoot.labeled = true;
		blueRoot.outer = true;
		greenRoot.outer = true;

		// Move clockwise from redRoot to the neighbor before greenRoot, labeling
		// each neighbor
		// by -3, and its red outgoing half edge by 3.
		HalfEdge nbr = redRoot.neighbors.next;
		// Visits T's neighbors after its head, numNeighbor-2 of them, leaving out the first and
		// last; after createFrame those are R and L.
		for (int i = 0; i < redRoot.numNeighbor - 2; i++) {
			nbr.target.outer = true;
			nbr.color = -3;
			nbr.pair.color = 3;
			nbr.target.redOut = nbr.pair;
			outerCycle.add(nbr.target);
			nbr = nbr.next;
		}
		// Labels numCountries-1 down to 3 are given out one per pass, removing one country from
		// the outer cycle each time.
		Country last = redRoot;
		for (int nextL = numCountries - 1; nextL > 2; nextL--) {
			// Find a chord-free country from the outer cycle
			for (int i = 0; i < outerCycle.size(); i++) {
				// A candidate must have exactly two outer unlabeled neighbors; if none qualifies,
				// last ends as the final candidate and the check below reports it.
				last = outerCycle.get(i);
				if (last.isChordFree())
					break;
			}

			if ((!last.outer || last.labeled || !last.isChordFree())) {
				last.printBoundary();
				JOptionPane
						.showMessageDialog(null, "Error in selecting country: "
								+ last.name);
			}

			// The chosen country gets the current label and leaves the outer cycle.
			last.canLabel = nextL;
			last.labeled = true;
			last.outer = false;
			outerCycle.remove(last);
			nbr = last.neighbors;

			// The first neighbor right after a labeled one that is itself unlabeled is the green
			// parent.
			while (true) { // find the first neighbor in outerCycle
				if (nbr.prev.target.labeled && !nbr.target.labeled) {
					break;
				} else
					nbr = nbr.next;
			}
			// Colors are stored on both half-edges: 2 on this side, -2 on the pair.
			last.greenOut = nbr; // Found. The incoming blue edges will fill
									// between greenOut and blueOut
			nbr.color = 2;
			nbr.pair.color = -2;
			// Next, we pass all outer neighbors and label them -3, label their
			// incoming red half-edges 3
			// This moves along CCW direction
			nbr = nbr.next;
			// Neighbors after the green parent that are not outer yet join the outer cycle, with
			// red parent edges toward this country.
			while (!nbr.target.outer) {
				nbr.target.outer = true;
				nbr.color = -3;
				nbr.pair.color = 3;
				nbr.target.redOut = nbr.pair;
				outerCycle.add(nbr.target);
				nbr = nbr.next;
			}
			// nbr must now be the first neighbor after labeled outer neighbors
			// Can set blueout, and color that incoming half-edge 1.
			last.blueOut = nbr;
			// The first neighbor after them that was already outer is the blue parent.
			nbr.color = 1;
			nbr.pair.color = -1;
		}
		// The remaining two roots get the lowest labels.
		blueRoot.canLabel = 1;
		greenRoot.canLabel = 2;
		schnydered = true;
	}

	/**
	 * Topological sort starting at L that numbers each country after its blue parent and before
	 * its green parent; the result is stored in BGTopologicalNum, and T is forced to the last
	 * number.
	 */
	public void blueGreenSort() {
		ArrayList<Country> sources = new ArrayList<Country>(3 * numCountries);
		int[] indeg = new int[numCountries];
		int number = 1;

		// set indegree number for all countries:
		for (int i = 0; i < numCountries; i++) {
			// In-degree counts a country's own blue parent edge (color 1) and each green child
			// pointing at it (color -2).
			indeg[i] = 0;
			Country current = countries.get(i);
			current.cIndex = i;
			HalfEdge nbr = current.neighbors;
			for (int j = 0; j < current.numNeighbor; j++) {
				// cIndex is refreshed in this loop for the indeg lookups below.
				if (nbr.color == 1 || nbr.color == -2)
					indeg[i]++;
				nbr = nbr.next;
			}
		}

		// add L to sources
		sources.add(L);

		// Sort it!
		while (!sources.isEmpty()) {
			// sources is processed first in, first out; numbers start at 1.
			Country current = sources.get(0);
			current.BGTopologicalNum = number++;
			sources.remove(0);
			HalfEdge nbr = current.neighbors;
			for (int j = 0; j < current.numNeighbor; j++) {
				// Edges to blue children (-1) and to the green parent (2) release their targets.
				if (nbr.color == -1 || nbr.color == 2) {
					indeg[nbr.target.cIndex]--;
					if (indeg[nbr.target.cIndex] == 0)
						sources.add(nbr.target);
				}
				nbr = nbr.next;
			}
		} // T must have sorted number n
		// T gets the last number directly.
		T.BGTopologicalNum = numCountries;
	}

	/**
	 * A face of the map: a polygon plus its circular neighbor list, attribute values and the
	 * flags, indices and labels used by the map algorithms. Being an inner class, each Country
	 * belongs to one MapTopology and can reach its members.
	 */
	public class Country { // Class Country -- the actual faces of the graph

		/**
		 * Read through getBoundary; setBoundary also refreshes the bounding box.
		 */
		private Polygon boundary; // specifies the polygon defining the country
		/**
		 * Inner polygons; index 0 holds the largest one.
		 */
		public Polygon[] innerBoundaries;
		public int numAttribute;
		public int numNeighbor;
		/**
		 * Indexed like the map's attribute arrays.
		 */
		public Object[] attributeValue;
		public String name;
		/**
		 * Head of the circular doubly linked list of outgoing half-edges; numNeighbor has to stay
		 * equal to its length.
		 */
		public HalfEdge neighbors;
		/**
		 * Canonical-ordering state used by computeSchnyder and isChordFree.
		 */
		public boolean labeled;
		public boolean outer;
		/**
		 * Set by sortNeighbors when some stretch of the ring has no neighbor, or when there are no
		 * neighbors.
		 */
		public boolean touchSea;
		public boolean isCorner;
		/**
		 * Label from computeSchnyder.
		 */
		public int canLabel;
		/**
		 * Scratch number; most map methods reset it to list positions before use, and writeDual
		 * stores other numbers in it.
		 */
		public int cIndex;
		/**
		 * Outgoing parent edges in the three Schnyder colors.
		 */
		public HalfEdge redOut;
		public HalfEdge blueOut;
		public HalfEdge greenOut;
		public double minX;
		public double maxX;
		public double minY;
		public double maxY;
		/**
		 * Number given at construction; setName can show it.
		 */
		public int name_index;
		public int currentIndex;
		/**
		 * isSpecial marks the four frame countries and isdummy the countries added by triangulate;
		 * neither has a real polygon.
		 */
		public boolean isSpecial;
		public boolean isdummy;
		public boolean isBase;
		/**
		 * Target size for the cartogram, set by the setCartogramWeight methods.
		 */
		public double cartWeight;
		public double area;
		public double percentArea;
		/**
		 * The country this one was copied from.
		 */
		public Country copy;
		public Country centerMerged = null;
		public int whichRect;
		public int optWhichRect;
		public boolean showName = true;
		public String colorScheme = "";
		public boolean valid = true;
		public boolean hasOnly2Corners = false;
		/**
		 * External paths as start and end vertex indices on the ring; a start larger than the end
		 * means the path passes vertex 0.
		 */
		public int[] startExternal;
		public int[] endExternal;
		public int numExternal = 0;
		/**
		 * Set when a simplification of this country's external path crossed another path.
		 */
		public boolean crossing = false;
		/**
		 * Per ring vertex (closing duplicate excluded): true for degree 2, false for a corner.
		 */
		public boolean[] isDeg2;
		public int BGTopologicalNum; // used for blue green sorting
		/**
		 * Parts of a rectangular or T-shaped layout: base, Stump, leftB and rightB make a T shape,
		 * and itself is a single rectangle.
		 */
		public RectangularCountry base;
		public RectangularCountry Stump;
		public RectangularCountry leftB;
		public RectangularCountry rightB;
		public RectangularCountry itself;
		public Segment leftVert;
		public Segment rightVert;
		public Segment topHor;
		public Segment bottomHor;
		// bivariate data
		public boolean isBivariate = false;
		/**
		 * true when the first weight is the larger one; biRatio is smaller over larger.
		 */
		public boolean greaterWeight = false;
		public double biRatio = 1.0;
		public double attVal1;
		public double attVal2;
		public String attName1 = "";
		public String attName2 = "";

		/**
		 * Empty country with no polygon; RectangularCountry builds on it.
		 */
		public Country() {
			numNeighbor = 0;
		}

		// Construct the country from the largest polygon of a feature
		public Country(Feature feat, int[] a_ind, int index) {
			// Uses the feature part with the largest area; open LineStrings are closed first.
			this.isSpecial = false;
			this.isdummy = false;
			this.name_index = index;
			this.name = "" + index;
			Polygon maxP = null;

			for (int i = 0; i < feat.getGeometry().getNumGeometries(); i++) {
				Geometry p = feat.getGeometry().getGeometryN(i);
				// If it's a polygon, we take its exterior ring as a LinearRing
				// boundary.
				Coordinate[] points;
				// Polygon parts give their outer ring; holes are dropped.
				if (p.getGeometryType() == "Polygon") {
					points = ((Polygon) p).getExteriorRing().getCoordinates();
				} else if (p.getGeometryType() == "LineString") {
					if (((LineString) p).isClosed()) {
						points = ((LineString) p).getCoordinates();
					} else {
						CoordinateList list = new CoordinateList(
								((LineString) p).getCoordinates());
						list.closeRing();
						points = list.toCoordinateArray();
					}
				} else {
					points = null;
					System.out.println("Wrong Geometry Type: "
							+ p.getGeometryType());
				}

				GeometryFactory factory = new GeometryFactory();
				boundary = factory.createPolygon(factory.createLinearRing(
						points), null);
				if (maxP == null) {
					maxP = boundary;
				} else {
					if (boundary.getArea() > maxP.getArea()) {
						maxP = boundary;
					}
				}
			}
			// Keeps only the largest part.
			boundary = maxP;

			// normalize fixes the ring orientation and starting point, so the later coordinate
			// comparisons see a consistent form.
			boundary.normalize();

			// For a degenerate polygon JTS returns a Point or LineString envelope; such a country
			// is marked invalid and the constructor stops.
			Geometry enve = boundary.getEnvelope();
			if (!enve.getGeometryType().equalsIgnoreCase("Polygon")) {
				this.valid = false;
				return;
			}

			this.valid = true;

			// After normalize, coordinates 0 and 2 of the envelope rectangle are opposite corners;
			// the swaps below make sure min is less than max.
			Polygon env = (Polygon) boundary.getEnvelope();
			env.normalize();
			minX = env.getCoordinates()[0].x;
			minY = env.getCoordinates()[0].y;
			maxX = env.getCoordinates()[2].x;
			maxY = env.getCoordinates()[2].y;
			if (minX > maxX) {
				double d = minX;
				minX = maxX;
				maxX = d;
			}
			if (minY > maxY) {
				double d = minY;
				minY = maxY;
				maxY = d;
			}

			// Attributes are copied in the map's kept-attribute order through a_ind.
			numAttribute = a_ind.length;
			attributeValue = new Object[a_ind.length];
			for (int i = 0; i < a_ind.length; i++)
				attributeValue[i] = feat.getAttribute(a_ind[i]);
		}

		/**
		 * The name becomes the index as a string.
		 */
		public Country(Geometry p, int attr, int index) {
			this(p, attr, "" + index);
			this.name_index = index;
		}

		/**
		 * Country with an empty name.
		 */
		public Country(Geometry p, int attr) {
			this(p, attr, "");
		}

		/**
		 * Builds a country from a polygon's outer ring or a LineString, closing it if open;
		 * attributes are allocated but left null.
		 */
		public Country(Geometry p, int attr, String name) {
			this.isSpecial = false;
			this.isdummy = false;
			this.name = name;
			// If it's a polygon, we take its exterior ring as a LinearRing
			// boundary.
			Coordinate[] points;
			if (p.getGeometryType() == "Polygon") {
				points = ((Polygon) p).getExteriorRing().getCoordinates();
			} else if (p.getGeometryType() == "LineString") {
				if (((LineString) p).isClosed()) {
					points = ((LineString) p).getCoordinates();
				} else {
					CoordinateList list = new CoordinateList(
							((LineString) p).getCoordinates());
					list.closeRing();
					points = list.toCoordinateArray();
				}
			} else {
				points = null;
				System.out.println("Wrong Geometry Type: "
						+ p.getGeometryType());
			}

			// copy the points array so the source geometry is not shared
			Coordinate[] newPoints = new Coordinate[points.length];
			// Fresh Coordinate objects are created for each vertex.
			for (int i = 0; i < points.length; i++)
				newPoints[i] = new Coordinate(points[i].x, points[i].y);

			GeometryFactory factory = new GeometryFactory();
			boundary = factory.createPolygon(
					factory.createLinearRing(newPoints), null);

			boundary.normalize();

			// Same envelope extraction as the Feature constructor.
			Polygon env = (Polygon) boundary.getEnvelope();
			env.normalize();
			minX = env.getCoordinates()[0].x;
			minY = env.getCoordinates()[0].y;
			maxX = env.getCoordinates()[2].x;
			maxY = env.getCoordinates()[2].y;
			if (minX > maxX) {
				double d = minX;
				minX = maxX;
				maxX = d;
			}
			if (minY > maxY) {
				double d = minY;
				minY = maxY;
				maxY = d;
			}

			numAttribute = attr;
			attributeValue = new Object[attr];
		}

		// For the four special countries L, T, R, B and for dummy countries
		public Country(int attr, String name) {
			// The names L, T, R and B make a frame country; any other name makes a dummy. Neither
			// gets a polygon here.
			if (name.equalsIgnoreCase("L") || name.equalsIgnoreCase("T")
					|| name.equalsIgnoreCase("R") || name.equalsIgnoreCase("B")) {
				this.isSpecial = true;
				this.isdummy = false;
			} else {
				this.isSpecial = false;
				this.isdummy = true;
			}

			this.name = name;
			this.numAttribute = attr;
			attributeValue = new Object[attr];
			// Every attribute is MIN_VAL, so numeric totals and merges can read them.
			for (int i = 0; i < this.numAttribute; i++)
				this.attributeValue[i] = MIN_VAL;
		}

		/**
		 * Copies the polygon and scalar state of c; the neighbor list is rebuilt later by
		 * copyNeighbors, which depends on numNeighbor being copied here.
		 */
		public Country(Country c) {
			this(c.getBoundary(), c.numAttribute, c.name_index);
			this.copy = c;
			// Always regular here, because the map copy constructor builds frame countries by
			// name.
			this.isSpecial = false;
			this.isdummy = c.isdummy;
			this.isBivariate = c.isBivariate;
			this.greaterWeight = c.greaterWeight;
			this.biRatio = c.biRatio;
			// Attribute values are copied by reference.
			for (int i = 0; i < this.numAttribute; i++)
				this.attributeValue[i] = c.attributeValue[i];
			this.numNeighbor = c.numNeighbor;
			this.name = c.name + "";
			this.colorScheme = c.colorScheme;
			this.canLabel = c.canLabel;
			this.touchSea = c.touchSea;
			this.isCorner = c.isCorner;
			this.crossing = c.crossing;
			this.numExternal = c.numExternal;
			// The path arrays are sized exactly numExternal.
			this.startExternal = new int[this.numExternal];
			this.endExternal = new int[this.numExternal];
			for (int i = 0; i < this.numExternal; i++) {
				this.startExternal[i] = c.startExternal[i];
				this.endExternal[i] = c.endExternal[i];
			}
		}

    
    /**
     * Maps x to targetX + (x - selfX)*xFac and y likewise, so selfX/selfY goes onto
     * targetX/targetY with per-axis scaling.
     */
    public void adjustCoordinate(double xFac, double yFac, double selfX, double targetX, double selfY, double targetY)
    {
      GeometryFactory factory = new GeometryFactory();
      
      if(isdummy || isSpecial) return;
      
      Coordinate[] now = this.getBoundary().getCoordinates(), target = new Coordinate[now.length];
      
      for(int i = 0; i < now.length; i++)
      {
        double x = targetX + (now[i].x - selfX)*xFac; // keep the self counter fixed at x0, when resized at the new self
        double y = targetY + (now[i].y - selfY)*yFac;
        target[i] = new Coordinate(x, y);
      }
      
      this.setBoundary(factory.createPolygon(factory.createLinearRing(target), null));
    }
    
    /**
     * Sum of the ring's edge lengths, the closing edge included.
     */
    public double lengthBoundary()
    {
      Coordinate[] points = this.getBoundary().getCoordinates();
      double len = 0.0;
      for(int i = 0; i < points.length - 1; i++) len += points[i].distance(points[i+1]);
      return len;
    }
    
    /**
     * For a country on the coast, moves the head to the neighbor met first after a stretch of ring
     * that borders nobody.
     */
    public void rotateAfterSea()
    {
      if(!touchSea || numNeighbor == 0) return;
      
      HalfEdge edge = neighbors;
      Coordinate[] points = this.getBoundary().getCoordinates();
      // First skips shared edges to reach the coast; the next loop then skips coast edges up to
      // the first shared one. Indices wrap modulo n, and points[n] is the closing duplicate.
      int i = 0;
      while(whichNeighborIsEdgeOn(points[i], points[i+1]) != null) i = (i+1)%(points.length - 1);
      
      while(whichNeighborIsEdgeOn(points[i], points[i+1]) == null) i = (i+1)%(points.length - 1);
      
      neighbors = whichNeighborIsEdgeOn(points[i], points[i+1]);
    }
    
    /**
     * Returns the half-edge whose target's ring has the segment a–b in either direction, by exact
     * coordinates, or null.
     */
    public HalfEdge whichNeighborIsEdgeOn(Coordinate a, Coordinate b)
    {
      HalfEdge edge = neighbors;
      for(int i = 0; i < numNeighbor; i++)
      {
        Coordinate[] points = edge.target.getBoundary().getCoordinates();
        
        for(int j = 0; j < points.length -1 ; j++)
        {
          if(points[j].x == a.x && points[j].y == a.y && points[j+1].x == b.x && points[j+1].y == b.y) return edge;
          if(points[j].x == b.x && points[j].y == b.y && points[j+1].x == a.x && points[j+1].y == a.y) return edge;
        }
        edge = edge.next;
      }
      
      return null;
    }
    
    /**
     * Scales about the centroid: factor 2 doubles each distance from it and multiplies the area by
     * 4.
     */
    public void scaleBoundary(double factor) // scale the polygon to the given factor
    {
      GeometryFactory factory = new GeometryFactory();
      
      if(isdummy || isSpecial) return;
      
      // Frame and dummy countries are left unchanged.
      Coordinate cen = this.getBoundary().getCentroid().getCoordinate();
      Coordinate[] now = this.getBoundary().getCoordinates(), target = new Coordinate[now.length];
      
      for(int i = 0; i < now.length; i++)
      {
        double x = cen.x + (now[i].x - cen.x)*factor; 
        double y = cen.y + (now[i].y - cen.y)*factor;
        target[i] = new Coordinate(x, y);
      }
      
      this.setBoundary(factory.createPolygon(factory.createLinearRing(target), null));
    }
    
    /**
     * The last coordinate is the closing duplicate, so the loop stops before it.
     */
    public void computeEnvelop() // determine the axis-aligned bounding box
    {
      if(isSpecial || isdummy) return;
      
      Coordinate[] points = this.getBoundary().getCoordinates();
      
      this.minX = points[0].x;
      this.minY = points[0].y;
      this.maxX = points[0].x;
      this.maxY = points[0].y;
      
      for(int i = 1; i < points.length - 1; i++) 
      {
        if(points[i].x < minX) this.minX = points[i].x;
        if(points[i].x > maxX) this.maxX = points[i].x;
        if(points[i].y < minY) this.minY = points[i].y;
        if(points[i].y > maxY) this.maxY = points[i].y;
      }
    }
    
    /**
     * Multiplies x and divides y by the factor, keeping the area: a unit square with factor 2
     * becomes 2 by 0.5.
     */
    public void scale(double factor)
    {
      GeometryFactory factory = new GeometryFactory();
      
      if(isdummy || isSpecial) return;
      
      Coordinate[] now = this.getBoundary().getCoordinates(), target = new Coordinate[now.length];
      
      for(int i = 0; i < now.length; i++)
      {
        double x = now[i].x*factor;
        double y = now[i].y/factor;
       
        target[i] = new Coordinate(x, y);
      }
      
      this.setBoundary(factory.createPolygon(factory.createLinearRing(target), null));
    }
    
    /**
     * True only when the overlap has positive area; sharing a border does not count.
     */
    public boolean intersects(Country c)
    {
      if(this.getBoundary().intersection(c.getBoundary()).getArea() > 0) return true; 
      
      return false;
    }
    
    /**
     * Longer side of the bounding box over the shorter one, so at least 1; 0 for frame and dummy
     * countries.
     */
    public double aspectRatio()
    {
      if(isdummy || isSpecial) return 0.0;
      
      Coordinate[] points = boundary.getCoordinates();
      
      double minX = points[0].x;
      double maxX = points[0].x;
      double minY = points[0].y;
      double maxY = points[0].y;
      
      for(int i = 1; i < points.length -1;  i++)
      {
        if(points[i].x < minX) minX = points[i].x;
        if(points[i].x > maxX) maxX = points[i].x;
        if(points[i].y < minY) minY = points[i].y;
        if(points[i].y > maxY) maxY = points[i].y;
      }
      
      if(maxX - minX < maxY - minY) 
        return (maxY - minY)/(maxX -minX);
      else
        return (maxX -minX)/(maxY - minY);
    }
    
    /**
     * Finds the vertex with exactly these coordinates and splits the path that contains it,
     * without passing the request back to the neighbor.
     */
    public void addControlPointAtClick(double x, double y)
    {
      Coordinate[] points = this.getBoundary().getExteriorRing().getCoordinates(); 
      
      for(int i = 0; i < points.length -1; i++)
      {
        if(points[i].x == x && points[i].y == y)
        {
          this.addControlPointAtClick(i, false);
          return;
        }
      }
    }
    
    /**
     * Splits at vertex index the first shared path that holds it strictly inside (start < index <
     * end), else the first external path holding it. With first true, the neighbor on the shared
     * border is told too, by coordinates.
     */
    public void addControlPointAtClick(int index, boolean first)
    {
      HalfEdge edge = neighbors;
      
      for(int d = 0; d < numNeighbor; d++)
      {
        for(int i = 0; i < edge.numIndex; i++)
        {
          // Shared paths are only matched when they do not pass vertex 0.
          if(edge.startIndex[i] < index && index < edge.endIndex[i])
          {
            edge.insertControPoint(i, index);
            
            // The neighbor's call uses first=false, which stops the request from bouncing back.
            if(first)
            {
              Coordinate[] points = getBoundary().getExteriorRing().getCoordinates(); 
              edge.target.addControlPointAtClick(points[index].x, points[index].y);
            }
            
            return;
          }
        }
        edge = edge.next;
      }
      
      for(int i = 0; i < numExternal; i++)
      {
        if(startExternal[i] < index && index < endExternal[i])
        {
          insertControlPoint(i, index);
          return;
        }
        
        // A path with start > end passes vertex 0, so it holds indices above start or below end.
        if(startExternal[i] > endExternal[i]) // unibound
        {
          if(index > startExternal[i] || index < endExternal[i])
          {
            insertControlPoint(i, index);
            return;
          }
        }
      }
    }
    
    /**
     * Splits external path r at index into r = [start, index] and a new path [index, end]: path
     * 2..9 split at 5 becomes 2..5 and 5..9.
     */
    public void insertControlPoint(int r, int index)
    {
      // The split vertex becomes a corner.
      isDeg2[index] = false;
        
      // The new path goes into slot numExternal, which has to be within the array's capacity.
      endExternal[numExternal] = endExternal[r];
      startExternal[numExternal] = index;
      endExternal[r] = index;
      numExternal++; // #contiguous external boundary    
    }
    
    /**
     * Splits a random external path at its middle vertex, retrying with another random path when
     * the chosen one has no interior vertex.
     */
    public void addControlPoint()
    {
      // r is uniform over 0..numExternal-1.
      double val = Math.floor(Math.random()*numExternal);
      int r = (int)val; // random number: 0 to numExternal - 1
      
      Coordinate[] points = boundary.getExteriorRing().getCoordinates();
      int num = points.length - 1;
      
      System.out.println("val = "+val+", r="+r);
      
      // A path from k to k+1, or from n-1 to 0, has no vertex in between.
      if(endExternal[r] - startExternal[r] == 1 || (startExternal[r] == (num-1) && endExternal[r] == 0))
      {
        addControlPoint();  // recursively retry
        return;
      }
      
      int index = (startExternal[r] + endExternal[r])/2;
      // For a path passing vertex 0, shifts by num/2: n=10, start 8, end 2 gives (8+2)/2 = 5, then
      // (5+5) % 10 = 0, which lies on the path 8, 9, 0, 1, 2.
      if(startExternal[r] > endExternal[r]) index = (num/2 + index)%num; // unibound
      
      isDeg2[index] = false;
      
      endExternal[numExternal] = endExternal[r];
      startExternal[numExternal] = index;
      endExternal[r] = index;
      numExternal++; // #contiguous external boundary

    }
    
    /**
     * Same split on a given path r; a path without interior vertex is left unchanged.
     */
    public void addControlPoint(int r)
    {
      Coordinate[] points = boundary.getExteriorRing().getCoordinates();
      int num = points.length - 1;
        
      if(endExternal[r] - startExternal[r] == 1 || (startExternal[r] == (num-1) && endExternal[r] == 0))
      {
        return;
      }
      
      int index = (startExternal[r] + endExternal[r])/2;
      if(startExternal[r] > endExternal[r]) index = (num/2 + index)%num; // unibound
      
      isDeg2[index] = false;
      
      endExternal[numExternal] = endExternal[r];
      startExternal[numExternal] = index;
      endExternal[r] = index;
      numExternal++; // #contiguous external boundary

    }

    /**
     * Index distance from the start of the first external path to the end of the last one.
     */
    public int lengthOfContact()
    {
      return endExternal[numExternal - 1] - startExternal[0];
    }
    
    /**
     * JTS contains excludes the boundary, so a click exactly on a border returns false.
     */
    public boolean isInside(double x, double y) // check if the given point is inside the country boundary
    {
      GeometryFactory factory = new GeometryFactory();
      Point p = factory.createPoint(new Coordinate(x, y));
      
      return this.getBoundary().contains(p);
    }

    /**
     * Feasible when no crossing is recorded and some external path has an interior vertex; paths
     * passing vertex 0 have end < start and do not count here.
     */
    public boolean isFeasibleToSchematize()
    {
      if(crossing) return false;
      
      for(int i = 0; i < numExternal; i++)
      {
        if(endExternal[i] - startExternal[i] > 1) return true;
      }
      
      return false;
    }
    
    /**
     * Rebuilds the ring with the old vertices from end forward to start followed by the new path,
     * then renumbers all path indices and corner flags. With n=10, start 2, end 5 and path 2, X, 5
     * the ring becomes 5, 6, 7, 8, 9, 0, 1, 2, X, 5, closed by the path's last point.
     */
    public void replacePath(double[][] path, int start, int end) // path starts at start-index and ends at end-index
    {
      Coordinate[] prevPoints = boundary.getExteriorRing().getCoordinates();
      int num = prevPoints.length - 1;
      
      CoordinateList points = new CoordinateList();
      
      // The path must start and end at the replaced vertices; a mismatch is only reported.
      if(prevPoints[start].x != path[0][0] || prevPoints[start].y != path[0][1])
        System.out.println("country "+name+" wrong replace path start: replacing "+prevPoints[start]+" with ("+path[0][0]+", "+path[0][1]+")");


      if(prevPoints[end].x != path[path.length -1][0] || prevPoints[end].y != path[path.length -1][1])
        System.out.println("country "+name+" wrong replace path end: replacing "+prevPoints[end]+" with ("+path[path.length -1][0]+", "+path[path.length -1][1]+")");
      
      
      // Keeps the rest of the ring, from end up to but not including start.
      for(int i = end; i%num != start; i++) points.add(prevPoints[i%num]);
      for(int i = 0; i < path.length; i++) points.add(new Coordinate(path[i][0], path[i][1]));
      
      GeometryFactory factory = new GeometryFactory();
      this.boundary = factory.createPolygon(factory.createLinearRing(points.toCoordinateArray()), null);
      
      // JTS may renumber the ring, so every stored index is remapped by finding its old coordinate
      // in the new ring.
      Coordinate[] newPoints = this.boundary.getExteriorRing().getCoordinates(); //boundary index is update
      num = newPoints.length - 1;
      
      // Only the ends of shared and external paths become corners; all other vertices are degree 2
      // again.
      isDeg2 = new boolean[num];
      for(int i = 0; i < num; i++) isDeg2[i] = true; // initialize
      
      
      // Only this country's indices change; the neighbor updates its own side with its own
      // replacePath call.
      HalfEdge edge = neighbors;
      
      for(int j = 0; j < numNeighbor; j++)
      {
        for(int l = 0; l < edge.numIndex; l++)
        {
          for(int i = 0; i < num; i++)
          {
            if(prevPoints[edge.startIndex[l]].x == newPoints[i].x && prevPoints[edge.startIndex[l]].y == newPoints[i].y)
            {
              edge.startIndex[l] = i;
              isDeg2[i] = false;
              break;
            }
          }
          
          for(int i = 0; i < num; i++)
          {
            if(prevPoints[edge.endIndex[l]].x == newPoints[i].x && prevPoints[edge.endIndex[l]].y == newPoints[i].y)
            {
              edge.endIndex[l] = i;
              isDeg2[i] = false;
              break;
            }
          }
          
          
        }
        edge = edge.next;
      }
      
      for(int j = 0; j < numExternal; j++)
      {
        for(int i = 0; i < num; i++)
        {
          if(prevPoints[startExternal[j]].x == newPoints[i].x && prevPoints[startExternal[j]].y == newPoints[i].y)
          {
            startExternal[j] = i;
            isDeg2[i] = false;
            break;
          }
        }
        
        for(int i = 0; i < num; i++)
        {
          if(prevPoints[endExternal[j]].x == newPoints[i].x && prevPoints[endExternal[j]].y == newPoints[i].y)
          {
            endExternal[j] = i;
            isDeg2[i] = false;
            break;
          }
        }
      }
    }
    
    /**
     * Squared distance from (x, y) to the nearest vertex; the closing duplicate is skipped.
     */
    public double closestDistance(double x, double y) // closest distance of the given point to a vertex in this polygon
    {
      Coordinate[] points = this.boundary.getExteriorRing().getCoordinates();

      // An empty ring is reported and gives the largest double so it never wins.
      if(points.length == 0)
      {
        JOptionPane.showMessageDialog(null, "no point on the boundary of "+name);
        return Double.MAX_VALUE;
      }
      
      double minDist = (points[0].x - x)*(points[0].x - x) + (points[0].y - y)*(points[0].y - y);
      
      for(int i = 1; i < points.length - 1; i++)
      {
        double dist = (points[i].x - x)*(points[i].x - x) + (points[i].y - y)*(points[i].y - y);
        if(dist < minDist) minDist = dist;
      }
      
      return minDist; // this is the square distance ||p - q||^2
    }
    
    /**
     * index 0 uses the area; index k uses attribute k-1 parsed as a double. Frame and dummy
     * countries get MIN_VAL.
     */
    public void setCartogramWeight(int index)
    {
      if(isSpecial || isdummy)
      {
        this.cartWeight = MIN_VAL;
        return;
      }
      
      this.area = this.getBoundary().getArea();
      if(index == 0) this.cartWeight = this.area;
      else this.cartWeight = Double.parseDouble(""+attributeValue[index-1]);
    }

    /**
     * Keeps the larger weight and the ratio of smaller to larger: 30 and 60 give weight 60,
     * biRatio 0.5 and greaterWeight false. Frame and dummy countries get MIN_VAL and ratio 1.
     */
    public void setCartogramWeights(double wg1, double wg2)
    {
      isBivariate = true;
      
        if(isSpecial || isdummy)
        {
          this.cartWeight = MIN_VAL;
          this.biRatio = 1;
          greaterWeight = true;
          return;
        }

        if(wg1 < wg2)
        {
          System.out.println("false for "+this.name);
            this.cartWeight = wg2;
            this.biRatio = wg1/wg2;
            this.greaterWeight = false;
        } else
        {
          System.out.println("true for "+this.name);
            this.cartWeight = wg1;
            this.biRatio = wg2/wg1;
            this.greaterWeight = true;
        }
    }

    /**
     * Same as setCartogramWeight(index) with attribute values multiplied by factor; the area case
     * is not scaled.
     */
    public void setCartogramWeight(int index, double factor)
    {
      if(isSpecial || isdummy)
      {
        this.cartWeight = MIN_VAL;
        return;
      }
      
      this.area = this.getBoundary().getArea();
      if(index == 0) this.cartWeight = this.area;
      else this.cartWeight = Double.parseDouble(""+attributeValue[index-1])*factor;
    }
    
    /**
     * Rebuilds this country's list from c's, resolving source and target by name in map and
     * copying path indices, crossing flags and colors. Pair links are left for the map copy
     * constructor, and numNeighbor must already be set.
     */
    public void copyNeighbors(MapTopology map, Country c)
    {
      // A country with no neighbors ends with an empty list.
      if(c.neighbors == null) 
      {
        this.neighbors = null;
        return;
      }
      
      // Names are resolved with findIndex, so each must be unique in map.
      Country src = map.countries.get(map.findIndex(c.neighbors.source.name));
      Country tar = map.countries.get(map.findIndex(c.neighbors.target.name));
      
      this.neighbors = new HalfEdge(src, tar);
      this.neighbors.crossing = c.neighbors.crossing;
      this.neighbors.numIndex = c.neighbors.numIndex;
      neighbors.startIndex = new int[neighbors.numIndex];
      neighbors.endIndex = new int[neighbors.numIndex];
      
      for(int j = 0; j < neighbors.numIndex; j++)
      {
        neighbors.startIndex[j] = c.neighbors.startIndex[j];
        neighbors.endIndex[j] = c.neighbors.endIndex[j];
      }
                 
      neighbors.color = c.neighbors.color;
      
      //packing the neighbors
      if(neighbors.color == 1)
      {
        // An outgoing edge colored 1, 2 or 3 is this country's blue, green or red parent edge.
        blueOut = neighbors;
      }
      else if(neighbors.color == 2)
      {
        greenOut = neighbors;
      }
      else if(neighbors.color == 3)
      {
        redOut = neighbors;
      }
      
      // back is the last copied edge; each new copy is linked after it.
      HalfEdge back = neighbors;
      HalfEdge pointer = c.neighbors;
      
      // Copies the remaining numNeighbor-1 edges in c's order.
      for(int i = 1; i < numNeighbor; i++)
      {
        pointer = pointer.next;
        
        src = map.countries.get(map.findIndex(pointer.source.name));
        tar = map.countries.get(map.findIndex(pointer.target.name));
        
        HalfEdge now = new HalfEdge(src, tar);
        now.crossing = pointer.crossing;
        now.numIndex = pointer.numIndex;
        now.startIndex = new int[now.numIndex];
        now.endIndex = new int[now.numIndex];
        
        for(int j = 0; j < now.numIndex; j++)
        {
          now.startIndex[j] = pointer.startIndex[j];
          now.endIndex[j] = pointer.endIndex[j];
        }
                   
        now.color = pointer.color;
        
        //packing the neighbors
        if(now.color == 1)
        {
          blueOut = now;
        }
        else if(now.color == 2)
        {
          greenOut = now;
        }
        else if(now.color == 3)
        {
          redOut = now;
        }
        
        //adding the copied edge to the list of neighbors of this country
        back.next = now;
        now.prev = back;
        back = now;
      }
      
      // Closes the list into a cycle.
      neighbors.prev = back; // making the list closed
      back.next = neighbors;
      
    }
    
    /**
     * Finds the half-edge to tar by object identity; reports and returns null when tar is not a
     * neighbor.
     */
    public HalfEdge getNeighbor(Country tar)
    {
      HalfEdge pointer = neighbors;
      
      for(int i = 0; i < numNeighbor; i++)
      {
        if(pointer.target == tar)
        {

          return pointer;
        }
        
        pointer = pointer.next;
      }
      
      System.out.println("not found "+tar.name+" in the neighbor-list of "+this.name);
      return null;
    }

    /**
     * For a dummy country, builds a polygon through its neighbors in list order: centroids of
     * regular neighbors and fixed points outside the box for frame neighbors. Other countries are
     * left unchanged.
     */
    public void findDummyBoundary(double x, double X, double y, double Y)
    {
      if(!isdummy) return;
      
      CoordinateList list = new CoordinateList();
      
      HalfEdge nbr = neighbors;
      
      for(int i = 0; i < numNeighbor; i++)
      {
        // Same fixed points as getCenterForSpecial for box (x, X, y, Y).
        if(nbr.target.isSpecial)
        {
          if(nbr.target.name.equalsIgnoreCase("L")) list.add(new Coordinate(x - (X-x)/10d, (y+Y)/2d), false);
          else if(nbr.target.name.equalsIgnoreCase("T")) list.add(new Coordinate((x+X)/2d, Y + (Y-y)/10d), false);
          else if(nbr.target.name.equalsIgnoreCase("R")) list.add(new Coordinate(X + (X-x)/10d, (y+Y)/2d), false);
          else if(nbr.target.name.equalsIgnoreCase("B")) list.add(new Coordinate((x+X)/2d, y - (Y-y)/10d), false);
        } else list.add(nbr.target.getBoundary().getCentroid().getCoordinate(), false);
        
        System.out.print(" "+nbr.target.name);
        nbr = nbr.next;
      }
      System.out.println("");
      // Consecutive repeated points were already dropped by add(..., false); closeRing appends the
      // first point.
      list.closeRing();
      
      // create the dummy polygon
      GeometryFactory factory = new GeometryFactory();
      this.boundary = factory.createPolygon(factory.createLinearRing(list.toCoordinateArray()), null);
    }
    
    /**
     * A null g1 counts as inside and a null g2 as containing nothing.
     */
    public boolean isWithin(Geometry g1, Geometry g2) //return true if geometry g1 contained inside geometry g2
    {
      if(g1 == null) return true;
      if(g2 == null) return false;
      
      return g2.contains(g1);
    }
    
    /**
     * Counts neighbors on the outer cycle that are not labeled yet; computeSchnyder accepts a
     * country when the count is exactly two.
     */
    public boolean isChordFree()
    {
    
      HalfEdge nbr = neighbors;
      int count = 0;
      for(int i = 0; i < numNeighbor; i++)
      {
        if(nbr.target.outer && !nbr.target.labeled) count++;
        nbr = nbr.next;
      }
     
      if(count == 2) return true;
      
      if(count > 2) return false;
      
      // Fewer than two such neighbors is reported as an error and counts as not chord-free.
      JOptionPane.showMessageDialog(null, "Error for country: "+name+"; count = "+count);
      return false;
    }
    
    /**
     * Display name: 0 uses the construction number, 1 the area, k >= 2 attribute k-2. Frame and
     * dummy names stay fixed.
     */
    public void setName(int index)
    {
      if(isdummy || isSpecial) return;
      
      if (index == 0) {
			name = "" + name_index;
		} else if (index == 1) {
			name = "" + this.boundary.getArea();
		} else name = "" + attributeValue[index - 2];
    } 
    
    /**
     * Stores the polygon and recomputes the box from all its coordinates.
     */
    public void setBoundary(Polygon p)
    {
      boundary = p;
      Coordinate[] points = p.getCoordinates();
      
      minX = points[0].x;
      maxX = points[0].x;
      minY = points[0].y;
      maxY = points[0].y;
      
      for(int i = 0; i < points.length; i++)
      {
        if(points[i].x > maxX) maxX = points[i].x;
        if(points[i].x < minX) minX = points[i].x;
        if(points[i].y > maxY) maxY = points[i].y;
        if(points[i].y < minY) minY = points[i].y;
      }
    }

    /**
     * Each piece first rebuilds itself from its segments, then the outline is made from the new
     * pieces.
     */
    public void recomputeTShapeBoundary()
    {
      base.recomputeBoundary();
      Stump.recomputeBoundary();
      leftB.recomputeBoundary();
      rightB.recomputeBoundary();
      
      setTShapeBoundary(); //the above recompute already created new boundaries
    }
    
    /**
     * The rectangle rebuilds itself from its segments and becomes this country's polygon.
     */
    public void recomputeRectangularBoundary()
    {
      itself.recomputeBoundary();
      
      boundary = itself.getBoundary();
    }
    
    /**
     * Copies the rectangle's polygon and sides; the box is taken from its side coordinates.
     */
    public void setRectangularBoundary()
    {
      boundary = itself.getBoundary();
      maxX = itself.rightX;
      minX = itself.leftX;
      maxY = itself.topY;
      minY = itself.bottomY;
    }
    
    /**
     * Sets an inner rectangle with a uniform margin d so that its area is biRatio times the outer
     * one.
     */
    public void setRectangularInnerBoundary()
    {
      setRectangularBoundary();
      
      double w1 = maxX - minX, h1 = maxY-minY;
      // a2 is the inner area the margin has to leave.
      double a1 = w1*h1, a2 = a1*biRatio;
      
      if(biRatio > 1)
      {
        System.out.println("biRatio is "+biRatio);
      }
      
      // margin d such that the inner rectangle (w1-2d)*(h1-2d) has area a2
      double d = (w1+h1-Math.sqrt((w1+h1)*(w1+h1) - 4*(a1-a2)))/4d;
      // Root of 4d² - 2(w+h)d + (a1-a2) = 0 with the smaller margin. With w=4, h=2, biRatio 0.5: d
      // = (6 - sqrt(20))/4 ≈ 0.382, and 3.236 × 1.236 ≈ 4 = a2.
      Coordinate[] points = new Coordinate[5];
      
      points[0] = new Coordinate(minX + d, minY + d);
      points[1] = new Coordinate(minX + d, maxY - d);
      points[2] = new Coordinate(maxX - d, maxY - d);
      points[3] = new Coordinate(maxX - d, minY + d);
      points[4] = new Coordinate(minX + d, minY + d);
      
      GeometryFactory factory = new GeometryFactory();
      innerBoundaries = new Polygon[1];
      innerBoundaries[0] = factory.createPolygon(factory.createLinearRing(points), null);
   
    }

	 	  
	 	  
	 	/**
	 	 * Reads num polygons from r, each a point count followed by that many "x y" lines, and
	 	 * moves the largest to index 0. num must be at least 1.
	 	 */
	 	public void setInnerBoundary(BufferedReader r, int num) {
	 		innerBoundaries = new Polygon[num];
	 		int max = -1;
	 		double maxA = 0;
	 		try{
	 			for(int i=0; i<num; i++) {
	 				CoordinateList list;
	 				list = new CoordinateList();
	 				// The first point is read separately so the rest can be added in a loop.
	 				int nPoint = Integer.parseInt(r.readLine().trim());
	 				StringTokenizer token = new StringTokenizer(r.readLine());
	 				double x = Double.parseDouble(token.nextToken().trim());
	 				double y = Double.parseDouble(token.nextToken().trim());
	 				list.add(new Coordinate(x,y),false);
	 				for(int j=1; j<nPoint; j++) {
	 					token = new StringTokenizer(r.readLine());
	 					x = Double.parseDouble(token.nextToken().trim());
	 					y = Double.parseDouble(token.nextToken().trim());
	 					list.add(new Coordinate(x,y),false);
	 				}
	 				// The listed points are taken as unclosed, so closeRing appends the first one.
	 				list.closeRing();
					GeometryFactory factory = new GeometryFactory();
					innerBoundaries[i] = factory.createPolygon(factory.createLinearRing(list.toCoordinateArray()), null);
					innerBoundaries[i].normalize();
					// Tracks the polygon with the largest area.
					if(innerBoundaries[i].getArea() > maxA) {
						max = i;
						maxA = innerBoundaries[i].getArea();
					}
	 			}
	 		}
			catch(IOException e){
				e.printStackTrace();
			}
			// Swaps the largest polygon into slot 0.
			Polygon p = innerBoundaries[0];
			innerBoundaries[0] = innerBoundaries[max];
			innerBoundaries[max] = p;			// put the maximum boundary at the beginning
		}
	 	  
		   /**
		    * Builds an 8-vertex T-shaped outline: base across the bottom, leftB and rightB on top
		    * of it on either side of Stump, and Stump between them. The checks only report pieces
		    * whose edges do not line up.
		    */
		   public void setTShapeBoundary() {
				// Sides must meet: base spans leftB's left to rightB's right, and Stump sits
				// between leftB and rightB.
				if ((base.leftX != leftB.leftX) || (base.rightX != rightB.rightX) || (Stump.leftX != leftB.rightX) || (Stump.rightX != rightB.leftX)) {
					System.out.println(base.leftX+" "+base.rightX+", "+Stump.leftX+" "+Stump.rightX+", "+leftB.leftX+" "+leftB.rightX+", "+rightB.leftX+" "+rightB.rightX);
					JOptionPane.showMessageDialog(null, "x-coordinates are not right in country " + name);
				}
				// leftB, rightB and Stump must all start at the top of base.
				if ((base.topY != leftB.bottomY) || (base.topY != rightB.bottomY) || (base.topY != Stump.bottomY)) {
					System.out.println(base.topY+", "+Stump.bottomY+", "+leftB.bottomY+", "+rightB.bottomY);
					JOptionPane.showMessageDialog(null, "y-coordinates are not right in country " + name);
				}
				// The outline starts at base's lower left and runs up, across the tops, and down
				// the right.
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
				maxY = Stump.topY;
				minY = base.bottomY;
			}
	 	  
	 	   /**
	 	    * Returns the stored polygon itself, so changes to it affect this country.
	 	    */
	 	   public Polygon getBoundary()
	 	   {
	 		   return boundary;
	 	   }
	 	   
	 	   /**
	 	    * Debug print of neighbors, flags, Schnyder parents and, once isDeg2 exists, the corner
	 	    * vertices and the full ring.
	 	    */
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
	 		   // Without degree flags only the first part is printed.
	 		   if (isDeg2 == null)
	 			   return;
	 		   System.out.print("points with degree more than 2 are: ");
	 		   Coordinate[] points = boundary.getExteriorRing().getCoordinates();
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
		    * Returns a new polygon without the given vertex and leaves this country's polygon
		    * unchanged.
		    */
		   public Polygon deletePoint(Coordinate point) {
			   CoordinateList list = new CoordinateList(boundary.getExteriorRing().getCoordinates());
			   // The closing duplicate is removed first so that removing vertex 0 still leaves a
			   // ring that closeRing can close again.
			   list.remove(list.size()-1);
			   // Removes the first vertex equal in x and y to point.
			   list.remove(point);
			   list.closeRing();
			   GeometryFactory factory = new GeometryFactory();
				return factory.createPolygon(factory.createLinearRing(list.toCoordinateArray()), null);
		   }
		  
	 	   //set color scheme of this country
		   public void setColorScheme(String str)
		   {
			   // Only values of the form "#RRGGBB" (7 characters) are stored; others leave the
			   // color unchanged.
			   if(str.startsWith("#") && str.length() == 7)
				   colorScheme = str;
		   }
		   
		   //set the value of a_ind-th attribute of this country to be ob
		   public void setAttribute(int a_ind, Object ob)
		   {
			   // No bounds check is made here, so a_ind must be less than attributeValue.length;
			   // addAttributes enlarges the arrays before writing.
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
			   // Compares by object identity along the neighbor list.
			   HalfEdge nbr = neighbors;
			   for (int i = 0; i<numNeighbor; i++){
				   if (nbr.target == c) return true;
				   nbr = nbr.next;
			   }
			   return false;
		   }
		   
		   //check if line contains inside geom
		   public boolean findIfTouch(Geometry geom, LineString segment)
		   {
			   // True when some component of geom contains the whole segment.
			   for (int i = 0; i < geom.getNumGeometries(); i++) {
				   if (geom.getGeometryN(i).contains(segment)) return true;
			   }
			   return false;
		   }
		   

 		   /**
 		    * Mean of the distinct vertices, not the area centroid; the closing duplicate is left
 		    * out.
 		    */
 		   public Coordinate getCenter()
 		   {
 			   double sumX = 0.0; 
 			   double sumY = 0.0;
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
			   // Reorders the list to follow the ring, appends neighbors lying entirely inside
			   // this country, and drops neighbors found by neither test. Any stretch of ring
			   // bordering no neighbor sets touchSea.
			   touchSea = false;
			   if (numNeighbor <= 0){
				   touchSea = true;
				   return;
			   }
			   // A single neighbor is kept; the country is on the coast unless that neighbor
			   // contains it.
			   if (numNeighbor == 1){
				   if(!(neighbors.target.getBoundary().contains(getBoundary()))) {
					   touchSea = true;
				   }
				   return;
			   }
			   // pointer holds the edges; positions below sorted are already in ring order.
			   HalfEdge[] pointer = new HalfEdge [numNeighbor];
			   HalfEdge nbr = neighbors;
			   for (int i=0; i<numNeighbor; i++) {
				   pointer[i] = nbr;
				   nbr = nbr.next;
			   }
			   int sorted = 0;
			   Coordinate[] points = getBoundary().getExteriorRing().getCoordinates();
			   int i = 0;
			   // At each ring position, the first neighbor sharing the edge starting there is
			   // placed next (if new) and the scan jumps to the end of the shared run.
			   while(i < points.length-1) {
				   int j;
				   for (j=0; j<numNeighbor; j++) {
					   // findIfTouches returns i when the neighbor does not share edge i,
					   // otherwise the index where the shared run ends.
					   int end = findIfTouches(points, i, pointer[j].target);
					   if (i != end) {
						   // A neighbor met again further along the ring is already placed, so
						   // only the scan position moves.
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
				   // No neighbor shares this edge, so it borders the sea.
				   if (j == numNeighbor){
					   touchSea = true;
					   i++;
				   }
			   }
			   // Neighbors not met along the ring are kept only when they lie inside this country.
			   for (i = sorted; i<numNeighbor; i++) {
				   if(getBoundary().contains(pointer[i].target.getBoundary())) {
					   nbr = pointer[sorted]; pointer[sorted] = pointer[i]; pointer[i] = nbr;
					   sorted++;
				   }
			   }
			   // Dropped neighbors' half-edges stay in the map but leave this list.
			   numNeighbor = sorted;
			   for (i=0; i<numNeighbor-1; i++) {
				   pointer[i].next = pointer[i+1];
				   pointer[i+1].prev = pointer[i];
			   }
			   // The array order becomes the new cycle, headed by the first neighbor met along the
			   // ring.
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
		    * Looks for edge p[start]–p[start+1] in c's ring in reversed direction, by exact
		    * coordinates. Returns start when it is not there; otherwise steps along both rings and
		    * returns the first index j where they stop matching, or the last one checked.
		    */
		   public int findIfTouches(Coordinate[] p, int start, Country c)
		   {
			   Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
			   int num = points.length-1;
			   Coordinate a,b;
			   a = p[start]; b = p[start+1];
			   int i = 0;
			   while (i < num && (points[i].x != b.x || points[i].y != b.y || points[i+1].x != a.x || points[i+1].y != a.y)) i++;
			   // i == num means the edge was not found.
			   if(i == num) return start;
			   int j = start;
			   for (j = start; j < p.length-1; j++) {
				   a = p[j]; b = p[j+1];
				   System.out.println("country "+c.name+", i="+i+", num="+num);
				   if (points[i].x != b.x || points[i].y != b.y || points[i+1].x != a.x || points[i+1].y != a.y) return j;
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

		   /**
		    * The neighbor right after the blue parent edge; frame countries other than B return
		    * null.
		    */
		   public Country nextToBlue()
		   {
			   if (isSpecial && !name.equals("B")) return null;
			   return blueOut.next.target;
		   }
		   
		   /**
		    * The neighbor right before the green parent edge; frame countries other than B return
		    * null.
		    */
		   public Country prevToGreen(){
			   if (isSpecial && !name.equals("B")) return null;
			   return greenOut.prev.target;
		   }
		   
		   /**
		    * Registers each of the four T-shape pieces with its segments.
		    */
		   public void populateSegments() {
			   base.populateSegments();
			   Stump.populateSegments();
			   leftB.populateSegments();
			   rightB.populateSegments();
		   }
		   
		   /**
		    * Inserts e before the current head, which is the end of the cycle, and makes e the
		    * head: from a, b, c the traversal becomes e, a, b, c. An empty list becomes e alone.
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

		   /**
		    * Same insertion but the head stays where it was, so from a, b, c the traversal becomes
		    * a, b, c, e.
		    */
		   public void addNeighborAtEnd(HalfEdge e)
		   {
			   addNeighborAtBeginning(e);
			   neighbors = e.next;

		   }
		   
		   
	}
	
	
	/*==========Class for Rectangular Segment===========*/
	public class RectangularCountry extends Country{
		/**
		 * The country this rectangle is part of, and its role in that country's layout.
		 */
		public Country belongTo;
		public int type;
		
		/**
		 * Sides of the rectangle; recomputeBoundary reads them from the four segments.
		 */
		public double leftX;
		public double bottomY;
		public double rightX;
		public double topY;
		/**
		 * Segments on which the four sides lie.
		 */
		public Segment leftS;
		public Segment rightS;
		public Segment topS;
		public Segment bottomS;
		
		/**
		 * Multiplier in getPressure; 1 unless set.
		 */
		public double pressureFactor;


		/**
		 * Stores the sides and builds the polygon at once; the implicit Country() call leaves it
		 * with no neighbors.
		 */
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
		

		/**
		 * Vertical segments give x (left, right) and horizontal ones give y (bottom, top).
		 */
		public RectangularCountry(Country parent, int t, Segment left, Segment right, Segment top, Segment bottom) {
			this(parent, t, left.coordinate, bottom.coordinate, right.coordinate, top.coordinate);
			leftS = left;
			rightS = right;
			topS = top;
			bottomS = bottom;
		}
		
		/**
		 * Prints the owner and type of each side's segment, or null when a segment has no owner.
		 */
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
	
		/**
		 * Corners in order lower-left, upper-left, upper-right, lower-right, closed; setBoundary
		 * also updates the inherited box.
		 */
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
		
		/**
		 * Re-reads the side coordinates from the segments, so moving a segment and calling this
		 * updates the rectangle.
		 */
		public void recomputeBoundary() {
			leftX = leftS.coordinate;
			rightX = rightS.coordinate;
			topY = topS.coordinate;
			bottomY = bottomS.coordinate;
			computeRectangularBoundary();
		}

		
		/**
		 * Finds, for each side, a segment at the same coordinate whose range covers that side,
		 * then registers the rectangle with all four.
		 */
		public void findSegments(ArrayList<Segment> segments) {
			for (int i=0; i<segments.size(); i++) {
				// type below 1 is handled as a vertical segment (coordinate is x, range in y),
				// anything else as horizontal.
				if (segments.get(i).type<1) {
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
			// A missing side is reported here; populateSegments below needs all four.
			if (leftS == null) System.out.println("null leftS for country: "+belongTo.name);
			if (rightS == null) System.out.println("null rightS for country: "+belongTo.name);
			if (topS == null) System.out.println("null topS for country: "+belongTo.name);
			if (bottomS == null) System.out.println("null bottomS for country: "+belongTo.name);
			populateSegments();
		}   
		
		/**
		 * Vertical sides add this rectangle on their inner side: left segment to its right, right
		 * segment to its left; horizontal sides likewise with top to its left and bottom to its
		 * right.
		 */
		@Override
		public void populateSegments() {
			leftS.addToRight(this);
			rightS.addToLeft(this);
			topS.addToLeft(this);
			bottomS.addToRight(this);
		 }
		
		/**
		 * True when the rectangles share part of a side with positive length: x 0..1 and 1..2 with
		 * y ranges 0..2 and 1..3 touch, while ranges 0..1 and 1..2 meet only at a corner and do
		 * not.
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
		
		/**
		 * Width times height, computed from the side coordinates.
		 */
		public double getArea() {
			return (rightX-leftX)*(topY-bottomY);
		}
		
		public double width() {
			return rightX-leftX;
		}
		
		public double height() {
			return topY-bottomY;
		}
		
		/**
		 * Weight per unit area times the factor: weight 10 on area 5 with factor 1 gives 2.
		 */
		public double getPressure()
		{
			return pressureFactor*cartWeight/getArea();
		}
	}
	
	/*==========Half-Edge class=========*/
	public class HalfEdge{
		/**
		 * Directed link from source to target; source's list holds it.
		 */
		public Country source,target; // the source and target of the half edge
		/**
		 * Neighbors in source's cyclic list.
		 */
		public HalfEdge next;
		public HalfEdge prev; //the next/prev of the half edge in the set of source
		/**
		 * The opposite half-edge, in target's list.
		 */
		public HalfEdge pair; //the other half edge on the same edge
		/**
		 * Used by triangulate to mark edges already placed on a triangle.
		 */
		public boolean touched; //is this half edge touched in the algorithm?

		/**
		 * Schnyder color: 1 blue, 2 green, 3 red when target is source's parent; the pair carries
		 * the negative; 0 means uncolored.
		 */
		public int color;
		
		//points that has degree 2 in segmentation problem
		public int[] startIndex;
		public int[] endIndex;
		/**
		 * Number of used entries in startIndex and endIndex, which findAllPaths allocates with
		 * room for 10.
		 */
		public int numIndex = 0;
		
		/**
		 * Set when a simplification of this border crossed another path.
		 */
		public boolean crossing = false;
		
		/**
		 * A new edge is unlinked and uncolored; callers set next, prev and pair.
		 */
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
			// Returns the path whose first and last vertices have these exact coordinates on
			// source's ring, or -1.
			Coordinate[] points = source.getBoundary().getExteriorRing().getCoordinates();
			for (int i = 0; i < numIndex; i++) {
				if (points[startIndex[i]].x == start.x && points[startIndex[i]].y == start.y && points[endIndex[i]].x == end.x && points[endIndex[i]].y == end.y) return i;
			}
			return -1;
		}
		
		/**
		 * Splits a random shared path at its middle vertex on both sides of the border, retrying
		 * when the chosen path has no interior vertex.
		 */
		public void addControlPoint() {
			int r = (int) Math.floor(Math.random()*numIndex);
			Coordinate[] points = source.boundary.getExteriorRing().getCoordinates();
			int num = points.length-1;
			System.out.println("r="+r);
			// Same interior-vertex test and wrap-around midpoint as Country.addControlPoint.
			if(endIndex[r]-startIndex[r] != 1 && !(startIndex[r]==num-1 && endIndex[r]==0)) {
				int index = (startIndex[r]+endIndex[r])/2;
				if(startIndex[r]>endIndex[r]) index = (num/2+index)%num;
				insertControPoint(r,index);
				// The pair's copy of path r runs from r's old end back to its start, so it is
				// found with the end of the newly added piece and r's start; the split point is
				// found on the pair's ring by coordinates.
				pair.insertControPoint(pair.whichIndex(points[endIndex[numIndex-1]], points[startIndex[r]]), findPairOfPoint(index));
			}
			else addControlPoint();
		}
		
		//insert control point
		public void insertControPoint(int r, int index)
		{
			// Splits path r at index into [start, index] and a new [index, end] and makes the
			// vertex a corner on source's ring.
			source.isDeg2[index]=false;
			endIndex[numIndex] = endIndex[r]; startIndex[numIndex] = index;
			endIndex[r] = index;
			numIndex++;
		}
		
		
		//find index of point that has same coordinate as the point of k-th index in source in target
		public int findPairOfPoint(int index)
		{
			// Index on target's ring with the same coordinates as vertex index on source's ring,
			// or -1.
			Coordinate[] points1 = source.getBoundary().getExteriorRing().getCoordinates();
			Coordinate[] points2 = target.getBoundary().getExteriorRing().getCoordinates();
			for (int i = 0; i<points2.length-1; i++)
				if (points1[index].x == points2[i].x && points1[index].y == points2[i].y) return i;
			return -1;
		}
		
		//compute the boundary length of the edge
		public double lengthBoundary()
		{
			// Length of the shared border, summing segment lengths over the components of the two
			// polygons' intersection.
			Polygon p = source.getBoundary();
			Polygon q = target.getBoundary();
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
			// Feasible when no crossing is recorded and some path has an interior vertex; paths
			// passing vertex 0 have end < start and do not count.
			if(crossing) return false;
			for (int i = 0; i < numIndex; i++)
				if(endIndex[i]-startIndex[i] > 1) return true;
			return false;
		}
		
		// get the angle in radians that defines the position of target related to source, 0 means east, 0.5 pi means north
		public double getAngle() {
			// JTS LineSegment.angle is atan2 of the centroid difference, so a target centroid
			// straight south gives -π/2.
			LineSegment seg = new LineSegment(source.getBoundary().getCentroid().getCoordinate(),target.getBoundary().getCentroid().getCoordinate());
			double angle = seg.angle();
			return angle;
		}
	} // end of HalfEdge class
    

} // end of MapTopology class
