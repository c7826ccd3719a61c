package algorithms;

import GUI.CartogramFrame;

import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.MapTopology.Country;
import graph.MapTopology.RectangularCountry;
import graph.ShapeToMap;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * 
 * TShapeCartogram generates cartogram using the T-shape algorithm
 * 
 * <p>MapTopology map - geographical map
 * <p>MapTopology cart - cartogram being built, starting as a copy of the map
 * 
 * <p>CartogramFrame draw - responsible for drawing the cartogram
 * 
 * <p>int weightDistribution - if 1 : the weight of a country is split equally
 * among its four rectangles, if 2 : nearly all of it goes either to the base
 * or to the stump, chosen at random
 * 
 * <p>String weightName - name of the cartogram weight, e.g. "Population". 
 * <p>int attributeIndex - index of the cartogram weight from all attributes.
 * 
 * <p>Segment L,T,R,B - four boundary segments
 * <p>ArrayList<Segment> segments - list of the segments of all countries and
 * the boundary, which form the T-shape cartogram.
 * 
 * <p>int segNo - represents segment number to be processed in the current 
 * iteration
 * <p>double maxA, minA, totalA - maximum, minimum and total area of the map 
 * <p>double maxW, minW,totalW  - maximum, minimum and total cartogram weight
 * of the map.
 * <p>double cellX, cellY - dimensions of one 'cell' in the map.
 *
 */
public class TShapeCartogram implements GenericCartogram
{	
	/**
	 * Tolerance derived from the weight and area ranges in computeMaxMin().
	 */
	public static double Epsilon = 0.001;
	/**
	 * Lower bound for the tolerance computed in computeMaxMin().
	 */
	public static double minEpsilon = 1.0E-13;
	public static int segNo = 0;
	
	public MapTopology map;
	public MapTopology cart; 
	public CartogramFrame draw;
	public String weightName;
	public int attributeIndex;
	private double cellX,cellY;
	private double maxA,minA;
	private double maxW,minW;
	private double totalA;
	private double totalW;
	public Segment L,T,B,R;
	public ArrayList<Segment> segments;
	public int weightDistribution;
	
	/**
	 * Constructor for generating T-shape cartogram from input cartogram
	 * 
	 * @param source
	 * @param wName
	 * @param a_index
	 * @param distribution
	 */
	public TShapeCartogram(MapTopology source, String wName, int a_index, int distribution)
	{
		// The source map is copied first and cart is copied from that copy, so moving segments in
		// cart never changes the geography used by the position, angle and shape scores.
		this.map = new MapTopology(source);
	    this.weightName = wName;
	    this.attributeIndex = a_index;
	    this.weightDistribution = distribution;
	    this.cart = new MapTopology(map);//map and cart should always be separate, cart is being modified
	    if(!cart.schnydered)
	    	cart.computeSchnyder();

	    for(int i=0;i<cart.numCountries;i++){
	    			cart.countries.get(i).setCartogramWeight(a_index);
	    }
	    
	    cart.blueGreenSort();
	    
	    // One cell is the map width split into 4n columns and the height into 2n rows. For
	    // example, width 400 and 10 countries give cellX = 10, so the verticals of a country with
	    // BGTopologicalNum 3 sit at cells 11 and 13, at x = minX + 110 and minX + 130.
	    cellX = (map.maxX - map.minX)/(4*map.numCountries);
	    cellY = (map.maxY - map.minY)/(2*map.numCountries);
	    
		segments = new ArrayList<Segment>(8*map.numCountries);
		/*********BOUNDARY SEGMENTS*****************/
		for(int i=0;i<cart.numCountries;i++){
			Country c = cart.countries.get(i);
			// T is skipped because its verticals are placed below at the map centre plus or minus
			// 1 in map units, not cells.
			if(c.name.equals("T")) continue;
			c.leftVert=new Segment(c,0,getMapX(4*c.BGTopologicalNum-1));	segments.add(c.leftVert);
			c.rightVert=new Segment(c,1,getMapX(4*c.BGTopologicalNum+1));segments.add(c.rightVert);
			c.bottomHor=new Segment(c,2,getMapY(2*c.canLabel-2));segments.add(c.bottomHor);
			c.topHor=new Segment(c,3,getMapY(2*c.canLabel-1));segments.add(c.topHor);
		}
		/** T's vertical segments are placed around the horizontal centre of the map. */
		cart.T.leftVert =new Segment(cart.T,0,(cart.maxX+cart.minX)/2.0-1);segments.add(cart.T.leftVert);
		cart.T.rightVert=new Segment(cart.T,1,(cart.maxX+cart.minX)/2.0+1);segments.add(cart.T.rightVert);
		cart.T.bottomHor =new Segment(cart.T,2,getMapY(2*cart.T.canLabel-2));segments.add(cart.T.bottomHor);
		cart.T.topHor=new Segment(cart.T,3,getMapY(2*cart.T.canLabel-1));segments.add(cart.T.topHor);

		/*************************************************/
		L=new Segment(null,1,getMapX(1));
		R=new Segment(null,0,getMapX(4*cart.numCountries-1));
		T=new Segment(null,2,getMapY(2*cart.numCountries));
		B=cart.L.bottomHor;
		segments.add(L); segments.add(T); segments.add(R);// we don't add B or it will be processed twice
		L.isBoundary=true;R.isBoundary=true;T.isBoundary=true;B.isBoundary=true;
		/*********BOUNDARY SEGMENTS ARE COMPLETE*****************/
		
		/***********BASE RECTANGLES OF L**********************/
		cart.L.base=cart.new RectangularCountry(cart.L,0,L,R,cart.L.topHor,cart.L.bottomHor);
		cart.L.Stump=cart.new RectangularCountry(cart.L,1,cart.L.leftVert,cart.L.rightVert,cart.T.bottomHor,cart.L.topHor);
		cart.L.leftB=cart.new RectangularCountry(cart.L,2,L,cart.L.leftVert,cart.T.bottomHor,cart.L.topHor);
		cart.L.rightB=cart.new RectangularCountry(cart.L,3,cart.L.rightVert,R,cart.R.bottomHor,cart.L.topHor);
		cart.L.setTShapeBoundary();
		/***********BASE RECTANGLES OF L IS DONE!*********************/
		
		/***********BASE RECTANGLES OF R**********************/
		cart.R.base=cart.new RectangularCountry(cart.R,0,cart.L.rightVert,R,cart.R.topHor,cart.R.bottomHor);
		cart.R.Stump=cart.new RectangularCountry(cart.R,1,cart.R.leftVert,cart.R.rightVert,cart.T.bottomHor,cart.R.topHor);
		cart.R.leftB=cart.new RectangularCountry(cart.R,2,cart.L.rightVert,cart.R.leftVert,cart.B.bottomHor,cart.R.topHor);
		cart.R.rightB=cart.new RectangularCountry(cart.R,3,cart.R.rightVert,R,cart.T.bottomHor,cart.R.topHor);
		cart.R.setTShapeBoundary();
		/***********BASE RECTANGLES OF R IS DONE!*********************/
		
		/***********BASE RECTANGLES OF T**********************/
		cart.T.base=cart.new RectangularCountry(cart.T,0,L,R,cart.T.topHor,cart.T.bottomHor);
		cart.T.Stump=cart.new RectangularCountry(cart.T,1,cart.T.leftVert,cart.T.rightVert,T,cart.T.topHor);
		cart.T.leftB=cart.new RectangularCountry(cart.T,2,L,cart.T.leftVert,T,cart.T.topHor);
		cart.T.rightB=cart.new RectangularCountry(cart.T,3,cart.T.rightVert,R,T,cart.T.topHor);
		cart.T.setTShapeBoundary();
		/***********BASE RECTANGLES OF T IS DONE!*********************/
				
		for (int i=0;i<cart.numCountries;i++){
			Country c=cart.countries.get(i);
			if (c.isSpecial && !c.name.equals("B")) continue;//because their rectangles
			//are already set above (L,R,T); B is special but is handled here.
			c.base=cart.new RectangularCountry(c,0,c.blueOut.target.rightVert,c.greenOut.target.leftVert,c.topHor,c.bottomHor);
			c.Stump=cart.new RectangularCountry(c,1,c.leftVert,c.rightVert,c.redOut.target.bottomHor,c.topHor);
			
			// The side rectangles rest on the bottoms of these two countries, so the countries
			// must already have their horizontal segments.
			Country c1=c.nextToBlue(); Country c2=c.prevToGreen();
			
			c.leftB=cart.new RectangularCountry(c,2,c.blueOut.target.rightVert,c.leftVert,c1.bottomHor,c.topHor);
			c.rightB=cart.new RectangularCountry(c,3,c.rightVert,c.greenOut.target.leftVert,c2.bottomHor,c.topHor);
			// must first initialize rectangles then set tshape boundary!
			c.setTShapeBoundary();
		}
		
		// Segments are populated only after every country's rectangles exist, because a rectangle
		// can refer to a segment owned by another country.
		for(int i=0;i<cart.numCountries;i++){
			cart.countries.get(i).populateSegments();
		}
		
		cart.maxX= cart.L.maxX;
		cart.minX= cart.L.minX;
		cart.maxY= cart.T.maxY;
		cart.minY= cart.L.minY;
		
		/*******CARTWEIGHTS OF SPECIAL AND DUMMY COUNTRIES*******/
		for (int i=0;i<cart.numCountries;i++){
			// This must run before the rectangle weights below, since they are split from
			// c.cartWeight.
			if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy){
				cart.countries.get(i).cartWeight = cart.countries.get(i).getBoundary().getArea()
						* (cart.totalWeight()/cart.totalArea());
			}
		}
		//special and dummy countries get a weight proportional to their current area
		
		/*****WEIGHTS OF THE RECTANGLES*****/
		if (weightDistribution ==1) {
			for (int i=0; i<cart.numCountries; i++) {
				Country c = cart.countries.get(i);
				c.base.cartWeight = c.cartWeight/4.0;
				c.Stump.cartWeight = c.cartWeight/4.0;
				c.leftB.cartWeight = c.cartWeight/4.0;
				c.rightB.cartWeight= c.cartWeight/4.0;
			}
		} else if (weightDistribution ==2) {
			for (int i=0; i<cart.numCountries; i++) {
				Country c = cart.countries.get(i);
				if (Math.random() < 0.5) {
					c.isBase = true;
					// The three minor rectangles take 0.0025 each, so the four still sum to the
					// country weight. For example, a weight of 1.0 gives 0.9925 + 3 × 0.0025.
					// Which rectangle is main is random per run, and isBase records it for the
					// scores. Any other weightDistribution value leaves the rectangle weights as
					// this constructor found them.
					c.base.cartWeight = c.cartWeight - 0.0075;
					c.Stump.cartWeight = 0.0025;
				} else {
					c.isBase= false;
					c.base.cartWeight = 0.0025;
					c.Stump.cartWeight = c.cartWeight - 0.0075;
				}
				c.leftB.cartWeight = 0.0025;
				c.rightB.cartWeight= 0.0025;
			}
		}
		// Needs the final weights, since Epsilon is derived from them.
		computeMaxMin();
	    if(ShapeToMap.IS_DRAWN){
	    	this.draw = new CartogramFrame(this);
	    	draw.refresh();
	    }
	}
	
    /**
     * Converts a cell count to a map coordinate. With minX = 0 and cellX = 10, x = 3 gives 30.
     */
    public double getMapX(double x){
    	return map.minX + x*cellX;
    }
    
    public double getMapY(double y){
    	return map.minY + y*cellY;
    }
    
    /**
     * Recomputes the extreme and total areas and weights of the countries and
     * derives Epsilon from them.
     */
    public void computeMaxMin(){
    	// Country 0 seeds all extremes and totals, so at least one country is required. The
    	// zero-weight dialog is raised only for countries from index 1 on.
    	maxA=cart.countries.get(0).getBoundary().getArea();
		maxW=cart.countries.get(0).cartWeight;
		minA=maxA;minW=maxW;
		totalA=minA;totalW=minW;
	    for(int i = 1; i < cart.numCountries;i++){
	    	Country c = cart.countries.get(i);
	    	double val = c.getBoundary().getArea();
	    	totalA+=val;
	    	if(val > maxA) maxA = val;
	    	if(val < minA) minA = val;
	    	
	    	val = c.cartWeight;
	    	if(val == 0){
	    		JOptionPane.showMessageDialog(null,
				"zero weight for country: " + c.name);
	    	}
	    	totalW+=val;
	    	if(val > maxW) maxW = val;
	    	if(val < minW) minW = val;
	    }
	    // Example: minW/maxW = 0.1, minA = 50 and h = 100 give Epsilon = 0.1 × 0.5 / 2 = 0.025. If
	    // that would fall below 2 × minEpsilon, Epsilon keeps its previous value. Epsilon is
	    // static, so every instance shares it.
	    double h = (cart.getHeight()>cart.getWidth()) ? cart.getHeight() : cart.getWidth();
	    if ((minW/maxW) * (minA/h) >= 2 * minEpsilon)
		Epsilon = ((minW/maxW) * (minA/h))/2;
    }
    
    /**
     * One iteration: moves the next segment to its optimum coordinate. After a
     * full pass over all segments, the top and eligible vertical segments are
     * moved to the middle of their free range when that lowers their pressure.
     **/
    public void runOneStep(){
    	// segNo is static and wraps modulo the segment count; one left beyond this cartogram's
    	// segments by another starts again at 0. When it wraps to 0, the end-of-pass adjustment
    	// below runs before the last segment of the pass is optimised.
    	if(segNo >= segments.size()) segNo = 0;
    	Segment optS = segments.get(segNo);
    	segNo=(segNo+1) % segments.size();
		if(segNo==0){
			for (int i=0; i< cart.numCountries; i++){
				Country c=cart.countries.get(i);
				// Start is the highest left blocker and end the lowest right blocker, which bounds
				// the free range. Both lists must be non-empty.
				double start=c.topHor.blockingLeft.get(0).coordinate;
				for(int j=0;j<c.topHor.blockingLeft.size();j++){
					if(c.topHor.blockingLeft.get(j).coordinate>start) start=c.topHor.blockingLeft.get(j).coordinate;
				}
				/**the blocking segments are not ordered, so we search for the extreme one*/
				double end=c.topHor.blockingRight.get(0).coordinate;
				for(int j=0;j<c.topHor.blockingRight.size();j++){
					if(c.topHor.blockingRight.get(j).coordinate<end) end=c.topHor.blockingRight.get(j).coordinate;
				}
				// getPressure takes an offset from the current coordinate, so 0.0 is the present
				// pressure. The midpoint is taken only if it strictly lowers the absolute
				// pressure.
				if(Math.abs(c.topHor.getPressure(0.0))-Math.abs(c.topHor.getPressure((start+end)/2-c.topHor.coordinate))>0) c.topHor.setCoordinate((start+end)/2);
				
				/*************************************************************************************/
				if(c.isSpecial && !c.name.equalsIgnoreCase("B")) continue;
				// L,R and T don't have these segments
				if(c.nextToBlue().name.equalsIgnoreCase(c.redOut.target.name)){
					start=c.leftVert.blockingLeft.get(0).coordinate;
					for(int j=0;j<c.leftVert.blockingLeft.size();j++){
						if(c.leftVert.blockingLeft.get(j).coordinate>start) start=c.leftVert.blockingLeft.get(j).coordinate;
					}
					end=c.leftVert.blockingRight.get(0).coordinate;
					for(int j=0;j<c.leftVert.blockingRight.size();j++){
						if(c.leftVert.blockingRight.get(j).coordinate<end) end=c.leftVert.blockingRight.get(j).coordinate;
					}
					if(Math.abs(c.leftVert.getPressure(0.0))-Math.abs(c.leftVert.getPressure((start+end)/2-c.leftVert.coordinate))>0) c.leftVert.setCoordinate((start+end)/2);
				}
				/*********************************************************************************************/
				if(c.prevToGreen().name.equalsIgnoreCase(c.redOut.target.name)){
					start=c.rightVert.blockingLeft.get(0).coordinate;
					for(int j=0;j<c.rightVert.blockingLeft.size();j++){
						if(c.rightVert.blockingLeft.get(j).coordinate>start) start=c.rightVert.blockingLeft.get(j).coordinate;
					}
					end=c.rightVert.blockingRight.get(0).coordinate;
					for(int j=0;j<c.rightVert.blockingRight.size();j++){
						if(c.rightVert.blockingRight.get(j).coordinate<end) end=c.rightVert.blockingRight.get(j).coordinate;
					}
					if(Math.abs(c.rightVert.getPressure(0.0))-Math.abs(c.rightVert.getPressure((start+end)/2-c.rightVert.coordinate))>0) c.rightVert.setCoordinate((start+end)/2);
				}
			}
			// Refreshes the extremes and Epsilon after the end-of-pass moves.
			computeMaxMin();
		}
		// The frame segments L, T and R stay fixed. B is not in the list at all.
		if(optS.isBoundary){
			return;
		}
		double optCoord = optS.computeOptimumCoordinate(Epsilon);
		optS.setCoordinateForTShape(optCoord);
    }
    
    /**
     * Compute the error for a single country
     * depending on mode 0=ratio by weight, 
     * mode 1=ratio by area
     */
    public double computeErrorForCountry(Country c, int mode){
		double error;
		
		// Example: a scaled area of 120 against a weight of 100 gives 0.2. A zero weight yields an
		// infinite or NaN error.
		if(mode == 0){ // ratio by weight
			error =(  (c.getBoundary().getArea() * (cart.totalWeight()/cart.totalArea())) 
					- c.cartWeight)	
					/c.cartWeight;
		}
		else{ // ratio by area
			
			if((c.getBoundary().getArea() * (cart.totalWeight()/cart.totalArea())) < c.cartWeight)
			{
				error = (  (c.getBoundary().getArea() * (cart.totalWeight()/cart.totalArea())) 
						- c.cartWeight)	
						/c.cartWeight;
			}
			else
			{
				// Oversized countries are divided by their area, so their error stays below 1. For
				// example, an area of 125 against an expected 100 gives 0.2.
				double countryMagnificationFactor = cart.totalArea()/cart.totalWeight();
				error = (c.getBoundary().getArea() - 
						(c.cartWeight * countryMagnificationFactor)) 
						/ (c.getBoundary().getArea());
			}
		}
		
		return Math.abs(error);
	}

	
	/** Compute the error in area of the cartogram. 
	* Error is calculates as the ratio by weight between area occupied by the geographic area of a country in the cartogram and the value its cartWeight variable. 
	* @param type of error // 0 - maximum absolute error; 1 - mean absolute error; 2 - root mean square error
	* @param mode of error // 0- ratio by weight; 1- ratio by area
	*/
	@Override
	public double computeError(int type, int mode) {
		double acc = 0;
		int realCountry = 0; //compute # of countries are in the map
		// Also refreshes Epsilon as a side effect.
		computeMaxMin();
		
		for(int i =0; i < cart.numCountries;i++){
			Country c = cart.countries.get(i);
			if(c.isdummy || c.isSpecial) continue;
			realCountry++;
			// In mode 2 only the chosen rectangle is scored, against its own share of the weight.
			if(weightDistribution==2) {
				if(c.isBase) c=c.base;
				else c=c.Stump;
			}
			double error = computeErrorForCountry(c,mode);
			
			if(type == 0){ // maximum absolute error
				if(error > acc) acc = error;
			}
			else if(type==1){ // mean absolute error
				acc += error;
			}
			else { // root mean square error
				acc += error*error;
			}
		}//end for
		
		if(type == 0) return acc;
		else if(type == 1) return (acc/realCountry);
		return Math.sqrt(acc/realCountry);
}
	
	/**
	 * Percentage of pairs of real countries whose rectangles (base or stump)
	 * touch exactly when the countries are neighbours.
	 */
	@Override
	public double computePercentAdjacencies(){
		// Distribution 1 reports 100 without comparing any rectangles.
		if(weightDistribution == 1) return 100.0;
		int realCountries=0;
		int count=0;
		for (int i=0; i<cart.numCountries;i++){
			if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy) continue;
			realCountries++;
			RectangularCountry r1;
			if(cart.countries.get(i).isBase) r1=cart.countries.get(i).base;
			else r1=cart.countries.get(i).Stump;
			for (int j=0; j<i; j++) {
				if(cart.countries.get(j).isSpecial || cart.countries.get(j).isdummy) continue;
				RectangularCountry r2;
				if(cart.countries.get(j).isBase) r2=cart.countries.get(j).base;
				else r2=cart.countries.get(j).Stump;
				// A pair scores when adjacency and touching agree. The r(r-1)/2 pairs give the
				// formula below. For example, 5 countries make 10 pairs, and 8 matches give 80%.
				if(cart.countries.get(i).isNeighbor(cart.countries.get(j)) && r1.touches(r2)) count++;
				if(!cart.countries.get(i).isNeighbor(cart.countries.get(j)) && !r1.touches(r2)) count++;
			}
		}
		System.out.println("count = " + count + "; real = " + realCountries);
		return 100.0*(2.0*count)/(realCountries*(realCountries-1));
	}
	
	/**
	 * Compute the position preservation score of cartogram.
	 */
	@Override
	public double computePercentPosition(){
		Coordinate c1,c2,c3,c4;
		double total = 0.0;
		Country cn1,cn2,cn3,cn4;
		double count = 0.0;
		
		for(int i =0; i < cart.numCountries;i++){
			cn1 = cart.countries.get(i);
			// Countries are paired by index, so cart and map must hold the same country at each
			// position.
			if(cn1.isdummy || cn1.isSpecial) continue;
			cn3 = map.countries.get(i);
			if(weightDistribution == 2) {
				if(cn1.isBase) cn1=cn1.base;
				else cn1=cn1.Stump;
			}
			for(int j = 0; j < i;j++){
				cn2 = cart.countries.get(j);
				if(cn2.isdummy || cn2.isSpecial) continue;
				cn4 = map.countries.get(j);
				if(weightDistribution == 2) {
					if(cn2.isBase) cn2=cn2.base;
					else cn2=cn2.Stump;
				}
				// Each pair can earn one point for x order and one for y order. The three y tests
				// are mutually exclusive, so y adds at most 1.
				total += 2;
				
				c1 = cn1.getBoundary().getCentroid().getCoordinate();
				c2 = cn2.getBoundary().getCentroid().getCoordinate();
				c3 = cn3.getBoundary().getCentroid().getCoordinate();
				c4 = cn4.getBoundary().getCentroid().getCoordinate();
				
				if((c1.x-c2.x == 0 && c3.x-c4.x == 0)){
					count+=1;
				}
				else if( (c1.x-c2.x < 0 && c3.x-c4.x < 0)){
					count+=1;
				}
				else if((c1.x-c2.x > 0 && c3.x-c4.x > 0)){
					count+=1;
				}
				
				if((c1.y-c2.y == 0 && c3.y-c4.y == 0)){
					count+=1;
				}
				if( (c1.y-c2.y < 0 && c3.y-c4.y < 0)){
					count+=1;
				}
				if((c1.y-c2.y > 0 && c3.y-c4.y > 0)){
					count+=1;
				}
			}
		}
		return 100.0 * count / total;
	}
	
	
	/**
	 * Compute the angular position preservation score of cartogram.
	 * 
	 */
	@Override
	public double computeAngularPosition(){
		Country cn1,cn2,cn3,cn4;
		// Converts radians to degrees. Since total grows by 1 per pair, the result is the summed
		// difference over the pair count.
		double radToDeg = 180/Math.PI;
		double total = 0;
		double totalAngle = 0;
		double angle1;
		double angle2;
		LineSegment s1,s2;
		
		for(int i =0; i < cart.numCountries;i++){
			cn1 = cart.countries.get(i);
			if(cn1.isdummy || cn1.isSpecial) continue;
			cn3 = map.countries.get(i);
			for(int j = 0; j < i;j++){
				cn2 = cart.countries.get(j);
				if(cn2.isdummy || cn2.isSpecial) continue;
				cn4 = map.countries.get(j);
				total+=1;
				
				//angle cartogram
				s1 = new LineSegment((cn1.getBoundary().getExteriorRing().getCentroid().getCoordinate()),(cn2.getBoundary().getExteriorRing().getCentroid().getCoordinate()));
				angle1 = s1.angle();
				//angle map
				s2 = new LineSegment((cn3.getBoundary().getExteriorRing().getCentroid().getCoordinate()),(cn4.getBoundary().getExteriorRing().getCentroid().getCoordinate()));
				angle2 = s2.angle();
				
				// JTS angles lie in [-π, π]; Angle.diff takes the smaller turn between them, so a
				// single pair adds at most π.
				totalAngle+= Angle.diff(angle1, angle2);
			}
		}
		return radToDeg * totalAngle/total;
	}
	
    @Override
    public double computeAspectRatio(int type) {
    	double val = 0;
		double acc = 0;
		double realCountries=0;
	    for(int i = 0; i < cart.numCountries;i++){
		if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy) continue;
		realCountries++;
		val = cart.countries.get(i).aspectRatio();
		if(val == 0) System.out.println("Error in computing aspect ratio");
		if(type == 0){ //max aspect ratio
		    if(val > acc) acc = val;
		}
		else //mean aspect ratio 
		    acc += val;
	    }
	    
	    if(type == 0) return acc;
	    else return acc/realCountries;
	}

	
	/**
	 * Compute the fitness of cartogram using area overlap based score.
	 */
	@Override
	public double computePercentShape(int type) {
	    
		double val = 0, sim;
		double realCountries = 0;
		
		for(int i=0;i<cart.numCountries;i++){
			if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy){continue;};
			realCountries++;
		    Polygon p = cart.countries.get(i).getBoundary();
		    Polygon q = map.countries.get(i).getBoundary();

		    if (type < 2) {
		// Types 0 and 1 call the external scripts, and any higher type uses the overlap score. The
		// whole country boundary is compared, not a rectangle.
		sim = computeDissimilarity(q,p,cart.path,type);
		}
		    else 
		sim = computeShapeOverlap(q,p,cart.path);
		    val += sim;

		    if(sim == -1)
				JOptionPane.showMessageDialog(null,
				  "Error in computing Shape similarity");
		}

		if(type < 2)
			return (50.0*(2*Math.PI-val/realCountries))/(Math.PI);
	    
		return 100.0*val/realCountries;
	}

	//Writes both polygons to files and runs an external script on them; type selects the script
	public double computeDissimilarity(Polygon p1,Polygon p2, String path, int type){
		
		try {
			// Each call overwrites the same two files, so calls must not overlap. The format is
			// the point count, then one "x y" line per point. JTS rings repeat the first point at
			// the end, and that closing point is counted.
			BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
			BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
			Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
			Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();

			w1.write(""+points1.length);
			w1.newLine();
			for(int i = 0; i < points1.length; i++){
			w1.write(points1[i].x+ " " + points1[i].y);
			w1.newLine();
			}
			w1.close();
			
			w2.write(""+points2.length);
			w2.newLine();
			for(int i = 0; i < points2.length; i++){
			w2.write(points2[i].x+ " " + points2[i].y);
			w2.newLine();
			}
			w2.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}

		String output="";
		if (type==0)
		 	output=RunCommand.runWithOutput("./src/algorithms/script1 "+path+"_model.txt " +path+ "_compare.txt");
		else
			output=RunCommand.runWithOutput("./src/algorithms/script2 "+path+"_model.txt " +path+ "_compare.txt");
		
		// Throws NumberFormatException if the script output is not a number.
		return Double.parseDouble(output);
	}

	public double computeShapeOverlap(Polygon p1,Polygon p2, String path) {

		// Stays -1 when writing either file fails.
		double sim=-1;
		try {
			BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
			BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
			Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
			Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();

			w1.write(""+points1.length);
			w1.newLine();
			for(int i = 0; i < points1.length; i++){
			w1.write(points1[i].x+ " " + points1[i].y);
			w1.newLine();
			}
			w1.close();
			
			w2.write(""+points2.length);
			w2.newLine();
			for(int i = 0; i < points2.length; i++){
			w2.write(points2[i].x+ " " + points2[i].y);
			w2.newLine();
			}
			w2.close();

			sim = findintersection.comparePolygons(path+"_model.txt",path+"_compare.txt");
			
			return sim;
			} 
			catch (IOException e) {
			e.printStackTrace();
			}
			return sim;
	}
}
