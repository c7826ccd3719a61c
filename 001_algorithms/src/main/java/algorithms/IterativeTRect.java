/*
 * Builds and refines a rectangular cartogram in which every country owns four rectangles (base,
 * Stump, leftB, rightB), and one of them, chosen by whichRect, carries nearly all of the country's
 * weight. The constructor copies the input map, lays out a left, right, bottom and top segment per
 * country on a grid derived from the map bounds, then sets the weights and picks each country's
 * rectangle at random. Each runOneStep call moves one segment to its optimum coordinate, and a
 * periodic pass re-centres segments between their blockers. changeWeightDistribution re-draws the
 * rectangle choice for the worst countries, while saveOptimumCart and loadOptimumCart keep the
 * best layout. The compute* methods score cart against map; segNo and TShapeCartogram.Epsilon are
 * static and so shared by every instance.
 */
package algorithms;

import GUI.CartogramFrame;

import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.ShapeToMap;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

//----------- Uses Rectangular Shapes ----------

public class IterativeTRect implements  GenericCartogram {

 /**
  * Round-robin index into segments used by runOneStep; being static, it is shared by every
  * instance.
  */
 public static int segNo = 0;
 /**
  * map is the reference copy used by the position, angle and shape metrics; cart is the layout
  * that steps modify; optCart holds the layout passed to saveOptimumCart.
  */
 public MapTopology map, cart, optCart;
 public CartogramFrame draw;
 public String weightName;
 public int attributeIndex;
 /**
  * Grid cell sizes: the map width over 4n columns and the height over 2n rows. For example, width
  * 200 with n = 5 gives cellX = 10.
  */
 private double cellX, cellY;
 /**
  * Extremes and totals over all countries, including special and dummy ones, refreshed by
  * computeMaxMin.
  */
 private double maxA, minA;
 private double maxW, minW;
 private double totalA, totalW;
 private double minX, maxX, minY, maxY;
 
 /**
  * L, T and R are fresh segments built in initCartSegments, while B reuses an existing country
  * bottom segment; all four are flagged as boundary, so runOneStep never moves them.
  */
 public Segment L, T, B, R; //boundary segments
 
 /**
  * Holds every country segment plus L, T and R; runOneStep indexes it by segNo.
  */
 public ArrayList<Segment> segments, optSegments;
 
 public int mode;
 
public IterativeTRect(MapTopology m, String wName, int a_index, int md){
	 map = new MapTopology(m);
	 weightName = wName;
	 attributeIndex = a_index;
	 mode = md;
	 
	 // Static tolerances are reset on every construction; computeMaxMin can only lower Epsilon
	 // afterwards.
	 TShapeCartogram.Epsilon = 0.001;
	 TShapeCartogram.minEpsilon = 0.0000000000001;
	 
	 // The Schnyder computation runs on map before cart is copied from it, and only cart is
	 // blue-green sorted.
	 if(map.schnydered == false)
		 map.computeSchnyder();
	 cart = new MapTopology(map);
	 cart.blueGreenSort();
	 
	 // Capacity hint only; initCartSegments adds four segments per country plus three boundary
	 // segments.
	 segments = new ArrayList<Segment>(8*map.numCountries);
	 // 4n columns leave room for a vertical pair at columns 4k-1 and 4k+1 per country, and 2n rows
	 // for a horizontal pair at rows 2j-2 and 2j-1.
	 cellX = ((map.maxX - map.minX )/(4*map.numCountries));
	 cellY = ((map.maxY - map.minY)/(2*map.numCountries));
	 
	 // The rectangles must exist before weights are split, because DistributeWeightRandom writes
	 // into c.base, c.Stump, c.leftB and c.rightB.
	 initCartSegments(cart);
	 
	 // An index of 0 derives the weights from the areas in map; any other value selects that
	 // attribute.
	 if(a_index == 0){ 
		cart.setFactoredCartWeightForArea(map);
	 }
	 else cart.setFactoredCartWeight(a_index);
	  
	 //special cartogram weights = initial shape areas
	 for(int i=0; i<cart.numCountries; ++i){ 
			 // Special and dummy countries get a target equal to the area they start with.
			 if(cart.countries.get(i).isSpecial == true || cart.countries.get(i).isdummy == true)
				 cart.countries.get(i).cartWeight = cart.countries.get(i).getBoundary().getArea(); 
		}
	
	//randomly distribute weights to the four rectangles
	DistributeWeightRandom(); 
	// Runs after every weight is set, since it reads cartWeight and may lower Epsilon.
	computeMaxMin();
	
	// The frame is created only when drawing is switched on, so draw stays null otherwise.
	if(ShapeToMap.IS_DRAWN){
		    draw = new CartogramFrame(this);
			draw.refresh();
	}
	
}
 
/**
 * Keeps references, not copies, then builds a new cart from map so that later steps do not touch
 * the saved topology.
 */
public void saveOptimumCart(){
	optCart = cart; optSegments = segments;
	
	cart = new MapTopology(map);
	cart.blueGreenSort();
	
	// Weights are matched by index, which assumes both topologies list countries in the same
	// order.
	for(int i=0; i<cart.numCountries; ++i)  cart.countries.get(i).cartWeight = optCart.countries.get(i).cartWeight;
}

public void loadOptimumCart(){
	// Restores the saved references without copying, so further steps change the saved layout in
	// place.
	cart = optCart;
	segments = optSegments;
}

/**
 * Copies each country's rectangle choice from ref by index and splits the weight 0.0075 apart. For
 * cartWeight 1.0, the chosen rectangle gets 0.9925 and the other three get 0.0025 each, so the
 * four still sum to 1.0.
 */
public void loadWhichRect(MapTopology ref){
	for(int i=0; i<cart.numCountries; ++i){
		MapTopology.Country c = cart.countries.get(i);
		MapTopology.Country cref = ref.countries.get(i);
		
		if(c.isSpecial == true || c.isdummy == true) continue;
		
		if(cref.whichRect == 0){
			c.whichRect = 0;
			c.base.cartWeight = c.cartWeight-0.0075;
			c.Stump.cartWeight = 0.0025; c.leftB.cartWeight = 0.0025; c.rightB.cartWeight = 0.0025;
		}
		else if(cref.whichRect == 1){
			c.whichRect = 1;
			c.base.cartWeight = 0.0025;
			c.Stump.cartWeight = c.cartWeight-0.0075; c.leftB.cartWeight = 0.0025; c.rightB.cartWeight = 0.0025;
		}
		else if(cref.whichRect == 2){
			c.whichRect = 2;
			c.base.cartWeight = 0.0025;
			c.Stump.cartWeight = 0.0025; c.leftB.cartWeight = c.cartWeight-0.0075; c.rightB.cartWeight = 0.0025;
		}
		else{
			c.whichRect = 3;
			c.base.cartWeight = 0.0025;
			c.Stump.cartWeight = 0.0025; c.leftB.cartWeight = 0.0025; c.rightB.cartWeight = c.cartWeight-0.0075;
		}
	}
}

public void initCartSegments(MapTopology m){
	// Cleared first, so a repeated call does not duplicate entries.
	segments.clear();
	
	for(int i=0; i<m.numCountries; ++i){
		MapTopology.Country c = m.countries.get(i);
		// The country named T is skipped here; its verticals sit at the horizontal midpoint of the
		// map, one unit either side, instead of on the grid.
		if(c.name.equals("T")) continue; 
		
		// The second argument follows the role: 0 for leftVert, 1 for rightVert, 2 for bottomHor
		// and 3 for topHor. With BGTopologicalNum 2 and cellX 10 from minX 0, leftVert sits at 70
		// and rightVert at 90.
		c.leftVert = new Segment(c, 0, getMapX(4*c.BGTopologicalNum-1));
		segments.add(c.leftVert);
		c.rightVert = new Segment(c, 1, getMapX(4*c.BGTopologicalNum+1));
		segments.add(c.rightVert);
		c.bottomHor = new Segment(c, 2, getMapY(2*c.canLabel-2));
		segments.add(c.bottomHor);
		c.topHor = new Segment(c, 3, getMapY(2*c.canLabel-1));
		segments.add(c.topHor);
	}
	
	m.T.leftVert = new Segment(m.T, 0, (m.maxX+m.minX)/2.0-1);
	segments.add(m.T.leftVert);
	m.T.rightVert = new Segment(m.T, 1, (m.maxX+m.minX)/2.0+1);
	segments.add(m.T.rightVert);
	m.T.bottomHor = new Segment(m.T, 2, getMapY(2*m.T.canLabel-2));
	segments.add(m.T.bottomHor);
	m.T.topHor = new Segment(m.T, 3, getMapY(2*m.T.canLabel-1));
	segments.add(m.T.topHor);
	
	// L is built with role 1, R with role 0 and T with role 2: the outer left edge is made like a
	// right side, and so on. L sits at column 1, R at column 4n-1 and T at row 2n.
	this.L = new Segment(null, 1, getMapX(1));
	this.R = new Segment(null, 0, getMapX(4*m.numCountries-1));
	this.T = new Segment(null, 2, getMapY(2*m.numCountries));
	// B is already in segments as a country's bottomHor, so it is not added again.
	this.B = m.L.bottomHor;
	
	segments.add(L);
	segments.add(T);
	segments.add(R);
	
	L.isBoundary = true;
	R.isBoundary = true;
	T.isBoundary = true;
	B.isBoundary = true;
	
	
	//Now initiate the four rectangles for L
	m.L.base = m.new RectangularCountry(m.L, 0, L, R, m.L.topHor, m.L.bottomHor);
	m.L.Stump = m.new RectangularCountry(m.L, 1, m.L.leftVert, m.L.rightVert, m.T.bottomHor, m.L.topHor);
	m.L.leftB = m.new RectangularCountry(m.L, 2, L, m.L.leftVert, m.T.bottomHor, m.L.topHor);
	m.L.rightB = m.new RectangularCountry(m.L, 3, m.L.rightVert, R, m.R.bottomHor, m.L.topHor);
	m.L.setTShapeBoundary();
	
	//Now initiate the four rectangles for R
	m.R.base = m.new RectangularCountry(m.R, 0, m.L.rightVert, R, m.R.topHor, m.R.bottomHor);
	m.R.Stump = m.new RectangularCountry(m.R, 1, m.R.leftVert, m.R.rightVert, m.T.bottomHor, m.R.topHor);
	m.R.leftB = m.new RectangularCountry(m.R, 2, m.L.rightVert, m.R.leftVert, m.B.bottomHor, m.R.topHor);
	m.R.rightB = m.new RectangularCountry(m.R, 3, m.R.rightVert, R, m.T.bottomHor, m.R.topHor);
	m.R.setTShapeBoundary();

	//Now initiate the four rectangles for T
	m.T.base = m.new RectangularCountry(m.T, 0, L, R, m.T.topHor, m.T.bottomHor);
	m.T.Stump = m.new RectangularCountry(m.T, 1, m.T.leftVert, m.T.rightVert, T, m.T.topHor);
	m.T.leftB = m.new RectangularCountry(m.T, 2, L, m.T.leftVert, T, m.T.topHor);
	m.T.rightB = m.new RectangularCountry(m.T, 3, m.T.rightVert, R, T, m.T.topHor);
	m.T.setTShapeBoundary();
	
	
	//Now initiate the rectangle set for regular countries and B
	for(int i=0; i<m.numCountries; i++){
		MapTopology.Country c = m.countries.get(i);
		 // Special countries other than B are skipped here; three of them receive explicit
		 // rectangles above.
		 if(c.isSpecial && !c.name.equals("B")) continue;
		 
		 	c.base = m.new RectangularCountry(c, 0, c.blueOut.target.rightVert, c.greenOut.target.leftVert, c.topHor, c.bottomHor);
		 	c.Stump = m.new RectangularCountry(c, 1, c.leftVert, c.rightVert, c.redOut.target.bottomHor, c.topHor);
		 	 MapTopology.Country nextBlue = c.nextToBlue(); 
		 	 MapTopology.Country prevGreen = c.prevToGreen(); 
		 	c.leftB = m.new RectangularCountry(c, 2, c.blueOut.target.rightVert, c.leftVert, nextBlue.bottomHor, c.topHor);
		 	c.rightB = m.new RectangularCountry(c, 3, c.rightVert, c.greenOut.target.leftVert, prevGreen.bottomHor, c.topHor);
		 	
		 	c.setTShapeBoundary(); 
	}
	
	//populate blocking segments for all segments
	for(int i=0; i<m.numCountries; ++i)
		m.countries.get(i).populateSegments();
		
	// The topology bounds are reset from the extents of its L and T members once the rectangles
	// are built; getMapX and getMapY keep reading map's bounds.
	m.maxX = m.L.maxX;
	m.minX = m.L.minX;
	m.maxY = m.T.maxY;
	m.minY = m.L.minY;

}

	public void DistributeWeightRandom(){
		// 0.0075 in total for the three minor rectangles, 0.0025 each, as in loadWhichRect.
		double ratio = 3*0.0025;
		
		 for(int i=0; i<cart.numCountries; ++i){
					MapTopology.Country c = cart.countries.get(i);
			       
			       // Each rectangle of a special or dummy country gets a target equal to its
			       // current area.
			       if(c.isSpecial == true || c.isdummy == true){ 
			    		c.base.cartWeight = c.base.getArea();
			    		c.Stump.cartWeight = c.Stump.getArea();
			    		c.leftB.cartWeight = c.leftB.getArea();
			    		c.rightB.cartWeight = c.rightB.getArea();
			    	continue;
			       }
			       
			       // Each quarter of [0,1) picks one rectangle with equal probability. For
			       // example, r = 0.6 selects leftB, and a cartWeight of 2.0 gives it 1.9925.
			       double r = Math.random();
			       if(r<0.25){
			    	  c.whichRect = 0;
			    	  c.base.cartWeight = c.cartWeight-ratio;
			    	  	c.Stump.cartWeight = ratio/3;
			    	  	c.leftB.cartWeight = ratio/3;
			    	  	c.rightB.cartWeight = ratio/3;
			       }
			       else if(r<0.5){
			    	  c.whichRect = 1;
			    	  c.Stump.cartWeight = c.cartWeight-ratio;
			    	  	c.base.cartWeight = ratio/3;
			    	  	c.leftB.cartWeight = ratio/3;
			    	  	c.rightB.cartWeight = ratio/3;
			       }
			       else if(r<0.75){
			    	  c.whichRect = 2;
			    	  c.leftB.cartWeight = c.cartWeight-ratio;
			    	  	c.base.cartWeight = ratio/3;
			    	  	c.Stump.cartWeight = ratio/3;
			    	  	c.rightB.cartWeight = ratio/3;
			       }
			       else{
			    	  c.whichRect = 3;
			    	  c.rightB.cartWeight = c.cartWeight-ratio;
			    	  	c.base.cartWeight = ratio/3;
			    	  	c.Stump.cartWeight = ratio/3;
			    	  	c.leftB.cartWeight = ratio/3;
			       }
		 }
		
	}

		public void changeWeightDistribution(int m){
			
			 //1. get the countries with highest error
			 int listCountries[] = new int[cart.numCountries];
			 int num = 0, index;
			 double ratio = 3*0.0025;
			 
			 for(int i=0; i<cart.numCountries; ++i){
				 if(cart.countries.get(i).isSpecial == false && cart.countries.get(i).isdummy == false){
				 	listCountries[num] = i;
				 	num++;
				 }
			 }
			
			 //move the m countries to the front
			for(int i=0; i<m; ++i){
				index = getMaxErrorCountry(i, num, listCountries);
				int dummy = listCountries[i];
				listCountries[i] = listCountries[index];
				listCountries[index] = dummy;
			}
			
			//2. distribute weights for these m countries randomly
			for(int i=0; i<m; ++i){
					MapTopology.Country c = cart.countries.get(listCountries[i]);
				    if(c.isSpecial == true || c.isdummy == true){ 
				    	continue;
				    }
					
					double r = Math.random();
					if(r<0.25){
			    	  c.whichRect = 0;
			    	  c.base.cartWeight = c.cartWeight-ratio;
			    	  	c.Stump.cartWeight = ratio/3;
			    	  	c.leftB.cartWeight = ratio/3;
			    	  	c.rightB.cartWeight = ratio/3;
			       }
			       else if(r<0.5){
			    	  c.whichRect = 1;
			    	  c.Stump.cartWeight = c.cartWeight-ratio;
			    	  	c.base.cartWeight = ratio/3;
			    	  	c.leftB.cartWeight = ratio/3;
			    	  	c.rightB.cartWeight = ratio/3;
			       }
			       else if(r<0.75){
			    	  c.whichRect = 2;
			    	  c.leftB.cartWeight = c.cartWeight-ratio;
			    	  	c.base.cartWeight = ratio/3;
			    	  	c.Stump.cartWeight = ratio/3;
			    	  	c.rightB.cartWeight = ratio/3;
			       }
			       else{
			    	  c.whichRect = 3;
			    	  c.rightB.cartWeight = c.cartWeight-ratio;
			    	  	c.base.cartWeight = ratio/3;
			    	  	c.Stump.cartWeight = ratio/3;
			    	  	c.leftB.cartWeight = ratio/3;
			       }
				}
		}
	  
	  //get the index of the country in list between indices (start of the list to, but not including, end of the list) with maximum error
	   public int getMaxErrorCountry(int start, int end, int[] list){
		   double max, val;
		   int maxI;
		   
		   // Returns a position in list, not a country index; on ties the earliest position wins,
		   // because only a strictly greater error replaces max.
		   max = computeErrorForCountry(cart.countries.get(list[start]), ShapeToMap.errorMode);
		   maxI = start;
		   
		   for(int i=start+1; i<end; ++i){
			   if(cart.countries.get(list[i]).isSpecial == true || cart.countries.get(list[i]).isdummy == true){ 
					continue;
			   }
			  
			   val = computeErrorForCountry(cart.countries.get(list[i]), ShapeToMap.errorMode); 
			   if(val>max){
				   max = val;
				   maxI = i;
			   }
		   }
		   
		   return maxI;
	   }
   
	/**
	 * Collapses every rectangle except the chosen one. Unless base is chosen, top is moved onto
	 * bottom for zero height; unless Stump is chosen, both verticals move to their midpoint, so 70
	 * and 90 both become 80.
	 */
	public void vanishZeroWeightRectangles(){
			for(int i=0; i<cart.numCountries; ++i){
					MapTopology.Country c = cart.countries.get(i); 
					if(c.isSpecial == true || c.isdummy == true){ 
						continue;
					}
					
					if(c.whichRect!=0) c.topHor.setCoordinate(c.bottomHor.coordinate); 
		    		if(c.whichRect!=1){ 
		    			double z = (c.leftVert.coordinate+c.rightVert.coordinate)/2.0;
		    			c.leftVert.setCoordinate(z); c.rightVert.setCoordinate(z); 
		    		}
		    		if(c.whichRect!=2){
		    			if(!c.leftB.leftS.isBoundary){
		    				Segment s = c.leftB.leftS;
		    				double pos = s.blockingLeft.get(0).coordinate;
		    				for(int j=1; j<s.blockingLeft.size(); ++j){
		    					if(s.blockingLeft.get(j).coordinate>pos) 
		    						pos = s.blockingLeft.get(j).coordinate;
		    				}
		    			}
		    			Segment s = c.leftB.rightS;
		    			double pos = s.blockingRight.get(0).coordinate;
	    				for(int j=1; j<s.blockingRight.size(); ++j){
	    					if(s.blockingRight.get(j).coordinate<pos) 
	    						pos = s.blockingRight.get(j).coordinate;
	    				}
		    		}
		    		if(c.whichRect!=3){
		    			Segment s = c.rightB.leftS;
		    			double pos = s.blockingLeft.get(0).coordinate;
	    				for(int j=1; j<s.blockingLeft.size(); ++j){
	    					if(s.blockingLeft.get(j).coordinate>pos) 
	    						pos = s.blockingLeft.get(j).coordinate;
	    				}
		    			if(!c.rightB.rightS.isBoundary){
		    				s = c.rightB.rightS;
		    				pos = s.blockingRight.get(0).coordinate;
		    				for(int j=1; j<s.blockingRight.size(); ++j){
		    					if(s.blockingRight.get(j).coordinate<pos) 
		    						pos = s.blockingRight.get(j).coordinate;
		    				}
		    			}
		    		}
		    		
		    		// The country outline becomes the outline of its chosen rectangle.
		    		if(c.whichRect == 0) c.setBoundary(c.base.getBoundary());
		    		else if(c.whichRect == 1) c.setBoundary(c.Stump.getBoundary());
		    		else if (c.whichRect == 2) c.setBoundary(c.leftB.getBoundary());
		    		else c.setBoundary(c.rightB.getBoundary());
		    }
	}
	
/**
 * Converts a grid column to a map x coordinate using the original map bounds: minX + x*cellX.
 */
public double getMapX(double x)
	{
		return map.minX + x*cellX;
	}
	
	/**
	 * Converts a grid row to a map y coordinate: minY + y*cellY.
	 */
	public double getMapY(double y)
	{
		return map.minY + y*cellY;
	}
	
	public void computeMaxMin(){
		// Seeded from country 0, so cart needs at least one country.
		maxA = cart.countries.get(0).getBoundary().getArea();  
		maxW = cart.countries.get(0).cartWeight;
		minA = maxA;
		minW = maxW;
		totalA = minA;
		totalW = minW;
		
		double val;
		
		//find the maximum and minimum areas and weights of the cartogram
		for(int i=1; i<cart.numCountries; i++){
		    MapTopology.Country c = cart.countries.get(i);
		    
		    val = c.getBoundary().getArea();
		    totalA += val;
		    if (val > maxA) maxA = val;
		    if (val < minA) minA = val;
		    
		    val = c.cartWeight;
		    // A zero weight only shows a dialog; the scan goes on with it.
		    if(val == 0) JOptionPane.showMessageDialog(null, "zero weight for country: " + c.name);
		    totalW += val;
		    if (val > maxW) maxW = val;
		    if (val < minW) minW = val;
		}
		
		//recompute Epsilon	 
		double h;
		
		// h is the longer side of cart.
		if(cart.getHeight()>cart.getWidth())
			h = cart.getHeight();
			else h = cart.getWidth();
		// The candidate is the weight ratio times the smallest area per unit length. With
		// minW/maxW = 0.1, minA = 5 and h = 1000, the candidate is 0.0005, below 0.001, so Epsilon
		// becomes 0.00025. Candidates below twice minEpsilon are ignored.
		if(((minW/maxW)*(minA/h)) >= 2*TShapeCartogram.minEpsilon && ((minW/maxW)*(minA/h)) < TShapeCartogram.Epsilon) 
				TShapeCartogram.Epsilon = ((minW/maxW)*(minA/h))/2;
	}

	/**
	 * Moves one segment per call, round-robin. segNo is static: one left beyond this cartogram's
	 * segments by another starts again at 0. When segNo wraps to 0, optS is the last segment, so
	 * the re-centring pass runs just before that segment moves.
	 */
	public void runOneStep(){
	
		Segment optS;
		
			// Resets an index left too large by another instance or by a shorter list.
			if(segNo >= segments.size()) segNo = 0;
			optS = segments.get(segNo);
		    segNo = (segNo+1)%segments.size();

		// The re-centring pass runs once per full round of segments.
		if(segNo == 0){ //change the segment coordinates for matching neighbor segment
			double start, end;
			
			for(int i=0; i<cart.numCountries; ++i){
				MapTopology.Country c = cart.countries.get(i);
				
				// Center the top segment between its blocking segments
				start = c.topHor.blockingLeft.get(0).coordinate; //blockingLeft
	    		for(int j=0; j<c.topHor.blockingLeft.size(); ++j)
	    			 if(c.topHor.blockingLeft.get(j).coordinate>start) 
	    				 start = c.topHor.blockingLeft.get(j).coordinate;
	    		
	    		end = c.topHor.blockingRight.get(0).coordinate; //blockingRight
	    		for(int j=0; j<c.topHor.blockingRight.size(); ++j)
	    			 if(c.topHor.blockingRight.get(j).coordinate<end) 
	    				 end = c.topHor.blockingRight.get(j).coordinate;
	    		
	    		if(Math.abs(c.topHor.getPressure(0)) - Math.abs(c.topHor.getPressure((start+end)/2.0-c.topHor.coordinate)) > 0.0)
	    		  c.topHor.setCoordinate((start+end)/2.0);
			    
	    		 //---------- not for special countries except 'B' ------------
			    if(c.isSpecial == true && !c.name.equalsIgnoreCase("B")) continue;
				 //--------------------------------------------------------
	    			
				// Adjust left segments of the rectangles
				if(c.nextToBlue().name.equalsIgnoreCase(c.redOut.target.name)){ 
					start = c.leftVert.blockingLeft.get(0).coordinate; //blockingLeft
					for(int j=0; j<c.leftVert.blockingLeft.size(); ++j)
					     if(c.leftVert.blockingLeft.get(j).coordinate>start) 
					    	 start = c.leftVert.blockingLeft.get(j).coordinate;
					
					end = c.leftVert.blockingRight.get(0).coordinate; //blockingRight
					for(int j=0; j<c.leftVert.blockingRight.size(); ++j)
					     if(c.leftVert.blockingRight.get(j).coordinate<end) 
					    	 end = c.leftVert.blockingRight.get(j).coordinate;
					
					if(Math.abs(c.leftVert.getPressure(0)) - Math.abs(c.leftVert.getPressure((start+end)/2.0-c.leftVert.coordinate)) > 0.0)
		    		  c.leftVert.setCoordinate((start+end)/2.0);
				}
			
				//Adjust right segments of the rectangles
				if(c.prevToGreen().name.equalsIgnoreCase(c.redOut.target.name)){
					start = c.rightVert.blockingLeft.get(0).coordinate; //blockingLeft
		    		for(int j=0; j<c.rightVert.blockingLeft.size(); ++j)
		    			 if(c.rightVert.blockingLeft.get(j).coordinate>start) 
		    				 start = c.rightVert.blockingLeft.get(j).coordinate;
		    		
		    		end = c.rightVert.blockingRight.get(0).coordinate; //blockingRight
		    		for(int j=0; j<c.rightVert.blockingRight.size(); ++j)
		    			 if(c.rightVert.blockingRight.get(j).coordinate<end) 
		    					 end = c.rightVert.blockingRight.get(j).coordinate;
		    		
		    		if(Math.abs(c.rightVert.getPressure(0)) - Math.abs(c.rightVert.getPressure((start+end)/2.0-c.rightVert.coordinate)) > 0.0)
			    	  c.rightVert.setCoordinate((start+end)/2.0);
				}
			}
			
			// Extremes are refreshed after the pass, which may lower Epsilon before the chosen
			// segment moves.
			computeMaxMin();
		}
		
		//boundary segments are not moved
	    if(optS.isBoundary == true) return;
	    // The optimum uses the current shared Epsilon and is applied through the T-shape setter.
	    optS.setCoordinateForTShape(optS.computeOptimumCoordinate(TShapeCartogram.Epsilon));
	}
	
	
	public double computeErrorForCountry(MapTopology.Country c, int mode){
			
		double error;
		
		if(mode == 0){
			// Relative error of the area scaled to weight units. Area 10, a weight-to-area ratio
			// of 2 and weight 25 give (20-25)/25 = -0.2, returned as 0.2.
			error = ((c.getBoundary().getArea()*(cart.totalWeight()/cart.totalArea())) - c.cartWeight)/c.cartWeight;
		}
		else{ //distinguishing the expansion or shrinking
    		// An area that is too large is measured against its own area instead. Area 10, ratio 2
    		// and weight 10 give (10-5)/10 = 0.5 here, against 1.0 in mode 0, so expansion errors
    		// stay below 1.
    		if(c.getBoundary().getArea()*(cart.totalWeight()/cart.totalArea()) < c.cartWeight) //for shrink cases scale with respect to weight
    		  error = ((c.getBoundary().getArea()*(cart.totalWeight()/cart.totalArea())) - c.cartWeight)/c.cartWeight;
    		else //for expanding case scale with respect to the area
    		  error =  ((c.getBoundary().getArea()) - (c.cartWeight*(cart.totalArea()/cart.totalWeight())))/c.getBoundary().getArea(); 
		}
		
	  return Math.abs(error);
	}
	
	@Override
	public double computeError(int type, int mode) { 
	    double acc = 0.0;
	    int realCountry = 0;
	    
	    // Called first so that Epsilon and the extremes reflect the current layout.
	    computeMaxMin();
	    
	    for(int i=0; i<cart.numCountries; ++i) {
	      MapTopology.Country c = cart.countries.get(i);
	      
	      if(c.isdummy || c.isSpecial) continue;
	      realCountry++;
	      	      
	      double error = computeErrorForCountry(c, mode);
	      
	      // type 0 gives the maximum, 1 the mean and any other value the root mean square over
	      // real countries; with no real country, types 1 and 2 divide zero by zero.
	      if (type == 0) {
	        if (error > acc) acc = error;
	      }
	      else if (type == 1) {
	        acc += error;
	      }
	      else {
	        acc += error*error;
	      }
	    }
	    
	    if (type == 0) return acc;
	    if (type == 1) return acc/realCountry;

	    return Math.sqrt(acc/realCountry);
  }
	
	   @Override
	   public double computePercentAdjacencies() {
		    int realCountries = 0;
		    
		    double count = 0;

		    for(int i=0; i<cart.numCountries; i++) {
		    	
		      MapTopology.Country c1 = cart.countries.get(i);
		      
		      if(c1.isSpecial || c1.isdummy) continue;

		      realCountries++;
		      
		      MapTopology.RectangularCountry r1 = null;
		      if(c1.whichRect == 0) r1 = c1.base;
		      else if (c1.whichRect == 1) r1 = c1.Stump;
		      else if (c1.whichRect == 2) r1 = c1.leftB;
		      else r1 = c1.rightB;
		      

		      for(int j=0; j<i; j++) {
		      MapTopology.Country c2 = cart.countries.get(j);
		      
		      if(c2.isSpecial || c2.isdummy) continue;
		      
		      MapTopology.RectangularCountry r2 = null;
		      if(c2.whichRect == 0) r2 = c2.base;
		      else if (c2.whichRect == 1) r2 = c2.Stump;
		      else if (c2.whichRect == 2) r2 = c2.leftB;
		      else r2 = c2.rightB;
		      
		      // For each unordered pair of real countries, one point is scored when topological
		      // adjacency and contact between the chosen rectangles agree, either both present or
		      // both absent.
		      if(((c1.isNeighbor(c2))) && (r1.touches(r2))){
		    	  count++;
		      }
		    if((!c1.isNeighbor(c2)) && (!r1.touches(r2))){
		    	  count++;
		      }  
		      }

		    }

		    // The agreements are divided by the n(n-1)/2 pairs. For 4 real countries, 5 agreeing
		    // pairs out of 6 give 100*10/12, about 83.3.
		    return 100*(2*count)/(realCountries * (realCountries - 1));
		  }


	   @Override
	   public double computePercentPosition() {
		    double count = 0.0, total = 0.0;
		 
			    for(int i=0; i<cart.numCountries; i++) {
			    	
			      MapTopology.Country c1 = cart.countries.get(i);
			      MapTopology.Country c3 = map.countries.get(i);
			      
			      if(c1.isdummy || c1.isSpecial) continue;

			      for(int j=0; j<i; j++) {
			      MapTopology.Country c2 = cart.countries.get(j);
			      MapTopology.Country c4 = map.countries.get(j);
			      
			      if(c2.isdummy || c2.isSpecial) continue;
			      
			      // Each pair is checked on two axes; a point is scored on an axis when the sign
			      // of the centroid difference in cart matches the sign in map.
			      total=total+2;
			   
				      if((c1.getBoundary().getCentroid().getCoordinate().x-c2.getBoundary().getCentroid().getCoordinate().x==0) && (c3.getBoundary().getCentroid().getCoordinate().x-c4.getBoundary().getCentroid().getCoordinate().x==0)){
				    	  count++;
				    	  
				      }
				      else if((c1.getBoundary().getCentroid().getCoordinate().x-c2.getBoundary().getCentroid().getCoordinate().x<0) && (c3.getBoundary().getCentroid().getCoordinate().x-c4.getBoundary().getCentroid().getCoordinate().x<0)){
				    	  count++;				    	 
				      }
				      else if((c1.getBoundary().getCentroid().getCoordinate().x-c2.getBoundary().getCentroid().getCoordinate().x>0) && (c3.getBoundary().getCentroid().getCoordinate().x-c4.getBoundary().getCentroid().getCoordinate().x>0)){
				    	  count++;
				    	  
				      }
				      
				      if((c1.getBoundary().getCentroid().getCoordinate().y-c2.getBoundary().getCentroid().getCoordinate().y==0) && (c3.getBoundary().getCentroid().getCoordinate().y-c4.getBoundary().getCentroid().getCoordinate().y==0)){
				    	  count++;
				    	  
				      }
				      if((c1.getBoundary().getCentroid().getCoordinate().y-c2.getBoundary().getCentroid().getCoordinate().y<0) && (c3.getBoundary().getCentroid().getCoordinate().y-c4.getBoundary().getCentroid().getCoordinate().y<0)){
				    	  count++;
				    	  
				      }
				      else if((c1.getBoundary().getCentroid().getCoordinate().y-c2.getBoundary().getCentroid().getCoordinate().y>0) && (c3.getBoundary().getCentroid().getCoordinate().y-c4.getBoundary().getCentroid().getCoordinate().y>0)){
				    	  count++;
				    	  
				      }
			    	  
			    	
			      }
			      }

			    // Countries are paired by index in cart and map, so both must use the same order.
			    return 100*count/total;
		  }
	  
	  @Override
	  public double computeAngularPosition()
	  {
	    double totalAngle = 0, total=0;

	    for(int i=0; i<cart.numCountries; i++) {
	      MapTopology.Country c1 = cart.countries.get(i);
	      MapTopology.Country c3 = map.countries.get(i);
	      
	      if(c1.isdummy || c1.isSpecial) continue;
	      
	      for(int j=0; j<i; j++) {

	        MapTopology.Country c2 = cart.countries.get(j);
	        MapTopology.Country c4 = map.countries.get(j);
	        LineSegment seg;
	        
	        if(c2.isdummy || c2.isSpecial) continue;

	   	        total +=1;
		        
		        seg = new LineSegment(c1.getBoundary().getExteriorRing().getCentroid().getCoordinate(), c2.getBoundary().getExteriorRing().getCentroid().getCoordinate());
	            double angle = seg.angle();
	            seg = new LineSegment(c3.getBoundary().getExteriorRing().getCentroid().getCoordinate(), c4.getBoundary().getExteriorRing().getCentroid().getCoordinate());
	            // Angle.diff gives the non-negative difference between the two directions, at most
	            // pi; cart directions of 30 and 50 degrees in map add 20 degrees.
	            totalAngle += Angle.diff(angle, seg.angle());
	           
	        }
	      
	      }

	    // converting from radians to degrees
	    return (totalAngle*(180.0/Math.PI))/total;

	  }

	  @Override
	  public double computeAspectRatio(int type) {  
			    double val = 0.0, realCountries=0.0, acc=0.0;
			    
			    for(int i=0; i<cart.numCountries; ++i) {
			      if(cart.countries.get(i).isSpecial == true || cart.countries.get(i).isdummy == true) continue;
			   
			      realCountries++;
			      val = cart.countries.get(i).aspectRatio();
			      // A zero ratio is only printed and still counts towards the mean.
			      if(val == 0){System.out.println("Error in computing aspect ratio");}
			      
			      if(type == 0){
			    	if (val > acc) acc = val;
			      }
			      else
			    	  acc += val;
			   }

			    if(type == 0){
			    	  return acc;
				}
			    
			    return acc/realCountries;
			  }
	  
	  @Override
	  public double computePercentShape(int type) {
		    double val = 0.0, sim, realCountries=0.0;
		    
		    for(int i=0; i<cart.numCountries; ++i){
			      if(cart.countries.get(i).isSpecial == true || cart.countries.get(i).isdummy == true) continue;
			   
			      realCountries++;
			      Polygon p = cart.countries.get(i).getBoundary();
			      Polygon q = map.countries.get(i).getBoundary();
			      
			      // The original outline q goes to the model file and the cart outline p to the
			      // compare file.
			      if(type < 2) 
			    	 sim = computeDissimilarity(q,p,cart.path,type);
			      else sim = computeShapeOverlap(q,p,cart.path);
			      val += sim;
			      
			      // A -1 from computeShapeOverlap is reported but has already been added into val.
			      if(sim == -1){ JOptionPane.showMessageDialog(null, "Error in computing Shape similarity"); }
			   }
		    
		    if(type < 2)
		    	return (50*(2*Math.PI - val/realCountries))/Math.PI;
		    
		    return 100*val/realCountries;
		 }
	  
		/*
		 * Writes both polygons to files and compares them with an external script.
		 * type=0 runs script1, otherwise script2.
		 */
		public double computeDissimilarity( Polygon p1, Polygon p2, String path, int type) {
			
			BufferedWriter w1, w2;
			
			String str;
			
			try {
				w1 = new BufferedWriter( new FileWriter ( path + "_model.txt" ) );
				w2 = new BufferedWriter( new FileWriter ( path + "_compare.txt" ) );
				
				// Each file holds the point count followed by one x y line per coordinate of the
				// reversed exterior ring, closing point included.
				Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
				Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
				
				w1.write ( "" + points1.length );
				w1.newLine();
				for ( int i=0; i< points1.length; i++ ) {
					w1.write ( points1[i].x + " " + points1[i].y );
					w1.newLine();
				}
				w1.close();
				
				w2.write ( "" + points2.length );
				w2.newLine();
				for ( int i=0; i< points2.length; i++ ) {
					w2.write ( points2[i].x + " " + points2[i].y );
					w2.newLine();
				}
				w2.close();
				
			} catch (IOException e) {
				e.printStackTrace();
				
			}
			
			
			//Computing Dissimilarity value 
			
			
			if ( type == 0 ) {
            str= RunCommand.runWithOutput("./src/algorithms/script1 " + path + "_model.txt " + path + "_compare.txt");
			}
			else {
				str= RunCommand.runWithOutput("./src/algorithms/script2 " + path + "_model.txt " + path + "_compare.txt");
	        }
			
			// Throws NumberFormatException when the script output is not a number.
			return Double.parseDouble(str);
		}

		public double computeShapeOverlap( Polygon p1, Polygon p2, String path ) {

			BufferedWriter w1, w2;
			// Stays -1 when writing fails, which computePercentShape reports.
			double sim=-1;

			try {
				w1 = new BufferedWriter( new FileWriter ( path + "_model.txt" ) );
				w2 = new BufferedWriter( new FileWriter ( path + "_compare.txt" ) );
			
				Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
				Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
			
				w1.write ( "" + points1.length );
				w1.newLine();
				for ( int i=0; i< points1.length; i++ ) {
					w1.write ( points1[i].x + " " + points1[i].y );
					w1.newLine();
				}
				w1.close();
			
				w2.write ( "" + points2.length );
				w2.newLine();
				for ( int i=0; i< points2.length; i++ ) {
					w2.write ( points2[i].x + " " + points2[i].y );
					w2.newLine();
				}
				w2.close();
			
				// Overwrites the same two path-prefixed files as computeDissimilarity, then
				// compares them.
				sim=findintersection.comparePolygons( path + "_model.txt", path + "_compare.txt");
				return sim;
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			return sim;
	  
		}


}
