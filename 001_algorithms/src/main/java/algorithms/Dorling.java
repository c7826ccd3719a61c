/*
 * Builds a Dorling-style cartogram, in which each real country (neither dummy nor special) becomes
 * a circle whose area is proportional to its weight. Overlapping circles are pushed apart while
 * each is pulled back toward its original centroid. `map` keeps the input geometry and `cart`
 * receives the circles. `runDorling` does this in Java, while `runDorling_old` writes an input
 * file, runs an external executable and reads its circles back. The remaining methods score `cart`
 * against `map` by area error, pairwise order, direction change, aspect ratio and shape
 * similarity, the last through temporary files read by external scripts or
 * `findintersection.comparePolygons`.
 */
package algorithms;

import GUI.CartogramFrame;

import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class Dorling implements GenericCartogram{

    /**
     * Both fields are built from the same source topology, so index i names the same country in
     * each; every comparison method below pairs `cart.countries.get(i)` with
     * `map.countries.get(i)` on that basis.
     */
    public MapTopology map;
    public MapTopology cart;
    public CartogramFrame draw;
    public String weightName;
    public int attributeIndex;
    /**
     * Upper bound on relaxation passes in runDorling; the loop stops sooner once a whole pass
     * finds no overlapping pair.
     */
    public int iterNo = 20000;
    /**
     * Number of segments per circle polygon; splitCircle produces numPart+1 coordinates, for
     * example 251 with the default.
     */
    public int numPart = 250;
    /**
     * Fraction of each pair's overlap removed per collision; multiplied by ratio it also gives the
     * per-pass pull toward the original centroid, 0.1*0.02 = 0.002 with the defaults.
     */
    public double alpha = 0.1;
    public double ratio = 0.02; //the ratio of alpha for (x0-x)
    
    /**
     * Copies the topology twice so `cart` can be reshaped while `map` stays as the reference, and
     * loads weight attribute a_index into both copies before any run or error method reads
     * cartWeight.
     */
    public Dorling(MapTopology m, String wName, int a_index){
        map = new MapTopology(m);
        cart = new MapTopology(m);
        weightName = wName;
        attributeIndex = a_index;

        for (int i=0; i<cart.numCountries; i++){
            map.countries.get(i).setCartogramWeight(a_index);
            cart.countries.get(i).setCartogramWeight(a_index);
        }
        if (ShapeToMap.IS_DRAWN == true)
        	draw = new CartogramFrame(this);
    }
    
    public void runDorling_old(){
    	writeInputForDorling("tempFiles/input.txt");
    	writeAdditionalInput("tempFiles/"+constructTitle());
    	System.out.println("input writing done");
    	// Passes numCountries+1 because the input file numbers countries from 1 and reserves 0 for
    	// the sea, then passes the iteration limit.
    	RunCommand.runWithoutOutput("./executables/dorling ./tempFiles/input.txt ./tempFiles/output.txt " + (map.numCountries+1) +" "+iterNo);
    	System.out.println("now reading countries");
    	readCountries("./tempFiles/output.txt");
    	
    	//rescale it to fit the original
    	cart.adjustCoordinate(map, false);
    	if (ShapeToMap.IS_DRAWN == true){
    		draw.loadMap(cart);
    		draw.refresh();
    	}
    }
    
    /**
     * x, y and rad are indexed like `cart.countries`; dummy and special entries are not read and
     * keep their existing boundaries.
     */
    public void reComputeCountries(double[] x, double[] y, double[] rad){
    	GeometryFactory factory = new GeometryFactory();
    	for (int i=0; i<cart.numCountries; i++){
    		if (cart.countries.get(i).isdummy == false && cart.countries.get(i).isSpecial == false){
    			CoordinateList points = splitCircleToList(x[i], y[i], rad[i]);
    			// LinearRing needs at least 4 coordinates. A zero radius collapses every point
    			// into one because repeats are dropped, so that country keeps its shape.
    			if (points.toCoordinateArray().length < 4) continue;
    			cart.countries.get(i).setBoundary(factory.createPolygon(factory.createLinearRing(points.toCoordinateArray()), null));
    		}
    	}
    }
    
    public void runDorling(){
    	writeAdditionalInput("tempFiles/"+constructTitle());
    	
    	double[] x0 = new double[map.numCountries]; //old x
    	double[] y0 = new double[map.numCountries]; //old y
    	double[] x = new double[map.numCountries]; //new x
    	double[] y = new double[map.numCountries]; //new y
    	double[] rad = new double[map.numCountries]; //radius
    	
    	boolean run = true; //indicates whether continue the interactions
    	double maxW = 0;
    	double maxA = 0;
    	double totW = 0;
    	double totA = 0;
    	
    	//find the total values;
    	for (int i=0; i<cart.numCountries; i++){
    		// Totals cover only real countries so that the radii computed below share out exactly
    		// their combined area.
    		MapTopology.Country c = cart.countries.get(i);
    		if (c.isdummy == false && c.isSpecial == false){
    			if (c.cartWeight > maxW) maxW = c.cartWeight;
    			totW += c.cartWeight;
    			if (c.getBoundary().getArea() > maxA) maxA = c.getBoundary().getArea();
    			totA += c.getBoundary().getArea();
    		}
    	}
    	
    	//assign original x and y, new x and y, and the radius to circles
    	for (int i=0; i<cart.numCountries; i++){
    		MapTopology.Country c = cart.countries.get(i);
    		if (c.isdummy == false && c.isSpecial == false){
    			x0[i] = c.getBoundary().getCentroid().getCoordinate().x;
    			y0[i] = c.getBoundary().getCentroid().getCoordinate().y;
    			x[i] = x0[i];
    			y[i] = y0[i];
    			// Chosen so pi*r^2 = weight*totA/totW, which makes all circles together cover
    			// totA; for example totA=100, totW=50 and weight 10 give area 20 and r =
    			// sqrt(20/pi), about 2.52.
    			rad[i] = Math.sqrt(c.cartWeight*(totA/totW)/Math.PI);
    		}
    	}
    	
    	// run is reset at the start of each pass and set again by any overlap, so one pass with no
    	// collisions ends the loop.
    	for (int itter = 0; itter<iterNo && run; itter++){
    		run = false;
    		double k = alpha;
    		double kg = k*ratio;
    		for (int i=0; i<map.numCountries; i++){
    			MapTopology.Country c = map.countries.get(i);
    			if (c.isdummy == false && c.isSpecial == false){
        			// Moves the centre a fixed fraction of the way home; with kg=0.002 a centre
        			// 100 units from its centroid moves 0.2 units back.
        			x[i] += (x0[i] - x[i])*kg;
        			y[i] += (y0[i] - y[i])*kg;
        			
    				// Each unordered pair is visited once per pass, and positions change in place,
    				// so later pairs in the same pass already see the moved circles.
    				for (int j=i+1; j<map.numCountries; j++){
            			MapTopology.Country other = map.countries.get(j);
            			if (other.isSpecial == true || other.isdummy == true) continue;
    					double dx = x[i] - x[j];
    					double dy = y[i] - y[j];
    					double l = Math.sqrt(dx*dx+dy*dy);
    					double d = rad[i]+rad[j];
    					if (l < d){
    						run = true;
    						// l becomes a negative scale k*(l-d)/l, so each centre moves k*(d-l)
    						// along the joining line, away from the other; for d=10, l=8 and k=0.1
    						// each moves 0.2 and the distance grows to 8.4.
    						l = (k*(l - d))/l;
    						x[i] = x[i] - dx * l;
    						y[i] = y[i] - dy * l;
    						x[j] = x[j] + dx * l;
    						y[j] = y[j] + dy * l;
    					}
    				}
    			}
    		}
    	}
    	System.out.println("finished");
    	
    	//compute the output boundaries
    	reComputeCountries(x, y, rad);
    	if (ShapeToMap.IS_DRAWN == true){
    		draw.loadMap(cart);
    		draw.refresh();
    	}

    }
    
    /**
     * Keeps only the text after the last slash or backslash; for example a path of data/usa with
     * weight pop gives usa-pop-input.json.
     */
    public String constructTitle(){
    	String title = map.path+"-"+weightName+"-"+"input.json";
		int last = Math.max(title.lastIndexOf("/"), title.lastIndexOf("\\"));
		return title.substring(last+1);
    }
    
    /**
     * Writes a GeoJSON FeatureCollection with one Point feature per real country, whose id is its
     * array index and whose properties are its name and weight. It also stores each country's
     * index in cIndex.
     */
    public void writeAdditionalInput(String fileName){
    	int real = 0;
		int tReal = 0;
		NumberFormat f = NumberFormat.getInstance();
   		// Without grouping, a weight of 12345 is written as 12345 rather than 12,345, which would
   		// break the JSON number.
   		f.setGroupingUsed(false);
		if (!map.sorted) map.sortNeighbors();
		for (int i=0; i<map.numCountries; i++){
			MapTopology.Country c = map.countries.get(i);
			c.cIndex = i;
			// The real-country count is needed beforehand so a comma goes between features but not
			// after the last one.
			if (c.isdummy == false && c.isSpecial == false) tReal++;
		}
		
		try{
			BufferedWriter w = new BufferedWriter(new FileWriter(fileName));
			w.write("{\"type\":\"FeatureCollection\",\"features\":[");
			w.newLine();
			for (int i=0; i<map.numCountries; i++){
				MapTopology.Country c = map.countries.get(i);
				if (c.isdummy == true || c.isSpecial == true) continue;
				
				if (c.touchSea == true){
					c.rotateAfterSea();
				}
				
				real++;
				w.write("{\"type\":\"Feature\",\"id\":\""+i+"\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[");
		    	w.write(c.getCenter().x+","+c.getCenter().y);
		    	w.write("]},\"properties\":{\"name\":\""+c.name+"\",\""+weightName+"\":"+f.format(c.cartWeight)+"}}");
		    	if (real < tReal)
		    		w.write(",");
		    	w.newLine();
			}
			w.write("]}");
			w.newLine();
			w.close();
		}
		catch (IOException e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * One line per real country: weight, center x and y, the number of border entries, then pairs
     * of neighbour number and shared boundary length. Neighbours must be sorted first, and cIndex
     * must be set before any line is written, because neighbour numbers are read from it.
     */
    public void writeInputForDorling(String fileName){
		if (!map.sorted) map.sortNeighbors();
		for (int i=0; i<map.numCountries; i++)
			map.countries.get(i).cIndex = i; //cIndex stores the index in the array

		try{
		    BufferedWriter w = new BufferedWriter(new FileWriter(fileName));

		    for (int i=0; i<map.numCountries; i++){
		    	MapTopology.Country c = map.countries.get(i);
		    	if (c.isdummy == true || c.isSpecial == true)
					continue;
		    	
				if (c.touchSea == true){
					c.rotateAfterSea();
				}
			    
		    	w.write(c.cartWeight+"");
		    	
		    	w.write(" "+c.getCenter().x+" "+c.getCenter().y);
		    	
		    	// A sea-touching country gets one extra entry for its coastline, written after the
		    	// land neighbours.
		    	if (c.touchSea == true)
		    		w.write(" "+(c.numNeighbor+1));
		    	else
		    		w.write(" "+(c.numNeighbor));

			    double slen = 0.0;
			    MapTopology.HalfEdge ed = c.neighbors;
			    for (int j=0; j<c.numNeighbor; j++){
			    	double len = ed.lengthBoundary();
					slen += len;
					// Neighbour numbers are cIndex+1, leaving 0 free for the sea entry below.
					w.write(" "+(ed.target.cIndex+1)+" "+len);
					ed = ed.next;
			    }
				if (c.touchSea == true){
					// Coastline length is whatever part of the perimeter is not shared with a
					// listed neighbour.
					double len = c.lengthBoundary() - slen;
					w.write(" 0 "+len);
				}
				w.newLine();
		    }
		    w.close();
		} catch (IOException e){ e.printStackTrace(); }
    }

    /**
     * Skips two header lines, then reads one line per real country in array order, so the file
     * must list them in the same order writeInputForDorling wrote them. Of each line's tokens, the
     * first three are ignored and the last three are radius, x and y.
     */
    public void readCountries(String file){
    	try{
    		BufferedReader r = new BufferedReader(new FileReader(file));
    	    GeometryFactory factory = new GeometryFactory();
    	    r.readLine();
    	    r.readLine();
    	    for (int i=0; i<cart.numCountries; i++){
    	    	if (map.countries.get(i).isdummy == true || map.countries.get(i).isSpecial == true) continue;
    	    	StringTokenizer token = new StringTokenizer(r.readLine());
    	    	Double.parseDouble(token.nextToken());
    	    	Double.parseDouble(token.nextToken());
    	    	token.nextToken();
    	    	double rad = Double.parseDouble(token.nextToken());
    	    	double x = Double.parseDouble(token.nextToken());
    	    	double y = Double.parseDouble(token.nextToken());
    	    	Coordinate[] points = splitCircle(x, y, rad);
    	    	cart.countries.get(i).setBoundary(factory.createPolygon(factory.createLinearRing(points), null));
    	    }
    	    r.close();
    	}catch(IOException e){ e.printStackTrace(); }
    }
    
    /**
     * Samples angles 2*pi*i/numPart for i = 0..numPart, so the final sample is taken at angle
     * 2*pi, where the circle returns to its start.
     */
    public Coordinate[] splitCircle(double cenx, double ceny, double rad){
		Coordinate[] points = new Coordinate[numPart+1];
		for (int i=0; i<=numPart; i++){
			double x = cenx + rad * Math.cos(2*i*Math.PI/numPart);
			double y = ceny + rad * Math.sin(2*i*Math.PI/numPart);
			points[i] = new Coordinate(x, y);
		}
		return points;
    }
    
    /**
     * add with false drops a point equal to the previous one, and closeRing appends the first
     * point if the last differs. This is why a zero radius leaves too few points for
     * reComputeCountries.
     */
    public CoordinateList splitCircleToList(double cenx, double ceny, double rad){
		CoordinateList points = new CoordinateList();
		for (int i=0; i<=numPart; i++){
			double x = cenx + rad * Math.cos(2*i*Math.PI/numPart);
			double y = ceny + rad * Math.sin(2*i*Math.PI/numPart);
			points.add(new Coordinate(x, y), false);
		}
		points.closeRing();
		return points;
    }
    
    /**
     * Scales area into weight units by totalWeight/totalArea. In mode 0 the error is
     * (scaled-weight)/weight: area 2 with totals 100/10 gives 20 against weight 25, an error of
     * 0.2. In other modes an oversized country is measured in area units relative to its own area
     * instead: area 3 against an expected 2.5 gives 0.5/3, about 0.167.
     */
    public double computeErrorForCountry(MapTopology.Country c, int mode){
		double error;
		if (mode == 0)
	    error = ((c.getBoundary().getArea() * (cart.totalWeight()/cart.totalArea())) - c.cartWeight)/c.cartWeight;
		else{
			if (((c.getBoundary().getArea()) * (cart.totalWeight()/cart.totalArea())) < c.cartWeight) //less than the population
				error = ((c.getBoundary().getArea() * (cart.totalWeight()/cart.totalArea())) - c.cartWeight)/c.cartWeight;
			else
		    	error = ((c.getBoundary().getArea()) - c.cartWeight*(cart.totalArea()/cart.totalWeight()))/(c.getBoundary().getArea());
		}
		return Math.abs(error);	    
    }
      
    @Override
    public double computeError(int type, int mode){
    	double acc = 0.0;
    	int realCountry = 0;
    	double totalA = 0;
    	double totalW = 0; 
    	

    	for (int i=0; i<cart.numCountries; i++){
    		if (cart.countries.get(i).isSpecial == true || cart.countries.get(i).isdummy == true) continue;
    		totalA += cart.countries.get(i).getBoundary().getArea();
    		totalW += cart.countries.get(i).cartWeight;
    	}    	
    

    	for (int i=0; i<cart.numCountries; i++){
    		MapTopology.Country c = cart.countries.get(i);
    		if (c.isdummy == true || c.isSpecial == true) continue;
    		realCountry++;
			double error = computeErrorForCountry(c, mode);
			if (type == 0){//MAX
				if (error > acc) acc = error;
			}
			else if (type == 1) acc += error;//average
			else acc += error*error;//RMS
    	}
    	if (type == 0)
    		return acc;
    	else if (type == 1)
    		return acc/realCountry;
    	else
    		return Math.sqrt(acc/realCountry);
    }

    @Override
    public double computePercentAdjacencies(){
    	return 100.00;
    }
    
    /**
     * For every unordered pair of real countries, checks whether the sign of the centroid
     * difference on each axis agrees between cart and map. Each agreeing axis scores 1 of the
     * pair's 2, so a pair that keeps its x order but flips its y order adds 1 of 2.
     */
    @Override
    public double computePercentPosition(){
	    double total = 0.0;
	    double count = 0.0;
    	
	    for (int i=0; i<cart.numCountries; i++){
	    	MapTopology.Country c1 = cart.countries.get(i);
	    	MapTopology.Country c3 = map.countries.get(i);
	    	if (c1.isdummy == true || c1.isSpecial == true) continue;
	    	for (int j=0; j<i; j++){
			    MapTopology.Country c2 = cart.countries.get(j);
			    MapTopology.Country c4 = map.countries.get(j);
			    if (c2.isdummy == true || c2.isSpecial == true) continue;
			    total+=2.0;//for x-axis and y-axis
			    if ((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) == 0 &&
					(c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x) == 0)
			    	count+=1.0;
			    else if ((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) < 0 &&
					     (c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x) < 0)  //c1 left of c2 in both
			    	count+=1.0;
			    else if ((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) > 0 &&
					     (c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x) > 0) //c1 right of c2 in both
			    	count+=1.0;
	
			    // These y tests are separate ifs, but their conditions exclude one another, so at
			    // most one adds to count, just as with the else-if chain used for x.
			    if ((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) == 0 &&
					(c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y) == 0)
			    	count+=1.0;
			    if ((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) < 0 &&
					(c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y) < 0) //c1 below c2 in both
			    	count+=1.0;
			    if ((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) > 0 &&
					(c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y) > 0) //c1 above c2 in both
			    	count+=1.0;    
			}
	    }
		return 100*count/total;
    }
      
    /**
     * Averages, over all pairs of real countries, how much the direction of the line joining their
     * centroids turned between map and cart. Angle.diff gives radians in [0, pi], so the result
     * lies between 0 and 180 degrees.
     */
    @Override
    public double computeAngularPosition(){
	    double totalAngle = 0;
	    double total = 0.0;
	    
	    //for each point in map
	    for (int i=0; i<cart.numCountries; i++){
	    	//compute the angle to others
	    	MapTopology.Country c1 = cart.countries.get(i);
	    	MapTopology.Country c3 = map.countries.get(i);
	    	if (c1.isdummy == true || c1.isSpecial == true) continue;
	    	for (int j=0; j<i; j++){
			    MapTopology.Country c2 = cart.countries.get(j);
			    MapTopology.Country c4 = map.countries.get(j);
			    if (c2.isdummy == true || c2.isSpecial == true) continue;
			    total+=1.0;
			    // Uses the centroid of the boundary ring as a line, not the area centroid used by
			    // computePercentPosition.
			    LineSegment seg = new LineSegment(c1.getBoundary().getExteriorRing().getCentroid().getCoordinate(), c2.getBoundary().getExteriorRing().getCentroid().getCoordinate());
			    double angle = seg.angle();
			    seg = new LineSegment(c3.getBoundary().getExteriorRing().getCentroid().getCoordinate(), c4.getBoundary().getExteriorRing().getCentroid().getCoordinate());
			    totalAngle += Angle.diff(angle, seg.angle());
			}
	    }
	    return 180/Math.PI*totalAngle/total;
    }
      
    @Override
    public double computeAspectRatio(int type){
      	double val = 0.0;
    	double realCountries = 0.0;
    	double acc = 0.0;
	    //compute total
	    for (int i=0; i<cart.numCountries; i++){
	    	if (cart.countries.get(i).isSpecial == true || cart.countries.get(i).isdummy == true) continue;
	    	realCountries++;
	    	val = cart.countries.get(i).aspectRatio();
		    if (val==0.0) System.out.println("Error in computing aspect ratio");
		    if (type == 0){
		    	if (val > acc) acc = val;
		    }
		    else
		    	acc += val;
	    }	    
	    if (type == 0) return acc;
	    else return acc/realCountries;
    }
    
    @Override
    public double computePercentShape(int type){
    	double val = 0.0, sim;
    	double realCountries = 0.0;
    	for (int i=0; i<cart.numCountries; i++){
    		if (cart.countries.get(i).isSpecial == true || cart.countries.get(i).isdummy == true) continue;
    		realCountries++;
    		Polygon p = cart.countries.get(i).getBoundary();
    		Polygon q = map.countries.get(i).getBoundary();
    		if (type < 2) //only dissimilarity uses angle
    			sim = computeDissimilarity(q, p, cart.path, type);
    		else
    			sim = computeShapeOverlap(q, p, cart.path);
    		val += sim;
    		if (sim == -1.0)
    			JOptionPane.showMessageDialog(null, "Error in computing Shape similarity");
    	}
    	if (type < 2){
    		return 50.0*(2.0*Math.PI-(val/realCountries))/Math.PI;
    	}
    	else
    		return 100.0*val/realCountries;
    }
    
    /**
     * Writes the exterior rings of p1 and p2, reversed, to path_model.txt and path_compare.txt as
     * a point count followed by one x y pair per line. It then runs script1 for type 0 or script2
     * otherwise and parses the command's output as the score. Each call overwrites the same two
     * files, so calls sharing a path must not run at the same time.
     */
    public double computeDissimilarity(Polygon p1, Polygon p2, String path, int type){
		try{
		    BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
		    BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
		    //convert polygon to points
		    Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates(); //count-clockwise
		    Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
		    
		    //write number of points
		    w1.write(points1.length+"");
		    w1.newLine();
		    for (int i=0; i<points1.length; i++){
				w1.write(points1[i].x+" "+points1[i].y);
				w1.newLine();
		    }
		    w1.close();		    
		    
		    w2.write(points2.length+"");
		    w2.newLine();
		    for (int i=0; i<points2.length; i++){
				w2.write(points2[i].x+" "+points2[i].y);
				w2.newLine();
		    }
		    w2.close();
		}catch(IOException e){ e.printStackTrace(); }

		//run the command to calculate the score
		String str;
		if (type == 0)
			str = RunCommand.runWithOutput("./src/algorithms/script1 "+path+"_model.txt "+path+"_compare.txt");
    	else
    		str = RunCommand.runWithOutput("./src/algorithms/script2 "+path+"_model.txt "+path+"_compare.txt");
		// A non-numeric output makes parseDouble throw NumberFormatException, which this method
		// does not catch.
		return Double.parseDouble(str);//large it is, less similar it is
    }
    
    /**
     * Uses the same file format as computeDissimilarity, then has findintersection.comparePolygons
     * compare the two files; an IOException leaves sim at -1, which the caller checks for.
     */
    public double computeShapeOverlap(Polygon p1, Polygon p2, String path){
    	//create points for each polygon, and output to the path
		int i;
		double sim = -1.0;
		try{
		    BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
		    BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
		    //convert polygon to points
		    Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates(); //count-clockwise
		    Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
		    		    
		    //write number of points
		    w1.write(points1.length+"");
		    w1.newLine();
		    for (i=0; i<points1.length; i++){
				w1.write(points1[i].x+" "+points1[i].y);
				w1.newLine();
		    }
		    w1.close();		    
		    
		    w2.write(points2.length+"");
		    w2.newLine();
		    for (i=0; i<points2.length; i++){
				w2.write(points2[i].x+" "+points2[i].y);
				w2.newLine();
		    }
		    w2.close();
		    sim = findintersection.comparePolygons(path+"_model.txt", path+"_compare.txt");
		    return sim;

		}catch(IOException e){ e.printStackTrace(); }		    
		return sim;
    }
    
}
