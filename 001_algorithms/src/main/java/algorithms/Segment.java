/*
 * A movable axis-aligned segment that separates rectangles of countries. It keeps the rectangles
 * on its low side (left) and high side (right), plus the segments that limit how far it can move.
 * It sums an area-based pressure from those rectangles and bisects between the nearest blockers
 * for the position where that pressure changes sign. Callers fill the sides with addToLeft and
 * addToRight, which also record each rectangle's far side as a blocker. They then compute an
 * optimum and apply it through one of the set methods, which makes the touched rectangles or
 * countries recompute their boundaries.
 */
package algorithms;

import graph.MapTopology;

import java.util.ArrayList;

public class Segment {
	public MapTopology.Country belongTo;
	/**
	 * Type values up to 1 are treated as vertical, so rectangle height weighs the pressure; larger
	 * values are treated as horizontal and use width.
	 */
	public int type;
	public ArrayList<MapTopology.RectangularCountry> left;
	public ArrayList<MapTopology.RectangularCountry> right;
	/**
	 * The largest coordinate among these is the low end of the bisection range, and the smallest
	 * in blockingRight is the high end.
	 */
	public ArrayList<Segment> blockingLeft;
	public ArrayList<Segment> blockingRight;
	public double coordinate;
	public double startR;
	public double endR;
	public boolean isBoundary;
	public int index;
	
	/**
	 * List capacity is four per neighbour of the parent country, or 10 when there is no parent;
	 * startR and endR stay at 0.
	 */
	public Segment(MapTopology.Country parent, int t, double z) {
		belongTo = parent;
		type = t;
		coordinate = z;
		isBoundary = false;
		int n;
		if( belongTo == null ) {
			n = 10;
		}
		else {
			n = 4*belongTo.numNeighbor;
		}
		left = new ArrayList<MapTopology.RectangularCountry>(n);
		right = new ArrayList<MapTopology.RectangularCountry>(n);
		blockingLeft = new ArrayList<Segment>(n);
		blockingRight = new ArrayList<Segment>(n);
	}
	
	/**
	 * The endpoints are first ordered so that x <= X and y <= Y. For example, (3,5,3,1) swaps y,
	 * gives type 0, coordinate 3, startR 1 and endR 5. Any segment whose x values differ becomes
	 * type 2 at coordinate y.
	 */
	public Segment(int n, double x, double y, double X, double Y) {
		belongTo = null;
		if( x > X ) {
			System.out.println("x changed");
			double dummy = x;
			x = X;
			X = dummy;
		}
		if( y > Y ) {
			System.out.println("y changed");
			double dummy = y;
			y = Y;
			Y = dummy;
		}
		if( x == X ) {
			type = 0;
			startR = y;
			endR = Y;
			coordinate = x;
		}
		else {
			type = 2;
			startR = x;
			endR = X;
			coordinate = y;
		}
		isBoundary = false;
		left = new ArrayList<MapTopology.RectangularCountry>(n);
		right = new ArrayList<MapTopology.RectangularCountry>(n);
		blockingLeft = new ArrayList<Segment>(n);
		blockingRight = new ArrayList<Segment>(n);
	}

	//check the other segment seg is contained by segment.
	public boolean contains(Segment seg) {
		if( type != seg.type ) return false;
		// Exact double equality is used, so segments whose coordinates differ only by rounding are
		// not matched.
		if( coordinate != seg.coordinate ) return false;
		if( startR <= seg.startR && endR >= seg.endR ) {
			return true;
		}
		else return false;
	}
	
	/**
	 * Delta is a trial shift of the segment. Each left rectangle grows by delta times its height
	 * (or width) and adds weight over its new area times that side times pressureFactor; each
	 * right rectangle shrinks and subtracts the same kind of term. For example, weight 10, area 4,
	 * height 2, factor 1 and delta 1 give 10/6*2, about 3.33.
	 */
	public double getPressure(double delta) {
		double pres;
		pres = 0.0;
		if( type <= 1 ) {
			for(int i = 0; i < left.size(); i++) {
				MapTopology.RectangularCountry c;
				c = left.get(i);
					pres = pres + (c.cartWeight/(c.getArea()+delta*c.height()))*c.height()*c.pressureFactor;

			}
			for(int i = 0; i < right.size(); i++) {
				MapTopology.RectangularCountry c;
				c = right.get(i);
					pres = pres - (c.cartWeight/(c.getArea()-delta*c.height()))*c.height()*c.pressureFactor;
			}
			return pres;
		}
		else {
			for(int i = 0; i < left.size(); i++) {
				MapTopology.RectangularCountry c;
				c = left.get(i);
					pres = pres + (c.cartWeight/(c.getArea() + delta*c.width()))*c.width()*c.pressureFactor;
			}
			for(int i = 0; i < right.size(); i++) {
				MapTopology.RectangularCountry c;
				c = right.get(i);
					pres = pres - (c.cartWeight/(c.getArea() - delta*c.width()))*c.width()*c.pressureFactor;
			}
			return pres;
		}
	}
	
	//Pressure that ignores special and dummy countries.
	public double getPressureForEvolution(double delta) {
		// Uses the same sums as getPressure, but a rectangle counts only if its country is neither
		// special nor dummy, so the result is 0 when none qualifies.
		double pres;
		pres = 0.0;
		if( type <= 1 ) {
			for(int i = 0; i < left.size(); i++) {
				MapTopology.RectangularCountry c;
				c = left.get(i);
				if( c.belongTo.isSpecial == false && c.belongTo.isdummy == false ) {
					pres = pres + (c.cartWeight/(c.getArea()+delta*c.height()))*c.height()*c.pressureFactor;
				}
			}
			for(int i = 0; i < right.size(); i++) {
				MapTopology.RectangularCountry c;
				c = right.get(i);
				if( c.belongTo.isSpecial == false && c.belongTo.isdummy == false ) {
					pres = pres - (c.cartWeight/(c.getArea()-delta*c.height()))*c.height()*c.pressureFactor;
				}
			}
			return pres;
		}
		else {
			for(int i = 0; i < left.size(); i++) {
				MapTopology.RectangularCountry c;
				c = left.get(i);
				if( c.belongTo.isSpecial == false && c.belongTo.isdummy == false ) {
					pres = pres + (c.cartWeight/(c.getArea() + delta*c.width()))*c.width()*c.pressureFactor;
				}
			}
			for(int i = 0; i < right.size(); i++) {
				MapTopology.RectangularCountry c;
				c = right.get(i);
				if( c.belongTo.isSpecial == false && c.belongTo.isdummy == false ) {
					pres = pres - (c.cartWeight/(c.getArea() - delta*c.width()))*c.width()*c.pressureFactor;
				}
			}
			return pres;
		}
	}
	
	public void printSegment() {
		System.out.println("seleceted Seg: type=" + type + ", coordinate=" + coordinate );
		System.out.print("lefts:");
		for(int i = 0; i < left.size(); i++ ) {
			System.out.print(" " + left.get(i).belongTo.name);
		}
		System.out.println("");
		System.out.print("rights:");
		for(int i = 0; i < right.size(); i++ ) {
			System.out.print(" " + right.get(i).belongTo.name);
		}
		System.out.println("");
	}
	
	//bisection for the coordinate where the pressure vanishes, between the blocking segments, down to
	//the caller's tolerance epsilon
	public double computeOptimumCoordinate(double epsilon) {
		double start, end, current;
		// Both blocking lists must be non-empty, or get(0) throws.
		start = blockingLeft.get(0).coordinate;
		for(int i = 0; i < blockingLeft.size(); i++) {
			if( blockingLeft.get(i).coordinate > start ) {
				start = blockingLeft.get(i).coordinate;
			}
		}
		end = blockingRight.get(0).coordinate;
		for(int i = 0; i < blockingRight.size(); i++) {
			if( blockingRight.get(i).coordinate < end ) {
				end = blockingRight.get(i).coordinate;
			}
		}
		// Pressure falls as the segment moves right or up, so a negative value means the zero lies
		// below current. The interval halves until it is no wider than epsilon.
		while( end - start > epsilon ) {
			current = (start + end)/2.0;
			// The pressure is evaluated at an offset from the stored coordinate, which this method
			// does not change. For example, with start 0, end 4 and epsilon 1, a negative value at
			// 2 sets end to 2 and a positive value at 1 sets start to 1; the loop then stops and
			// returns 1.5.
			if( getPressure(current - coordinate) < 0.0 ) {
				end = current;//the optimum point is less than current
			}
			else {
				start = current;
			}
		}
		return (start + end)/2.0;
	}

	/**
	 * Runs the same bisection as computeOptimumCoordinate, with pressure taken from
	 * getPressureForEvolution.
	 */
	public double computeOptimumCoordinateForEvolution(double epsilon) {
		double start, end, current;
		start = blockingLeft.get(0).coordinate;
		for(int i = 0; i < blockingLeft.size(); i++) {
			if( blockingLeft.get(i).coordinate > start ) {
				start = blockingLeft.get(i).coordinate;
			}
		}
		end = blockingRight.get(0).coordinate;
		for(int i = 0; i < blockingRight.size(); i++) {
			if( blockingRight.get(i).coordinate < end ) {
				end = blockingRight.get(i).coordinate;
			}
		}
		while( end - start > epsilon ) {
			current = (start + end)/2.0;
			if( getPressureForEvolution(current - coordinate) < 0.0 ) {
				end = current;
			}
			else {
				start = current;
			}
		}
		return (start + end)/2.0;
	}
	
	public void setCoordinate(double z ) {
		// The coordinate is set before the loops so each rectangle recomputes against the new
		// position.
		coordinate = z;
		for(int i = 0; i < left.size(); i++ ) {
			MapTopology.RectangularCountry c = left.get(i);
 			c.recomputeBoundary();
		}
		for(int i = 0; i < right.size(); i++ ) {
			MapTopology.RectangularCountry c = right.get(i);
 			c.recomputeBoundary();
		}
	}
	
	public void setRectangularCoordinate (double z) {
		coordinate = z;
		for(int i = 0; i < left.size(); i++ ) {
			MapTopology.RectangularCountry c = left.get(i);
 			// Recomputing goes to the owning country, so a country with several rectangles on this
 			// segment recomputes once per rectangle.
 			c.belongTo.recomputeRectangularBoundary();
		}
		for(int i = 0; i < right.size(); i++ ) {
			MapTopology.RectangularCountry c = right.get(i);
 			c.belongTo.recomputeRectangularBoundary();
		}
	}
	
public void setCoordinateForTShape(double z ) {
		coordinate = z;
		for(int i = 0; i < left.size(); i++ ) {
			MapTopology.RectangularCountry c = left.get(i);
 			// Works like setRectangularCoordinate but calls the T-shape recompute of each owning
 			// country.
 			c.belongTo.recomputeTShapeBoundary();
		}
		for(int i = 0; i < right.size(); i++ ) {
			MapTopology.RectangularCountry c = right.get(i);
 			c.belongTo.recomputeTShapeBoundary();
		}
	}
	
	public void addToLeft(MapTopology.RectangularCountry c) {
		left.add( c );
		if( type <= 1 ) {
			// A left rectangle's own left or bottom side bounds how far this segment can move
			// down, so it is recorded as a blocker.
			blockingLeft.add( c.leftS );
		}
		else {
			blockingLeft.add( c.bottomS );
		}
	}

	public void addToRight(MapTopology.RectangularCountry c) {
		right.add( c );
		if( type <= 1 ) {
			// A right rectangle's right or top side caps upward movement in the same way.
			blockingRight.add( c.rightS );
		}
		else {
			blockingRight.add( c.topS );
		}
	}
	
	/**
	 * Adds a blocker that does not come from a side rectangle; it still counts toward the
	 * bisection bounds.
	 */
	public void addToLeftBlocking(Segment s) {
		blockingLeft.add(s);
	}
	
	public void addToRightBlocking(Segment s) {
		blockingRight.add(s);
	}
}
