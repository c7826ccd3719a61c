package graph;
import algorithms.douglasp;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class MapTopology {
	public static final double MIN_VAL = 0.01;
	public static final int MAX_ATT = 100;
	
	public String path;
	public int numCountries;
	public int numAttribute;
	public boolean framed = false;
	public boolean sorted = false;
	public boolean triangulated = false;
	public boolean schnydered = false;
	public boolean seaFramed = false;
	
	public boolean foundPaths = false;
	
	// the countries of the map
	public ArrayList<Country> countries; 
	public Country L;
	public Country T;
	public Country R;
	public Country B;
	public Country redRoot;
	public Country blueRoot;
	public Country greenRoot;
	public Country LSea;
	public Country RSea;
	
	public Polygon exterior; // the exterior of the map
	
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
	public int attInt;
	public int attDouble;
	public int attString;
	public CoordinateList deg2Points;
	public int [] deg2C1;
	public int [] deg2C2;
	
	public int rand1;
	public int rand2;
	public int fixedRand1 = -1;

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

		// The arrays have room for MAX_ATT entries, but only ID (integer) and Name (string) are
		// filled.
		attributeIndex = new int[100];
		attributeNames = new String[100];
		attributeTypes = new AttributeType[100];
		attributeIndex[0]=0;
		attributeNames[0]="ID";
		attributeTypes[0]=AttributeType.INTEGER;
		attributeIndex[1]=1;
		attributeNames[1]="Name";
		attributeTypes[1]=AttributeType.STRING;
		
		try {
			BufferedReader r = new BufferedReader(new FileReader(file));

			if (r == null) {
				System.out.println("null file");
			}
			int colScheme = -1;

			// read in the first line for the number of countries
			numCountries = Integer.parseInt(r.readLine());
			countries = new ArrayList<Country>(3 * numCountries);

			for (int i = 0; i < numCountries; i++) {
				// get the first line of the info for one country.
				String name = r.readLine();
				
				StringTokenizer token = new StringTokenizer(name);
				String idStr = token.nextToken();
				int index = Integer.parseInt(idStr);
				String numStr = token.nextToken();
				int num = Integer.parseInt(numStr);
								
				String colorStr = token.nextToken();
				
				// The line holds an id, a point count, an optional "#"-prefixed colour token and
				// then the name. The added 3 (or 2) counts the single separators, so the name
				// starts after them. A line with no text past the tokens gives an empty name.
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
				// Appends the first point when the ring is not already closed, as required by
				// createLinearRing.
				list.closeRing();
				// add a new country to the container
				GeometryFactory factory = new GeometryFactory();
				// ArrayList.add(index, ...) throws if index exceeds the current size. Ids must run
				// so that each one is at most the number of countries already read, for example 0,
				// 1, 2 in order.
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
				countries.get(index).setAttribute(0, index);
				countries.get(index).setAttribute(1, name);

				if (colorStr.startsWith("#"))
					countries.get(index).colorScheme=colorStr.substring(1);
			} // end for loop on numCountries
			ComputeEnvelop();
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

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

		// Only DOUBLE, INTEGER and STRING attributes are kept. This first pass counts them so the
		// arrays below can be sized exactly.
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
			Country c = new Country(feat, attributeIndex, i+1);

			// An invalid feature is skipped and i is held back, so valid countries receive
			// consecutive ids starting at 1.
			if (c.valid)
				countries.add(c);
			else i--;

			i++;
		}
		// With no valid countries the envelope is never computed.
		if (countries.size()==0){
			System.out.println("No valid countries!!!!");
			return;
		}
		ComputeEnvelop();
	}

	// duplicates a map by copying the adjacency structure
	public MapTopology(MapTopology map) {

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

			// Special frame countries are rebuilt from their name rather than copied, and the L,
			// T, R and B references are pointed at the new objects.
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
			Country c = countries.get(i);
			HalfEdge pointer=c.neighbors;

			for (int j=0; j<c.numNeighbor; j++){
				int index = findIndex(pointer.target.name);
				// Pairs are linked only from the later country to an earlier one, whose half-edges
				// already exist, so each pair is linked exactly once in both directions.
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

		ComputeEnvelop();
	}

	// finds the average number of points per country
	public double getAvPointPerCountry(){
		double sum =0;

		double numReal = 0;
		for (int i=0; i<numCountries; i++)
			if (!countries.get(i).isdummy&&!countries.get(i).isSpecial){
				// The closing coordinate repeats the first one, so 1 is subtracted. With no real
				// countries the result is 0/0, which is NaN.
				sum+=countries.get(i).getBoundary().getExteriorRing().getNumPoints()-1;
				numReal+=1;
			}

		return sum/(numReal);
	}

	// copies the crossing flags from a map with the same structure
	public void setCrossings(MapTopology m){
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

	public double [][] reversePath(double [][] path){

		double [][] newPath = new double[path.length][2];

		for (int i=0; i<path.length; i++){
			newPath[i][0]=path[path.length-i-1][0];
			newPath[i][1]=path[path.length-i-1][1];
		}
		return newPath;
	}

	public double [][] copyPath(double [][] path){

		double [][] newPath = new double[path.length][2];

		for (int i=0; i<path.length; i++){
			newPath[i][0]=path[i][0];
			newPath[i][1]=path[i][1];
		}
		return newPath;
	}

	public int getCountryAtClick(double x, double y){
		for (int i=0; i<numCountries; i++)
			if (!countries.get(i).isSpecial && !countries.get(i).isdummy && countries.get(i).isInside(x, y))	
					return i;
		return -1;
	}
	
	public void addControlPointAtClick(double x, double y){
		
		int minIndex = -1;
		int minCountry = -1;
		double minDist = Double.MAX_VALUE;
		
		for (int i=0; i<numCountries; i++){
			Country c = countries.get(i);
			if (!c.isdummy && !c.isSpecial){	
				Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
				// The last coordinate duplicates the first and is skipped. Squared distance is
				// enough for finding the minimum.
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
		// With no real countries minCountry stays -1 and get(-1) throws.
		countries.get(minCountry).addControlPointAtClick(minIndex, true);
	}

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
	
	public boolean checkAreaRatio(double min, double max){
		for (int i=0; i<numCountries; i++){
			Country c1 = countries.get(i);
			if (!c1.isdummy && !c1.isSpecial){
				for (int j=1;j<numCountries; j++){
					// With no fixed country, each unordered pair is tested once (j >= i).
					// Otherwise only pairs with fixedRand1 are tested. The ratio is taken as
					// larger over smaller, so it is always at least 1, and both bounds are
					// exclusive.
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
	
	public boolean checkAreaRatioNeighbor(double min, double max, boolean nbr){
		
		for (int i=0; i<numCountries; i++)
			countries.get(i).cIndex=i;
		
		for (int i=0; i<numCountries; i++){
			Country c1 = countries.get(i);
			if (!c1.isdummy && !c1.isSpecial){
				for (int j=1;j<numCountries; j++){
					if (i!=j && (fixedRand1!=-1||j >=i)&&(fixedRand1==-1||j==fixedRand1)){
						Country c2 = countries.get(j);
						// Pairs count only when their neighbor relation equals nbr.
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
	 * Loops until a pair is found whose larger-over-smaller area ratio lies in [min, max],
	 * inclusive. It never returns if no such pair exists. A true result from checkAreaRatio with
	 * the same bounds means such a pair exists.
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
	
	public void getRandomNeighbor(double min, double max, boolean nbr){
		
		for (int i=0; i<numCountries; i++)
			countries.get(i).cIndex=i;
		
		// Never returns unless some qualifying pair has the requested neighbor relation.
		// checkAreaRatioNeighbor tests for that.
		while (true){
			getRandomPair(min, max);
			if (countries.get(rand1).isNeighbor(countries.get(rand2))==nbr)
				break;
		}
	}
	
	// schematizes the border of a half-edge and checks the reduced path for new crossings
	public void schematizeOne(HalfEdge edge, double percent){
		
		// Border index ranges come from findAllPaths, which runs only once per map.
		if (!foundPaths)
			findAllPaths();
		
		if (edge.source.isdummy || edge.source.isSpecial || edge.target.isdummy || edge.target.isSpecial){
			System.out.println("edge with a dummy country; not schematized");
			return;
		}
		Country c = edge.source;
		for (int l=0; l<edge.numIndex; l++){
			Coordinate[] points = c.getBoundary().getExteriorRing().getCoordinates();
			double [][] path;
			// When endIndex is not greater than startIndex the border wraps past the ring's seam.
			// If the two are equal, the path covers the whole ring and returns to the start point.
			if (edge.endIndex[l]>edge.startIndex[l])
				path = new double[edge.endIndex[l]-edge.startIndex[l]+1][2];
			else
				path = new double[edge.endIndex[l]-edge.startIndex[l]+points.length][2];
			for (int k=0; k<path.length; k++){
				// A closed ring repeats its first coordinate at the end, so indices wrap modulo
				// points.length-1. For example, with 10 coordinates, startIndex 7 and endIndex 2,
				// the path has 2-7+10 = 5 entries, taken from indices 7, 8, 0, 1, 2.
				path[k][0]=points[(k+edge.startIndex[l])%(points.length-1)].x;
				path[k][1]=points[(k+edge.startIndex[l])%(points.length-1)].y;
			}
			// A path of one or two points has nothing to simplify.
			if (path.length>2){
				double [][] newPath = douglasp.simplyfyPolygons1(copyPath(path), percent);
				// A null result means the simplified path would create a crossing. The border is
				// then left unchanged and both half-edges are flagged as crossing.
				double [][] out = checkForCross(path, newPath, percent, 0);

				if (out!=null){
					System.out.println("replacing path between countries "+c.name+" and "+edge.target.name);
					HalfEdge pair = edge.pair;
					// The pair half-edge runs along the same border in the opposite direction. The
					// reversed path is matched to one of the pair's index ranges by its two
					// endpoints.
					double [][]newPath2=reversePath(out);
					
					int index=pair.whichIndex(new Coordinate(newPath2[0][0],newPath2[0][1]), new Coordinate(newPath2[newPath2.length-1][0],newPath2[newPath2.length-1][1]));
					if (index==-1){
						System.out.println("not found endpoints "+new Coordinate(newPath2[0][0],newPath2[0][1])+" and "+new Coordinate(newPath2[newPath2.length-1][0],newPath2[newPath2.length-1][1])+" in half edge from "+pair.source.name+" to "+pair.target.name);
						edge.crossing=true;
						edge.pair.crossing=true;
					} else {
						// Both countries are rewritten with the same points so the shared border
						// stays identical on each side. If the endpoints are not found, neither
						// side is changed.
						c.replacePath(out, edge.startIndex[l], edge.endIndex[l]);
						pair.source.replacePath(newPath2, pair.startIndex[index], pair.endIndex[index]);
					}
				} else {
					edge.crossing=true;
					edge.pair.crossing=true;
				}
			}
		}
	}

	// schematizes the outer borders of a country and checks the reduced path for new crossings
	public void schematizeOne(Country c, double percent){
		
		if (!foundPaths)
			findAllPaths();
		
		if (c.isdummy || c.isSpecial){
			System.out.println("dummy country : not schematized");
			return;
		}
		// External borders lie on the outer face and are shared with no neighbor. Only this
		// country's ring is rewritten.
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
			System.out.println("check point 1");
			if (path.length>2){
				double [][] newPath = douglasp.simplyfyPolygons1(copyPath(path), percent);
				System.out.println("check point 2");
				this.printPath(path);
				double [][] out = checkForCross(path, newPath, percent, 0);
				System.out.println("check point 3");
				if (out!=null){
					System.out.println("replacing path in the outerface for country "+c.name);
					c.replacePath(out, c.startExternal[j], c.endExternal[j]);
				} else {
					c.crossing=true;
				}
			}
		}
	}
	
	// new schematize for whole map  
	public void schematizeAllNew(double percent){
		if (!foundPaths)
			findAllPaths();
		
		for (int i=0; i<numCountries; i++)
			countries.get(i).cIndex=i;
		
		for (int i=0; i<numCountries; i++){
			Country c = countries.get(i);
			this.schematizeOne(c, percent);
			
			HalfEdge edge = c.neighbors;
			for (int j=0; j<c.numNeighbor; j++){
				// Each shared border is schematized once, from the country with the lower cIndex.
				// cIndex must therefore be set to list position before this loop.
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
		if (!foundPaths)
			findAllPaths();
		
		for (int i=0; i<numCountries; i++)
			countries.get(i).cIndex=i;
		
		for (int i=0; i<numCountries; i++){
			Country c = countries.get(i);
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
				// Each shared border is processed once, from the country with the higher cIndex.
				// Unlike schematizeOne, a rejected simplification sets no crossing flag here.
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

							if (out!=null){
								System.out.println("replacing path between countries "+c.name+" and "+edge.target.name);
								HalfEdge pair = edge.pair;
								double [][]newPath2=reversePath(out);
								
								int index=pair.whichIndex(new Coordinate(newPath2[0][0],newPath2[0][1]), new Coordinate(newPath2[newPath2.length-1][0],newPath2[newPath2.length-1][1]));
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
}
