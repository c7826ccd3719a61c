/*
 * Builds a rectangular cartogram from a map topology, then measures it against the original map.
 * The constructor prepares a copy of the map, writes its dual to a file and runs the external
 * `./rect` program. It then reads back one rectangle per country, scales the rectangles into map
 * coordinates and merges their edges into maximal vertical and horizontal segments, marking the
 * outer four as L, R, B and T. Each runOneStep call moves one segment, cycling through the list.
 * The compute* methods score the result on area error, relative position, angles, adjacency,
 * aspect ratio and shape, the last through helper scripts and temporary files.
 */
package algorithms;

import GUI.CartogramFrame;

import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

import graph.MapTopology;
import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class RectangularCartogram implements GenericCartogram
{
   	/**
   	 * Static, so shared by every instance; computeMaxMin overwrites it whenever its ratio clears 2
   	 * × TShapeCartogram.minEpsilon.
   	 */
   	public static double Epsilon = 0.001;
   	public static int segNo = 0;
   	/**
   	 * map is the prepared input and cart holds the rectangles; every metric pairs
   	 * cart.countries.get(i) with map.countries.get(i) by index.
   	 */
   	public MapTopology map, cart;
   	public CartogramFrame draw;
 	public String weightName;
 	public int attributeIndex;
 	/**
 	 * cellX and cellY turn rectangle units into map units and are set in setCountriesSegments; the
 	 * extremes and totals are refreshed by computeMaxMin.
 	 */
 	private double cellX, cellY , maxA, minA, maxW, minW, totalA, totalW;
 	/**
 	 * The four outer edges of the layout, found by matching a segment's coordinate to the extreme
 	 * x or y.
 	 */
 	public Segment L, T, B, R;
 	public ArrayList <Segment> segments;
 	
    /**
     * Mode 2 adds the extra blocking set and makes computePercentAdjacencies report 100 outright.
     */
    public int mode; 

 	public RectangularCartogram(MapTopology m, String wName, int a_index, int mode)
	{
		map = new MapTopology(m);
		weightName = wName;
		attributeIndex = a_index;
		this.mode = mode;
	
		// triangulate and make4Connected run on map before cart is built from it, so the
		// rectangles are computed for the changed topology.
		map.triangulate();
		map.make4Connected();
		
		cart = new MapTopology(map);
		
		// Every country's cartogram weight is taken from attribute a_index before the dual file is
		// written.
		for (int i = 0 ; i < cart.numCountries; i++)
			(cart.countries.get(i)).setCartogramWeight(a_index);
		
		Process p = null;
		
		// Both exchange files are removed first, so a run of rect that writes nothing leaves no
		// earlier .sankar.out to be parsed.
		System.out.println(RunCommand.runWithOutput("./rmFile.sh " + cart.path +  ".sankar.in"));
		System.out.println(RunCommand.runWithOutput("./rmFile.sh " + cart.path +  ".sankar.out"));
		
		cart.writeDual2(cart.path +  ".sankar.in");
				
				
		// rect must finish before setCountriesSegments reads its output file.
		System.out.println(RunCommand.runWithOutput("./rect " + cart.path +  ".sankar.in" + " " + cart.path + ".sankar.out"));
		
		setCountriesSegments(cart.path +  ".sankar.out");

		
		// Dummy and special countries get a weight in proportion to their area: area 10 with total
		// weight 200 and total area 100 gives weight 20, keeping their current share; the
		// rectangle gets the same value.
		for (int i = 0 ; i < cart.numCountries; i++)
		if (cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy)
			{
				cart.countries.get(i).cartWeight = (cart.countries.get(i).getBoundary().getArea()) * (cart.totalWeight() / cart.totalArea()); 
				(cart.countries.get(i).itself).cartWeight = cart.countries.get(i).cartWeight; 
			}
		// Blocking needs the final segment list, so it comes after setCountriesSegments.
		if (mode == 2) computeAdditionalBlockingSet();
		if (ShapeToMap.IS_DRAWN) draw = new CartogramFrame(this);
 	}


	
	/**
	 * compute additional blocking edges
	 */
	public void computeAdditionalBlockingSet()
	{
		// Pairs same-type segments that meet end to start along their range; the one with the
		// smaller coordinate is left-blocking for the other. With coordinates 2 and 5, the segment
		// at 2 gets the one at 5 as right blocking. Equal coordinates fall into the else branch.
		for (int i = 0 ; i < segments.size(); i++)
			for (int j = 0 ; j < i; j++)
				if (segments.get(i).type == segments.get(j).type && (segments.get(i).startR == segments.get(j).endR || 
					segments.get(i).endR == segments.get(j).startR))
				if (segments.get(i).coordinate < segments.get(j).coordinate)
				{
					segments.get(i).addToRightBlocking(segments.get(j));
					segments.get(j).addToLeftBlocking(segments.get(i));
				}
				else
				{
					segments.get(i).addToLeftBlocking(segments.get(j));
					segments.get(j).addToRightBlocking(segments.get(i));
				}
	}
	
	/**
	 * Expects numCountries records, each a line with a country index k and then a line of four
	 * numbers x y X Y; a malformed number throws NumberFormatException, which the IOException
	 * handler does not catch.
	 */
	public void setCountriesSegments(String file)
	{
	
		try
		{
			BufferedReader r = new BufferedReader(new FileReader(file));
			for ( int i = 0; i < cart.numCountries; i++)
			{
			    
				int k = Integer.parseInt(r.readLine());
			    
				StringTokenizer token = new StringTokenizer(r.readLine());
			    
				double x = Double.parseDouble(token.nextToken());
		
				double y = Double.parseDouble(token.nextToken());
			    
				double X = Double.parseDouble(token.nextToken());
				
				double Y = Double.parseDouble(token.nextToken());
		
				// The rectangle goes to country k, not country i, so records may come in any
				// order.
				cart.countries.get(k).itself = cart.new RectangularCountry(cart.countries.get(k), 4, x, y, X, Y);
				
				
				cart.countries.get(k).itself.cartWeight = cart.countries.get(k).cartWeight; 
				
				
			}
			// Bounding box of all rectangles in rect units, seeded from country 0, so at least one
			// country is needed.
			double maxX = cart.countries.get(0).itself.rightX;
			double minX = cart.countries.get(0).itself.leftX;
			double maxY = cart.countries.get(0).itself.topY;
			double minY = cart.countries.get(0).itself.bottomY;
			double x, y, X, Y;
			
			for (int i = 1; i < cart.numCountries; i++)
			{
				x = cart.countries.get(i).itself.leftX;
				X = cart.countries.get(i).itself.rightX;
				y = cart.countries.get(i).itself.bottomY;
				Y = cart.countries.get(i).itself.topY;
				
				if (x < minX) minX = x;
				if (X > maxX) maxX = X;
				if (y < minY) minY = y;
				if (Y > maxY) maxY = Y;			
				
			}
			
		
			
			// Example: map x from 100 to 600 and rectangles from 0 to 10 give cellX 50, so
			// getMapX(4) is 100 + 4 × 50 = 300.
			cellX = (map.maxX - map.minX) / (maxX-minX);
			cellY = (map.maxY - map.minY) / (maxY-minY);
			
			
			for (int i = 0; i < cart.numCountries; i++)
			{
				MapTopology.Country c = cart.countries.get(i);
				// Converted in place, so from here on all rectangle coordinates are map units; the
				// rectangle's polygon is built before the country adopts it.
				c.itself.leftX = getMapX(c.itself.leftX);
				c.itself.rightX = getMapX(c.itself.rightX);
				c.itself.topY = getMapY(c.itself.topY);
				c.itself.bottomY = getMapY(c.itself.bottomY);
				
				(c.itself).computeRectangularBoundary();

				c.setRectangularBoundary();
				
			}
		
			// Must follow the conversion, since segments are built from map-unit coordinates.
			computeMaximalSegments();
	
			// computeMaximalSegments only emits each country's left and top edges, so the layout's
			// right edge (x = maxX) and bottom edge (y = minY) are added here.
			segments.add(new Segment(2*cart.numCountries, getMapX(maxX), getMapY(minY), getMapX(maxX), getMapY(maxY)));
			segments.add(new Segment(2*cart.numCountries,  getMapX(minX), getMapY(minY), getMapX(maxX), getMapY(minY)));
		
			// Indexes are assigned only after merging, so they match list positions. Boundary
			// detection uses exact double equality, which holds because both sides come from the
			// same getMapX or getMapY arithmetic. Types up to 1 are compared with x extremes,
			// others with y.
			for (int i = 0; i < segments.size(); i++)
			{
				segments.get(i).index = i;
			
				if (segments.get(i).type <= 1)
				{
					if (segments.get(i).coordinate == getMapX(minX)) {segments.get(i).isBoundary = true; L = segments.get(i); }
					else 
					if (segments.get(i).coordinate == getMapX(maxX)) {segments.get(i).isBoundary = true; R = segments.get(i);}
				}
				else
				{
					if (segments.get(i).coordinate == getMapY(minY)) {segments.get(i).isBoundary = true; B = segments.get(i);}
					else
					if (segments.get(i).coordinate == getMapY(maxY)) {segments.get(i).isBoundary = true; T = segments.get(i);}
				} 
			} 
				
			// Each rectangle then links to its edges in the final list.
			for (int i = 0; i < cart.numCountries; i++)
				 cart.countries.get(i).itself.findSegments(segments);
		 

		}catch (IOException e) {e.printStackTrace(); }
			
	}

	/**
	 * Merges collinear edges: two segments of the same type and coordinate whose ranges touch end
	 * to start become one. A left edge at x = 3 over 2..5 followed by one over 0..2 becomes 0..5,
	 * and the second is removed.
	 */
	public void computeMaximalSegments()
	{
		// The capacity is only an initial size; the list holds two edges per country before
		// merging.
		segments = new ArrayList<Segment> (8*cart.numCountries);
		
		for (int i = 0; i < cart.numCountries; i++)
		{
			MapTopology.Country c = cart.countries.get(i);
			Segment left =  new Segment(2*cart.numCountries, c.itself.leftX, c.itself.bottomY, 
				c.itself.leftX, c.itself.topY); 
			Segment top =  new Segment(2*cart.numCountries, c.itself.leftX, c.itself.topY, 
				c.itself.rightX, c.itself.topY);
			segments.add(left);
			segments.add(top);
		}
		
		
		for (int i = 0; i < segments.size(); i++)
		{
			Segment current = segments.get(i);
			
			for (int j = i+1; j < segments.size(); j++)
			{
				Segment next = segments.get(j);
			
				if (current.type == next.type) if (current.coordinate == next.coordinate)
				{
					if (current.startR == next.endR)
					{	
						segments.get(i).startR = next.startR; current = segments.get(i);
						segments.remove(j);
						// Setting j to i makes the loop resume at i + 1, so the extended segment
						// is checked again against every later segment.
						j = i;
					}
					else if (current.endR == next.startR)
					{
						segments.get(i).endR = next.endR; current = segments.get(i);
						segments.remove(j);
						j = i;
					}
				
				}
			}
		
		}
		
	}

	/**
	 * compute mapX from RectangularX
	 */
	public double getMapX(double x)
	{ return map.minX + x * cellX; }
	
	/**
	 * compute mapY from RectangularY
	 */
	public double getMapY(double y)
	{	return map.minY + y * cellY; }
	
	
	/**
	 * Covers all countries, dummies included, and needs at least one country.
	 */
	public void computeMaxMin()
	{
		maxA = cart.countries.get(0).getBoundary().getArea();
		maxW = cart.countries.get(0).cartWeight;
		
		minA = maxA;
		minW = maxW;
		totalA = minA;
		totalW = minW;
		
		for (int i = 1; i < cart.numCountries; i++)
		{
			MapTopology.Country c = cart.countries.get(i);
			double val = c.getBoundary().getArea();
			
			totalA += val;
			
			if (val > maxA) maxA = val;
			if (val < minA) minA = val;
			
			val = c.cartWeight;
			
			totalW += val;
			
			if (val > maxW) maxW = val;
			if (val < minW) minW = val;
		}
		
		// h is the larger of the cartogram's height and width.
		double h = cart.getHeight() > cart.getWidth() ? cart.getHeight(): cart.getWidth();
		
		// As for the T-shape, a tolerance below 2 × minEpsilon (a weight of 0 gives 0) is not taken.
		if ((minW / maxW) * (minA / h) >= 2 * TShapeCartogram.minEpsilon)
			Epsilon = (minW / maxW) * (minA / h) / 2.0;
	}
	
	/**
	 * delete non maximal segments
	 */
	public void deleteNonMaximal()
	{
		// Removes one segment that lies inside another, then restarts from scratch by recursion
		// and returns, so the outer loops never use indexes made stale by the removal.
		for (int i = 0; i < segments.size(); i++)
			for (int j = 0; j < i; j++)
				if (segments.get(i).contains(segments.get(j)))
				{ segments.remove(j); deleteNonMaximal();  return;}
				else if (segments.get(j).contains(segments.get(i)))
				{ segments.remove(i); deleteNonMaximal(); return;}

	}
	

    
	/**
	 * segNo is static, so it is shared by all instances: one left beyond this cartogram's segments
	 * by another starts a new pass here. It cycles over all segments. Max/min and Epsilon are
	 * refreshed once per pass, when segNo is 0. Boundary segments use up a step but never move.
	 */
	public void runOneStep() 
	{
			// Also covers a list that has become shorter than segNo.
			if (segNo >= segments.size()) segNo = 0;
			Segment optS = segments.get(segNo);
	
			// Extremes and Epsilon are refreshed before the first segment of each pass is
			// optimized.
			if (segNo == 0) computeMaxMin();
			
			// Advances before the boundary test, so a boundary segment still moves the cursor on.
			segNo = (segNo + 1) % segments.size() ;
			
			if (optS.isBoundary) return;   
			// The bisection goes down to the map's own tolerance, or to 0.001 where that is finer.
			double x = optS.computeOptimumCoordinate(Math.min(0.001, Epsilon));
		
			optS.setRectangularCoordinate(x);
	}
	
	/**
	 * The target area is weight × totalArea / totalWeight. Mode 0 gives the error relative to the
	 * weight; the other modes use the smaller of the two sides as the base. Area 30 with total
	 * weight 200 and total area 100 scales to 60; for weight 40, mode 0 gives (60 − 40) / 40 =
	 * 0.5, otherwise (30 − 20) / 30 ≈ 0.33.
	 */
	public double computeErrorForCountry(MapTopology.Country c, int mode)
	{
		
			double error;
			if (mode == 0) error = ((((c.getBoundary().getArea() * (cart.totalWeight() / cart.totalArea())) - c.cartWeight) / c.cartWeight)); 	
			else{
			if( (c.getBoundary().getArea() * (cart.totalWeight() / cart.totalArea())) < (c.cartWeight)  )
			{
				error = (((c.getBoundary().getArea() * (cart.totalWeight() / cart.totalArea())) - c.cartWeight) / (c.cartWeight));
			}
			else
			{
				error = ((c.getBoundary().getArea() - (c.cartWeight) * (cart.totalArea() / cart.totalWeight())) / (c.getBoundary().getArea()));
			}
		   }	
			return Math.abs(error);
		
	
	}
	
	@Override
	public double computeError(int type, int mode)
	{
		// Type 0 returns the largest error, type 1 the mean and any other type the root mean
		// square, over real countries only; with none, types 1 and 2 give 0/0.
		double acc = 0.0;
		int realCountry = 0;

		// Refreshes the extremes and Epsilon as a side effect; the error below does not read them.
		computeMaxMin();

		for (int i = 0; i < cart.numCountries; i++)
		{
			MapTopology.Country c = cart.countries.get(i);
			if (!c.isdummy && !c.isSpecial)
			{
				realCountry ++;
				double error = computeErrorForCountry(c, mode);
				if (type == 0) {if (error > acc) acc = error;}
				else if (type == 1)	acc += error;
				else {acc += (error * error);}
			}
		}

		if (type == 0) return acc; else if (type == 1) return (acc / realCountry); else return Math.sqrt(acc / realCountry);
	}

	/**
	 * For each pair of real countries, the order of their centroids is compared in x and in y
	 * between cart and map. Each pair adds 2 to total and 1 to count per axis that agrees, a tie
	 * agreeing only with a tie. Three real countries make 3 pairs and total 6; five agreements
	 * give about 83.3%.
	 */
	@Override
	public double computePercentPosition()
	{
		double total = 0.0, count = 0.0;
		
		for (int i = 0; i < cart.numCountries; i++)
		{
			MapTopology.Country c1 = cart.countries.get(i);
			MapTopology.Country c3 = map.countries.get(i);
			// Without braces, this test guards the whole inner loop.
			if (!c1.isdummy && !c1.isSpecial)
			
			for (int j = 0; j < i; j++)
			{
				MapTopology.Country c2 = cart.countries.get(j);
				MapTopology.Country c4 = map.countries.get(j);
				if (!c2.isdummy && !c2.isSpecial)
			{
				total += 2.0;
				
				if ((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) == 0.0 &&
				(c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x) == 0.0)
					count += 1.0;
				else
				if ((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) < 0 &&
					(c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x) < 0)
					count += 1.0;
				else
				if ((c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x) > 0 &&
					(c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x) > 0)
					count += 1.0;	
					
				if ((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) == 0.0 &&
					(c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y) == 0.0)
					count += 1.0;		
					
				if ((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) < 0 &&
					(c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y) < 0)
					count += 1.0;
				else
				if ((c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y) > 0 &&
					(c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y) > 0)
					count += 1.0;	
			
			}	
			}
		}
		return (100.0 * count / total);
	}

	/**
	 * For each real pair, the direction of the line between their exterior-ring centroids is
	 * compared between cart and map. JTS Angle.diff gives the unsigned difference in radians, in
	 * [0, π], and the mean is returned in degrees.
	 */
	@Override
	public double computeAngularPosition()
	{
		double totalAngle = 0.0, total = 0.0;
		
		for (int i = 0; i < cart.numCountries; i++)
		{
			MapTopology.Country c1 = cart.countries.get(i);
			MapTopology.Country c3 = map.countries.get(i);
			if (!c1.isdummy && !c1.isSpecial)
			
			for (int j = 0; j < i; j++)
			{
				MapTopology.Country c2 = cart.countries.get(j);
				MapTopology.Country c4 = map.countries.get(j);
				if (!c2.isdummy && !c2.isSpecial)
				{
				total += 1.0;
				
				LineSegment seg = new LineSegment(c1.getBoundary().getExteriorRing().getCentroid().getCoordinate(),
				c2.getBoundary().getExteriorRing().getCentroid().getCoordinate());
				double angle = seg.angle();
				
				seg = new LineSegment(c3.getBoundary().getExteriorRing().getCentroid().getCoordinate(),
				c4.getBoundary().getExteriorRing().getCentroid().getCoordinate());
				
				totalAngle += Angle.diff(angle, seg.angle());
				}
			}
		}
		
		// radians to degrees
		return (180/Math.PI * totalAngle / total);
		
	}

	@Override
	public double computePercentAdjacencies()
	{
	
		// In mode 2, 100 is returned before any pair is checked.
		if (mode == 2) return 100.0;
	
		int realCountries = 0;
		int count = 0;
		// A pair counts when map neighbours also touch as rectangles, or non-neighbours do not.
		// Four real countries make 6 pairs, so 5 matches give 100 × 10 / 12 ≈ 83.3.
		for (int i = 0 ; i < cart.numCountries; i++)
		if (!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy)
		{
			realCountries ++;
			MapTopology.RectangularCountry r1 = cart.countries.get(i).itself;
			for (int j = 0 ; j < i; j++)
			if (!cart.countries.get(j).isSpecial && !cart.countries.get(j).isdummy)
			{
				MapTopology.RectangularCountry r2 = cart.countries.get(j).itself;
				if (cart.countries.get(i).isNeighbor(cart.countries.get(j)) && r1.touches(r2)) count++;
				if (!cart.countries.get(i).isNeighbor(cart.countries.get(j)) && !r1.touches(r2)) count++;
			}
		}
		return (100.0 * (2 * count)/(realCountries * (realCountries - 1)));
	}


	
	@Override
	public double computeAspectRatio(int type)
	{
		double val = 0.0;
		double realCountries = 0;
		double acc = 0.0;

		for (int i = 0; i < cart.numCountries; i++)
			if (!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy)
			{
				realCountries ++ ;
				val = cart.countries.get(i).aspectRatio();
				// A zero ratio is only reported and is still counted in the result.
				if (val == 0.0) System.out.println("Error in computing aspect ratio");

				// Type 0 returns the largest ratio and any other type the mean.
				if (type == 0) {if (val > acc) acc = val;}
				else acc += val;
			}

		if (type == 0) return acc; else return (acc / realCountries);
	}


	@Override
	public double computePercentShape(int type)
	{
		
		double val = 0.0, sim;
		double realCountries = 0.0;


		for (int i = 0; i < cart.numCountries; i++)
			if (!cart.countries.get(i).isSpecial && !cart.countries.get(i).isdummy)
			{
				realCountries += 1.0;
				Polygon p = cart.countries.get(i).getBoundary();
				Polygon q = map.countries.get(i).getBoundary();
		
				// The map polygon is passed as the model and the cartogram polygon as the one
				// compared.
				if (type < 2) sim = computeDissimilarity(q, p, cart.path, type); 
				else sim = computeShapeOverlap(q, p, cart.path);
				val += sim;
				// A -1 sentinel shows a dialog but is still added to the sum.
				if (sim == -1.0) JOptionPane.showMessageDialog(null, "Error in computing Shape similarity");
			}
		// The mean dissimilarity m maps to 50 × (2π − m) / π, so 0 gives 100, π gives 50 and 2π
		// gives 0; overlap types report the mean × 100.
		if (type < 2)  return (50.0 * (2.0 * Math.PI - val / realCountries) / Math.PI); 
		else return (100.0 * val / realCountries);
	}

	public double computeDissimilarity(Polygon p1, Polygon p2, String path, int type)
	{



		try
		{
			// Both files are overwritten on every call, so calls sharing a path must run one at a
			// time.
			BufferedWriter w1 = new BufferedWriter(new FileWriter(path + "_model.txt"));
			BufferedWriter w2 = new BufferedWriter(new FileWriter(path + "_compare.txt"));

			// Each file holds the point count and then one "x y" line per point of the reversed
			// ring; a JTS ring ends by repeating its first point, which is counted.
			Coordinate [] points1 = (p1.getExteriorRing().reverse().getCoordinates());
			Coordinate [] points2 = (p2.getExteriorRing().reverse().getCoordinates());
			w1.write(points1.length + ""); w1.newLine();

			for (int i = 0; i < points1.length; i++)
			{
				w1.write(points1[i].x + " " + points1[i].y);
				w1.newLine();
			}
			w1.close();
			w2.write(points2.length + ""); w2.newLine();
			for (int i = 0; i < points2.length; i++)
			{
				w2.write(points2[i].x + " " + points2[i].y);
				w2.newLine();
			}

			w2.close();

		}catch (IOException e) {e.printStackTrace();}

		String str;
		// Type 0 runs script1 and any other type runs script2; the script's whole output must
		// parse as a double, or a NumberFormatException is thrown.
		if (type == 0)
        str = RunCommand.runWithOutput("./src/algorithms/script1 " + path + "_model.txt " + path + "_compare.txt"); 
		else
     	str = RunCommand.runWithOutput("./src/algorithms/script2 " + path + "_model.txt " + path + "_compare.txt"); 
			
        return Double.parseDouble(str); 
	}

	public double computeShapeOverlap(Polygon p1, Polygon p2, String path)
	{
	
	        // Stays -1 when writing the files fails, the same sentinel computePercentShape
	        // reports.
	        double sim = -1.0;

		try
		{
			BufferedWriter w1 = new BufferedWriter(new FileWriter(path + "_model.txt"));
			BufferedWriter w2 = new BufferedWriter(new FileWriter(path + "_compare.txt"));

			Coordinate [] points1 = (p1.getExteriorRing().reverse().getCoordinates());
			Coordinate [] points2 = (p2.getExteriorRing().reverse().getCoordinates());
			w1.write(points1.length + ""); w1.newLine();

			for (int i = 0; i < points1.length; i++)
			{
				w1.write(points1[i].x + " " + points1[i].y);
				w1.newLine();
			}
			w1.close();
			w2.write(points2.length + ""); w2.newLine();
			for (int i = 0; i < points2.length; i++)
			{
				w2.write(points2[i].x + " " + points2[i].y);
				w2.newLine();
			}

			w2.close();

        	// Compares the two files just written with findintersection.comparePolygons.
        	sim = findintersection.comparePolygons(path + "_model.txt", path + "_compare.txt"); 

        	return sim; 	

		}catch (IOException e) {e.printStackTrace();}

 		return sim;
	}
}
