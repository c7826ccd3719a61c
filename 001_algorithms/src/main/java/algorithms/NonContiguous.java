/*
 * Builds a non-contiguous cartogram, in which each real country (neither dummy nor special) has
 * its boundary scaled by a shared scale times the square root of its weight over its area. The
 * constructor keeps two copies of the input topology: map stays as given and cart is scaled, and
 * every measure compares the two index by index. findScale searches for the largest shared scale
 * at which no two scaled countries intersect, testing each candidate on a fresh copy of map
 * through isScaleFeasible. runNonContiguous then applies that scale to cart. The other methods
 * score the result against map.
 */
package algorithms;

import GUI.CartogramFrame;

import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.MapTopology.Country;
import graph.ShapeToMap;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class NonContiguous implements GenericCartogram {
	public MapTopology map, cart;
	public CartogramFrame draw;
	public String weightName;
	/**
	 * mode 1 makes findScale return the scale taken straight from the largest ratio; any other
	 * value runs the bisection.
	 */
	public int attributeIndex, mode;
	/**
	 * Bisection stops once the gap between the feasible and infeasible bounds drops below this
	 * width.
	 */
	public double minInterval;
	/**
	 * Both copies get their cartogram weight from the same attribute index. draw stays null unless
	 * drawing is enabled, which is why each use of it is guarded by the same flag.
	 */
	public NonContiguous(MapTopology m, String wName, int a_index){
		mode=2;
		minInterval=0.0000000001;
		map=new MapTopology(m);
		cart=new MapTopology(m);
		weightName=wName;
		attributeIndex=a_index;
		for(int i=0; i<cart.numCountries; i++){
			map.countries.get(i).setCartogramWeight(a_index);
			cart.countries.get(i).setCartogramWeight(a_index);
		}

		if(ShapeToMap.IS_DRAWN)
			draw=new CartogramFrame(this);
	}
	/**
	 * Each factor is computed from cart's current area, whereas findScale measures map. Example:
	 * weight 400 and area 100 give sqrt 4 = 2, so a scale of 0.5 leaves that country's factor at
	 * 1.
	 */
	public void runNonContiguous() {
		double scale=findScale();
		for(int i=0; i<cart.numCountries; i++){
			Country c=cart.countries.get(i);
			if(c.isdummy||c.isSpecial)
				continue;
			else
				c.scaleBoundary(scale*Math.sqrt(c.cartWeight/c.getBoundary().getArea()));
		}
		if(ShapeToMap.IS_DRAWN)
			draw.refresh();

	}
	/**
	 * Starts from a new copy of map for each test, so earlier trials never build on each other,
	 * and cart is not touched.
	 */
	public boolean isScaleFeasible(double scale){
		MapTopology test=new MapTopology(map);
		for(int i=0; i<map.numCountries; i++){
			// Weights are copied over one by one before scaling, because the scale factors below
			// are read from cartWeight.
			test.countries.get(i).cartWeight=map.countries.get(i).cartWeight;
		}
		for(int i=0; i<test.numCountries; i++){
			Country c=test.countries.get(i);
			if(c.isdummy||c.isSpecial)
				continue;
			else
				c.scaleBoundary(scale*Math.sqrt(c.cartWeight/c.getBoundary().getArea()));
		}		

		// Checks each unordered pair once (j > i) and returns false at the first intersecting
		// pair. With n countries this runs up to n(n-1)/2 intersection tests per candidate scale.
		for(int i=0; i<test.numCountries; i++){
			Country c=test.countries.get(i);
			if((c.isdummy)||(c.isSpecial))
				continue;
			else{
				for(int j=i+1; j<test.numCountries; j++){
					Country d=test.countries.get(j);
					if((!d.isdummy)&&(!d.isSpecial)){
						if(c.intersects(d)){
							return false;
						}
					}
					    else continue;
				}
			}
		}		
		return true;
	}
	public double findScale(){
		// Only real countries of positive weight set the bounds, so at least one must exist. A
		// weight of 0 would make minScale 0 and its inverse infinite.
		Country c;
		double maxScale=0;
		double minScale=Double.MAX_VALUE;
		for(int i=0; i<map.numCountries; i++){
			c=map.countries.get(i);
			if(c.isSpecial||c.isdummy||c.cartWeight==0)
				continue;
			else{
				// The ratio sqrt(weight/area) is the per-country factor at scale 1. Scaling by the
				// inverse of the largest ratio gives that country a factor of exactly 1, and all
				// others a factor of at most 1.
				if(maxScale<Math.sqrt(c.cartWeight/c.getBoundary().getArea()))
					maxScale=Math.sqrt(c.cartWeight/c.getBoundary().getArea());
				if(minScale>Math.sqrt(c.cartWeight/c.getBoundary().getArea()))
					minScale=Math.sqrt(c.cartWeight/c.getBoundary().getArea());
			}
		}
        if(mode==1){
		   System.out.println("scale="+(1/maxScale));
		   return 1/maxScale;
        }
        else{
		   double l=1/maxScale;
	       double r=1/minScale;//l is feasible, r at first infeasible
			   
           System.out.println("inverse maxScale="+l);
           System.out.println("inverse minScale="+r);
           // Example: ratios 2 and 0.5 give l = 0.5 and r = 2, so the first test is 1.25. Each
           // step halves the 1.5 gap, and after 34 halvings it falls below 1e-10. The loop returns
           // l, the last scale that passed.
           while((r-l)>=minInterval){
    	       if(isScaleFeasible((l+r)/2))
    		       l=(l+r)/2;
    	       else
     		       r=(l+r)/2;
        
}
           System.out.println("scale="+l);    	   
           return l;
        }
}
	// Computing the error for one country
	public double computeErrorForCountry(Country c, int mode) {
		double error = 0.0;

		// Let D be cart's weight per unit area. Area times D is the weight the country's size
		// implies. Mode 0 takes its difference from the real weight, relative to that weight.
		if (mode == 0) {
			error = (c.getBoundary().getArea() * 
					(cart.totalWeight() / cart.totalArea()) - c.cartWeight)
					/ c.cartWeight;
		} else {
			// In mode 1 the difference is divided by whichever side is larger, either the weight
			// or the area, so the result stays within 1. Example: area 2, D 1, weight 1 gives 1 in
			// mode 0, but (2 - 1) / 2 = 0.5 here.
			if ((c.getBoundary().getArea() *
					(cart.totalWeight() / cart.totalArea())) < c.cartWeight)
				error = (c.getBoundary().getArea() * 
						(cart.totalWeight() / cart.totalArea()) 
						- c.cartWeight) / c.cartWeight;
			else
				error = (c.getBoundary().getArea() 
						- c.cartWeight * (cart.totalArea() / cart.totalWeight()))
						/ c.getBoundary().getArea();
		}
		return Math.abs(error);
	}
	
	/**
	 * Computing the error for the whole cartogram
	 * type: 0 = MAX
	 *       1 = Average
	 *       2 = RMSE 
	 * mode: 0 = Absolute
	 *       1 = Relative
	 */
	public double computeError(int type, int mode) {
		double acc = 0.0;
		double error = 0.0;
		int realCountry = 0;
		double totalA=0;
		double totalW=0;
		for (int i=0; i < cart.numCountries; i++){
			if(cart.countries.get(i).isSpecial||cart.countries.get(i).isdummy)
				continue;
			else{
				totalA+=cart.countries.get(i).getBoundary().getArea();
				totalW+=cart.countries.get(i).cartWeight;
			}
		}
		for(int i = 0; i < cart.numCountries; i++) {
				Country c = cart.countries.get(i); 
				if (c.isdummy||c.isSpecial) continue;
				// Only real countries are counted. If there are none, types 1 and 2 divide zero by
				// zero and return NaN. Any type other than 0 or 1 is treated as RMSE.
				++realCountry;
				error = computeErrorForCountry(c, mode) ;
				if (type == 0) {
					if (error > acc)
						acc = error;
				} else if (type == 1) {
					acc += error;
				} else 
					acc += error * error;
			}
		if (type == 0) 
			return acc;
		else if (type == 1) 
			return acc / realCountry;
		else 
		return Math.sqrt(acc /( realCountry));
	}
		
	public double computePercentAdjacencies() {
		return 100.0;
	}
	
	/**
	 * For each pair of real countries, the x and y orders of their centroids are compared in cart
	 * and in map. Each axis whose sign of difference agrees scores 1 out of 2. Example: x
	 * differences of -3 and -1 agree, but y differences of 2 and -4 do not, so the pair scores 1
	 * of 2. Dummy or special status is read only from cart, so the two copies must list countries
	 * in the same order.
	 */
	public double computePercentPosition() {
		double total = 0.0;
		double count = 0.0;	
		
		for (int i = 0; i < cart.numCountries; i++) {
			Country c1 = cart.countries.get(i);
			Country c3 = map.countries.get(i);
			if (c1.isdummy || c1.isSpecial)
				continue;
			for (int j = 0; j < i; j++) {
				Country c2 = cart.countries.get(j);
				Country c4 = map.countries.get(j);
				if (c2.isdummy || c2.isSpecial) 
					continue;
				total = total + 2;
				if (c1.getBoundary().getCentroid().getCoordinate().x - 
						c2.getBoundary().getCentroid().getCoordinate().x == 0.0	&&
						c3.getBoundary().getCentroid().getCoordinate().x - 
						c4.getBoundary().getCentroid().getCoordinate().x == 0.0)
					count = count + 1;
				else if (c1.getBoundary().getCentroid().getCoordinate().x - 
						c2.getBoundary().getCentroid().getCoordinate().x < 0.0 && 
						c3.getBoundary().getCentroid().getCoordinate().x - 
						c4.getBoundary().getCentroid().getCoordinate().x < 0.0)
					count = count + 1;
				else if (c1.getBoundary().getCentroid().getCoordinate().x - 
						c2.getBoundary().getCentroid().getCoordinate().x > 0.0 && 
						c3.getBoundary().getCentroid().getCoordinate().x - 
						c4.getBoundary().getCentroid().getCoordinate().x > 0.0)
					count = count + 1;
				
				if (c1.getBoundary().getCentroid().getCoordinate().y - 
						c2.getBoundary().getCentroid().getCoordinate().y == 0.0	&&
						c3.getBoundary().getCentroid().getCoordinate().y - 
						c4.getBoundary().getCentroid().getCoordinate().y == 0.0
						)
					count = count + 1;
				else if (c1.getBoundary().getCentroid().getCoordinate().y - 
						c2.getBoundary().getCentroid().getCoordinate().y < 0.0 && 
						c3.getBoundary().getCentroid().getCoordinate().y - 
						c4.getBoundary().getCentroid().getCoordinate().y < 0.0)
					count = count + 1;
				else if (c1.getBoundary().getCentroid().getCoordinate().y -
						c2.getBoundary().getCentroid().getCoordinate().y >0.0 &&
						c3.getBoundary().getCentroid().getCoordinate().y - 
						c4.getBoundary().getCentroid().getCoordinate().y >0.0)
					count = count + 1;
			}
		}
		return 100.0 * count / total;
	}
	
	
	public double computeAngularPosition() {
		double totalAngle = 0.0;
		double total = 0.0;
		
		for (int i = 0; i < cart.numCountries; i++) {
			Country c1 = cart.countries.get(i);
			Country c3 = map.countries.get(i);
			if (c1.isdummy || c1.isSpecial)
				continue;
			for (int j = 0; j < i; j++) {
				Country c2 = cart.countries.get(j);
				Country c4 = map.countries.get(j);
				if (c2.isdummy || c2.isSpecial) 
					continue;
				// Total grows by 1 per pair, so the result is the mean absolute angle
				// difference. The differences take the smaller turn, so angles of 170° and -170°
				// count as 20°.
				total = total + 1;
				// Uses the centroid of the exterior ring, not of the polygon. The angle is that of
				// the segment from country i toward country j.
				LineSegment seg = new LineSegment (
						c1.getBoundary().getExteriorRing().getCentroid().
						getCoordinate(), c2.getBoundary().getExteriorRing().
						getCentroid().getCoordinate());		
				double angle = seg.angle();	
				seg = new LineSegment (
						c3.getBoundary().getExteriorRing().getCentroid().
						getCoordinate(), c4.getBoundary().getExteriorRing().
						getCentroid().getCoordinate());
				totalAngle += Angle.diff(angle, seg.angle());	
			}
		}
		return 180.0 / Math.PI * totalAngle / total;//convert radian to degree									
	}

	public double computeAspectRatio(int type) {
		double val = 0.0;
		double realCountries = 0.0;
		double acc = 0.0;
		for(int i = 0; i < cart.numCountries; i++) {
				if (cart.countries.get(i).isSpecial || 
						cart.countries.get(i).isdummy)
					continue;
				++realCountries;
				val = cart.countries.get(i).aspectRatio();
				// A zero ratio is reported but still counted, so it lowers the average.
				if (val == 0)
					System.out.println("Error in computing aspect ratio");
				if (type == 0) {
					if (val > acc)
						acc = val;
				} else {
					acc += val;
				}			
			}
		if (type == 0)
			return acc;
		else
			return acc / realCountries;
	}

	public double computePercentShape(int type) {
		double val = 0.0, sim;
		double realCountries = 0.0;
		for (int i = 0; i < cart.numCountries; i++) {
				if (cart.countries.get(i).isSpecial || 
						cart.countries.get(i).isdummy) 
					continue;
				++realCountries;
				Polygon p=cart.countries.get(i).getBoundary();		
				Polygon q=map.countries.get(i).getBoundary();		
				// Types 0 and 1 compare map's shape (the model) with cart's through an external
				// script. Type 2 and above measure overlap instead.
				if(type<2) sim = computeDissimilarity(q,p,cart.path,type);	
				else       sim = computeShapeOverlap(q,p,cart.path);	
				val += sim;
				if (sim == -1)
					JOptionPane.showMessageDialog(null,"Error in computing Shape similarity");
			}
		// Turns a mean dissimilarity in the range 0 to 2π into a percentage: 0 maps to 100, π to
		// 50 and 2π to 0. Overlap is already 0 to 1 and is simply scaled. A -1 overlap result is
		// still added to the sum.
		if (type<2)
			return 50.0*(2*Math.PI-val/realCountries)/Math.PI;
		else 
			return 100.0*val/realCountries;
	}
	

    public double computeDissimilarity(Polygon p1,Polygon p2,String path, int type) {//returns 0.0-2pi shape dissimilarity
    try {
   			BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
   			BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
   			// The rings are written in reversed point order. Each file holds the point count on
   			// its first line, then one "x y" pair per line. Because JTS rings are closed, the
   			// first point appears again at the end.
   			Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
   			Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
   			w1.write("" + points1.length);w1.newLine(); 
   			for(int i = 0; i < points1.length; ++i) {
   				w1.write(points1[i].x + " " + points1[i].y);
   				w1.newLine();
   			}
   			w1.close();
   			w2.write("" + points2.length); w2.newLine(); 
   			for(int i = 0; i < points2.length; ++i) {
   				w2.write(points2[i].x + " " + points2[i].y);
   				w2.newLine();
   			}
   			w2.close();
    		}
   		catch (IOException e) {
   			e.printStackTrace();
    	}
        // The same two file names are reused on every call, so calls that share a path must not
        // run at the same time. If writing failed, the script still runs on whatever files exist.
        // Output that is not a number makes parseDouble throw NumberFormatException.
        String str="";
         if(type==0)
        	str=RunCommand.runWithOutput("./src/algorithms/script1 "+path+"_model.txt"+" "+path+"_compare.txt");
        else
        	str=RunCommand.runWithOutput("./src/algorithms/script2 "+path+"_model.txt"+" "+path+"_compare.txt");
	   return Double.parseDouble(str);
    }
	
    public double computeShapeOverlap(Polygon p1,Polygon p2,String path) {//returns 0 to 1.0 Shape Overlap
    	// Stays at -1 if an IOException occurs before the comparison runs. The caller reads -1 as
    	// a failure.
    	double sim=-1.0;
    	try {
   			BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
   			BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
   			Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
   			Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
   			w1.write("" + points1.length);w1.newLine(); 
   			for(int i = 0; i < points1.length; ++i) {
   				w1.write(points1[i].x + " " + points1[i].y);
   				w1.newLine();
   			}
   			w1.close();
   			w2.write("" + points2.length); w2.newLine(); 
   			for(int i = 0; i < points2.length; ++i) {
   				w2.write(points2[i].x + " " + points2[i].y);
   				w2.newLine();
   			}
   			w2.close(); 
   			//call the library to get overlap
   			sim=findintersection.comparePolygons(path+"_model.txt", path+"_compare.txt");
    		}
   		catch (IOException e) {
   			e.printStackTrace();
    	}
	   return sim;
    }
}
