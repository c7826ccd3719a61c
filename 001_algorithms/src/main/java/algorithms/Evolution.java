/*
 * Builds a rectangular cartogram from a map topology and scores it. The constructor triangulates a
 * copy of the map and makes it 4-connected. It writes the dual and the weights to files, runs an
 * external script and reads back one rectangle per country. setCountriesSegments shifts those
 * rectangles onto the map's corner and splits them into maximal segments, and runOneStep moves one
 * segment at a time, sharing its counter and tolerance with RectangularCartogram through static
 * fields. The compute methods compare cart with map by index, which works because cart is copied
 * from map and keeps its order, and they skip dummy and special countries.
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

public class Evolution implements GenericCartogram{
	
	public static double Epsilon = 0.001;
	public static int segNo = 0;
	/**
	 * Triangulated, 4-connected copy of the input. It keeps the original shapes that every metric
	 * compares against, and its minX/minY anchor the layout.
	 */
	public MapTopology map;
	/**
	 * Copy of map whose countries receive the rectangles read from the script and are moved by
	 * runOneStep.
	 */
	public MapTopology cart;
	public CartogramFrame  draw;
	public String weightName;
	public int attributeIndex;
	
	private double cellX;
	private double cellY;
	/**
	 * Bounding box of the layout in the script's own coordinates. It is never shifted, so
	 * getMapX(minX) equals map.minX and getMapY(minY) equals map.minY.
	 */
	private double maxX;
	private double minX;
	private double maxY;
	private double minY;
	/**
	 * Extremes and totals of current areas and weights over all countries, dummies included,
	 * refreshed by computeMaxMin.
	 */
	private double maxA;
	private double minA;
	private double maxW;
	private double minW;
	private double totalA;
	private double totalW;
	
	/**
	 * Boundary segments matched by coordinate in setCountriesSegments: left and right among types
	 * 0 and 1, bottom and top among the rest.
	 */
	public Segment L;
	public Segment T;
	public Segment B;
	public Segment R;
	
	/**
	 * Maximal segments of the layout plus the right and bottom boundary segments; after setup each
	 * segment's index equals its position in this list.
	 */
	public ArrayList<Segment> segments;
	/**
	 * Mode 2 selects the layout that keeps every adjacency, adds blocking sets and makes
	 * computePercentAdjacencies return 100.
	 */
	public int mode;
	
	/**
	 * Paths are relative, so the process must run from the directory holding rmFile.sh and
	 * src/algorithms/evolution.
	 */
	public Evolution(MapTopology m, String wName, int a_index, int mode)
	{
		map = new MapTopology(m);
		weightName = wName;
		attributeIndex = a_index;
		this.mode = mode;
		map.triangulate();
		map.make4Connected();
		cart = new MapTopology(map);
		for(int i = 0; i < cart.numCountries; i++)
		{
			// Weights come from attribute a_index and are set before they are written to area.txt.
			cart.countries.get(i).setCartogramWeight(a_index);
		}
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/evolution/input.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/evolution/output.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/evolution/area.txt");
		cart.writeDual2("./src/algorithms/evolution/input.txt");
		cart.writeWeight("./src/algorithms/evolution/area.txt");
		// script1 writes both layouts: mode 2 reads withadjoutput.txt, which keeps every adjacency,
		// every other mode withoutadjoutput.txt.
		RunCommand.runWithoutOutput("./src/algorithms/evolution/script1");
		if(mode == 2)
		{
			setCountriesSegments("./src/algorithms/evolution/withadjoutput.txt");
		}
		else
		{
			setCountriesSegments("./src/algorithms/evolution/withoutadjoutput.txt");
		}
		map.ComputeEnvelop();
		//Dummy and special countries share the area left over by the real countries' weights,
		//each in proportion to its own current area
		double dummyArea = 0;
		for(int i = 0; i < cart.numCountries; i++)
		{
			if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy)
				dummyArea += cart.countries.get(i).itself.getArea();
		}
		for(int i = 0; i < cart.numCountries; i++)
		{
			if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy)
			{ 
				// Example: totalArea 100, dummyArea 20 and totalWeight 90 leave 30 to share, so a
				// dummy of area 5 gets 30*5/20 = 7.5.
				cart.countries.get(i).cartWeight = 
					(cart.totalArea() + dummyArea - cart.totalWeight())*cart.countries.get(i).itself.getArea()/dummyArea;
			
				cart.countries.get(i).itself.cartWeight = cart.countries.get(i).cartWeight;
			}
		}
		if(mode == 2)
			computeAdditionalBlockingSet();
		computeMaxMin();
		if(ShapeToMap.IS_DRAWN)
			draw = new CartogramFrame(this);
	}

	/**
	 * For every pair of segments of the same type where one ends where the other starts, the one
	 * with the lower coordinate records the other as right blocking, and the other records it as
	 * left blocking. Equal coordinates take the else branch, so segment i gets j as left blocking.
	 */
	public void computeAdditionalBlockingSet() {
		for(int i = 0; i < segments.size(); i++)
		{
			for(int j = 0; j < i; j++)
			{
				if(segments.get(i).type == segments.get(j).type)
				{
					if(segments.get(i).startR == segments.get(j).endR || segments.get(i).endR == segments.get(j).startR)
					{
						if(segments.get(i).coordinate < segments.get(j).coordinate)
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
				}
					
			}
		}
		
	}
	/**
	 * The file holds one pair of lines per country: the country index, then "x y X Y" for its
	 * rectangle. Only IOException is caught; a malformed number throws NumberFormatException to
	 * the caller.
	 */
	public void setCountriesSegments(String file)
	{
		try {
			BufferedReader r = new BufferedReader(new FileReader(file));
			for(int i = 0; i < cart.numCountries; i++)
			{
				// Countries may be listed in any order because k selects the country.
				int k = Integer.parseInt(r.readLine());
				StringTokenizer token = new StringTokenizer(r.readLine());
				double x = Double.parseDouble(token.nextToken());
				double y = Double.parseDouble(token.nextToken());
				double X = Double.parseDouble(token.nextToken());
				double Y = Double.parseDouble(token.nextToken());
				cart.countries.get(k).itself = cart.new RectangularCountry(cart.countries.get(k), 4, x, y, X, Y);
				cart.countries.get(k).itself.cartWeight = cart.countries.get(k).cartWeight;
			}
			
			// The box starts from country 0, so at least one country is needed.
			maxX = cart.countries.get(0).itself.rightX;
			minX = cart.countries.get(0).itself.leftX;
			maxY = cart.countries.get(0).itself.topY;
			minY = cart.countries.get(0).itself.bottomY;
			for(int i = 1; i < cart.numCountries; i++)
			{
				double x = cart.countries.get(i).itself.leftX;
				double X = cart.countries.get(i).itself.rightX;
				double y = cart.countries.get(i).itself.bottomY;
				double Y = cart.countries.get(i).itself.topY;
				if(x < minX)
					minX = x;
				if(X > maxX)
					maxX = X;
				if(y < minY)
					minY = y;
				if(Y > maxY)
					maxY = Y;
			}
			cellX = 1;
			cellY = 1;
			// Rectangles are shifted into map coordinates before segments are built, so segments
			// and boundaries share one frame.
			for(int i = 0; i < cart.numCountries; i++)
			{
				MapTopology.Country c = cart.countries.get(i);
				c.itself.leftX = getMapX(c.itself.leftX);
				c.itself.rightX = getMapX(c.itself.rightX);
				c.itself.topY = getMapY(c.itself.topY);
				c.itself.bottomY = getMapY(c.itself.bottomY);
				c.itself.computeRectangularBoundary();
				c.setRectangularBoundary();
			}
			computeMaximalSegments();
			// Right and bottom boundaries are added by hand, since computeMaximalSegments only
			// builds each rectangle's left and top edges.
			segments.add(new Segment(2*cart.numCountries, getMapX(maxX), getMapY(minY), getMapX(maxX), getMapY(maxY)));
			segments.add(new Segment(2*cart.numCountries, getMapX(minX), getMapY(minY), getMapX(maxX), getMapY(minY)));
			for(int i = 0; i < segments.size(); i++)
			{
				segments.get(i).index = i;
				// Types 0 and 1 hold an x coordinate, which left edges use; other types hold a y
				// coordinate.
				if(segments.get(i).type <= 1)
				{
					if(segments.get(i).coordinate == getMapX(minX))
					{
						segments.get(i).isBoundary = true;
						L = segments.get(i);
					}
					else if(segments.get(i).coordinate == getMapX(maxX))
					{
						segments.get(i).isBoundary = true;
						R = segments.get(i);
					}
				}
				else
				{
					if(segments.get(i).coordinate == getMapY(minY))
					{
						segments.get(i).isBoundary = true;
						B = segments.get(i);
						
					}
					else if(segments.get(i).coordinate == getMapY(maxY))
					{
						segments.get(i).isBoundary = true;
						T = segments.get(i);
					}
						
				}	
			}
			// findSegments runs last, after indices and boundary flags are set.
			for(int i = 0; i < cart.numCountries; i++)
			{
				cart.countries.get(i).itself.findSegments(segments);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds each rectangle's left and top edge, then merges collinear pieces that meet end to
	 * end. The capacity of 8*numCountries is only a size hint.
	 */
	public void computeMaximalSegments()
	{
		segments = new ArrayList<Segment>(8*cart.numCountries);
		for(int i = 0; i < cart.numCountries; i++)
		{
			MapTopology.Country c = cart.countries.get(i);
			Segment left = new Segment(2*cart.numCountries, c.itself.leftX, c.itself.bottomY,
					c.itself.leftX, c.itself.topY);
			Segment top = new Segment(2*cart.numCountries, c.itself.leftX, c.itself.topY,
					c.itself.rightX, c.itself.topY);

			segments.add(left);
			segments.add(top);
		}
		//merge collinear segments that meet end to end
		for(int i = 0; i < segments.size(); i ++)
		{
			Segment current = segments.get(i);
			for(int j = i+1; j < segments.size(); j++)
			{
				Segment next = segments.get(j);
				if(current.type == next.type && current.coordinate == next.coordinate)
				{
					// Example on one line: [0,1], [2,3], [1,2]. Pair i=0 with [1,2] gives [0,2].
					// The restart then meets [2,3] and gives [0,3].
					if(current.startR == next.endR)
					{
						segments.get(i).startR = next.startR ;
						current = segments.get(i);
						segments.remove(j);
						// Setting j = i restarts the scan at i+1, because the extended segment may
						// now meet one already passed over.
						j = i;
					}
					else if( current.endR == next.startR)
					{
						segments.get(i).endR = next.endR;
						current = segments.get(i);
						segments.remove(j);
						j = i;
					}
				}
			}
		}
	}
	/**
	 * Example: map.minX 10 and layout minX 0 send x 3 to 13. getMapY works the same way with y.
	 */
	public double getMapX(double x)
	{
		return map.minX - minX + x;
	}
	public double getMapY(double y)
	{
		return map.minY - minY + y;
	}
	/**
	 * Scans every country, dummies included, starting from country 0, and may lower the shared
	 * RectangularCartogram.Epsilon.
	 */
	public void computeMaxMin()
	{
		maxA = cart.countries.get(0).getBoundary().getArea();
		maxW = cart.countries.get(0).cartWeight;
		minA = maxA;
		minW = maxW;
		totalA = minA;
		totalW = minW;
		for(int i = 1; i < cart.numCountries; i++)
		{
			MapTopology.Country c = cart.countries.get(i);
			double val = c.getBoundary().getArea();
			totalA += val;
			if(val > maxA)
				maxA = val;
			if(val < minA)
				minA = val;
			val = c.cartWeight;
			totalW += val;
			if(val > maxW)
				maxW = val;
			if(val < minW)
				minW = val;
		}
		// h is the larger side of the cartogram, so minA/h has the units of a length.
		double h = (cart.getHeight() > cart.getWidth())? cart.getHeight() : cart.getWidth();
		// Writes RectangularCartogram's static Epsilon, not this class's. Example: minW 2, maxW
		// 10, minA 4, h 20 gives 0.2*0.2/2 = 0.02. Below 2 × minEpsilon it is not taken.
		if((minW/maxW)*(minA/h) >= 2*TShapeCartogram.minEpsilon)
			RectangularCartogram.Epsilon = (minW/maxW)*(minA/h)/2;
	}
	/**
	 * Removes a segment contained in another and starts over by recursion after each removal, so
	 * recursion depth equals the number of removals.
	 */
	public void deleteNonMaximal() {
		for(int i = 0; i < segments.size(); i++)
		{
			for(int j = 0; j < i; j++)
			{
				if(segments.get(i).contains(segments.get(j)))
				{
					segments.remove(j);
					deleteNonMaximal();
					return;
				}
				else if(segments.get(j).contains(segments.get(i)))
				{
					segments.remove(i);
					deleteNonMaximal();
					return;
				}
			}
		}
		
	}
	
	/**
	 * Round-robin over segments through the shared static RectangularCartogram.segNo; a counter
	 * left beyond this cartogram's segments by another starts a new sweep. Max/min are refreshed
	 * at the start of each sweep. Boundary segments still advance the counter but are never moved.
	 */
	public void runOneStep()
	{

		if(RectangularCartogram.segNo >= segments.size())
			RectangularCartogram.segNo = 0;
		Segment optS = segments.get(RectangularCartogram.segNo);
		if(RectangularCartogram.segNo == 0)
			computeMaxMin();
		RectangularCartogram.segNo = (RectangularCartogram.segNo + 1)%(segments.size());
		if(optS.isBoundary)
			return;
		// down to the map's own tolerance, or to 0.001 where that is finer
		optS.setRectangularCoordinate(optS.computeOptimumCoordinate(Math.min(0.001, RectangularCartogram.Epsilon)));	
		
	}
	
	/**
	 * Mode 0 divides by the weight. Other modes divide by the larger of area and weight, which
	 * keeps the error below 1. Example: area 6 and weight 4 give 0.5 in mode 0 and 2/6 ≈ 0.33
	 * otherwise; area 2 and weight 4 give 0.5 in both.
	 */
	public double computeErrorForCountry(MapTopology.Country c, int mode)
	{
		double error;
		if(mode == 0)
			error = (c.itself.getArea() - c.cartWeight)/c.cartWeight;
		else
		{
			if(c.itself.getArea() < c.cartWeight)
				error = (c.itself.getArea() - c.cartWeight)/c.cartWeight;
			else
				error = (c.itself.getArea()-c.cartWeight)/c.itself.getArea();
		}
		return Math.abs(error);
	}
	/**
	 * Type 0 gives the maximum error, type 1 the mean, and any other type the root mean square
	 * over real countries.
	 */
	@Override
	public double computeError(int type, int mode)
	{
		double acc = 0;
		double error;
		int realCountry = 0;
		// Calling computeMaxMin here can change RectangularCartogram.Epsilon as a side effect.
		computeMaxMin();
		for(int i = 0; i < cart.numCountries; i++)
		{
			MapTopology.Country c = cart.countries.get(i);
			if(c.isdummy || c.isSpecial)
				continue;
			realCountry++;
			error = computeErrorForCountry(c, mode);
			
			if(type == 0)
			{
				if(error > acc)
				{
					acc = error;
				}	
			}
			else
			{
				if(type == 1)
					acc += error;
				else
					acc += error*error;
			}
		}
		if(type == 0)
			return acc;
		if(type == 1)
			return acc/realCountry;
		// With no real countries the division is 0.0/0 and the result is NaN.
		return Math.sqrt(acc/realCountry);
	}
	
	/**
	 * Success is 1 − |weight − cart area| / |weight − original area|. Example: weight 10, original
	 * 20 and cart 12 give 1 − 2/10 = 0.8. 1 is exact, 0 is no better than the original, and below
	 * 0 is worse.
	 */
	public double computeSuccessRate()
	{
		double acc = 0;
		double success;
		int realCountry = 0;
		computeMaxMin();
		for(int i = 0; i < cart.numCountries; i++)
		{
			MapTopology.Country c = cart.countries.get(i);
			MapTopology.Country c1 = map.countries.get(i);
			if(c.isdummy || c.isSpecial)
				continue;
			realCountry++;
			success = 1 - (Math.abs(c.cartWeight - c.itself.getArea()))/(Math.abs(c.cartWeight - c1.getBoundary().getArea()));
			System.out.println("country "+i+" : "+"area = "+c.itself.getArea() + 
					", mapArea=" + c1.getBoundary().getArea() + ", weight = " + c.cartWeight 
					+ ", success=" +success);
			acc += success;
		}
		return (acc/realCountry);
	}
	
	/**
	 * For each pair of real countries, compares the sign of the centroid x difference and the y
	 * difference in cart and in map. Each matching axis counts one of two.
	 */
	@Override
	public double computePercentPosition()
	{
		double total = 0;
		double count = 0;
		for(int i = 0; i < cart.numCountries; i++)
		{
			MapTopology.Country c1 = cart.countries.get(i);
			MapTopology.Country c3 = map.countries.get(i);
			if(c1.isdummy || c1.isSpecial)
				continue;
			for(int j = 0; j < i; j++)
			{
				MapTopology.Country c2 = cart.countries.get(j);
				MapTopology.Country c4 = map.countries.get(j);
				if(c2.isdummy || c2.isSpecial)
					continue;
				// Two checks per pair. Example: both dx negative but dy of opposite signs adds 1
				// of 2, which is 50% for that pair.
				total += 2;
				if(c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x == 0
				&& c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x == 0)
					count++;
				else if(c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x < 0
				&& c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x < 0)
					count++;
				else if(c1.getBoundary().getCentroid().getCoordinate().x - c2.getBoundary().getCentroid().getCoordinate().x > 0
				&& c3.getBoundary().getCentroid().getCoordinate().x - c4.getBoundary().getCentroid().getCoordinate().x > 0)
					count++;
					
				if(c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y == 0
				&& c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y == 0)
					count++;
				else if(c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y < 0
				&& c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y < 0)
					count++;
				else if(c1.getBoundary().getCentroid().getCoordinate().y - c2.getBoundary().getCentroid().getCoordinate().y > 0
				&& c3.getBoundary().getCentroid().getCoordinate().y - c4.getBoundary().getCentroid().getCoordinate().y > 0)
					count++;
			}
		}
		return 100*count/total;
	}
	
	
	
	/**
	 * Averages, over pairs of real countries, the difference in direction of the line between
	 * exterior-ring centroids in cart and in map, then converts the average to degrees.
	 */
	@Override
	public double computeAngularPosition()
	{
		double totalAngle = 0;
		double total = 0;
		for(int i = 0; i < cart.numCountries; i++)
		{
			MapTopology.Country c1 = cart.countries.get(i);
			MapTopology.Country c3 = map.countries.get(i);
			if(c1.isdummy || c1.isSpecial)
				continue;
			for(int j = 0; j < i; j++)
			{
				MapTopology.Country c2 = cart.countries.get(j);
				MapTopology.Country c4 = map.countries.get(j);
				if(c2.isdummy || c2.isSpecial)
					continue;
				total += 1;
				LineSegment seg = new LineSegment(c1.getBoundary().getExteriorRing().getCentroid().getCoordinate(), 
						c2.getBoundary().getExteriorRing().getCentroid().getCoordinate());
				double angle = seg.angle();
				seg = new LineSegment(c3.getBoundary().getExteriorRing().getCentroid().getCoordinate(), 
						c4.getBoundary().getExteriorRing().getCentroid().getCoordinate());
				// Angle.diff gives the smallest unoriented difference, in 0..π.
				totalAngle += Angle.diff(angle, seg.angle());
			}
		}
		//radians to degrees
		return (180/Math.PI*totalAngle/total);
	}
	
	/**
	 * A pair counts when the countries are neighbours and their rectangles touch, or are neither.
	 */
	@Override
	public double computePercentAdjacencies()
	{
		if(mode == 2)
		{
			return 100;
		}
			
		int realCountries = 0;
		int count = 0;
		for(int i = 0; i < cart.numCountries; i++)
		{
			if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy)
				continue;
			realCountries++;
			MapTopology.RectangularCountry r1 = cart.countries.get(i).itself;
			for(int j = 0; j < i; j++)
			{
				if(cart.countries.get(j).isSpecial || cart.countries.get(j).isdummy)
					continue;
				MapTopology.RectangularCountry r2 = cart.countries.get(j).itself;
				if(cart.countries.get(i).isNeighbor(cart.countries.get(j)))
					if(r1.touches(r2))
						count++;
					
				if(!cart.countries.get(i).isNeighbor(cart.countries.get(j)) && !r1.touches(r2))
					count++;
			}		
		}
		// Divides by the number of unordered pairs, n(n−1)/2. Example: 4 real countries give 6
		// pairs, and 5 agreeing pairs give about 83.3.
		return (100*2.0*count/(realCountries*(realCountries-1)));
	}
	
	/**
	 * Type 0 returns the largest aspect ratio of the real countries; any other type returns the
	 * mean.
	 */
	@Override
	public double computeAspectRatio(int type)
	{
		double val = 0;
		double realCountries = 0;
		double acc = 0;
		for(int i = 0; i < cart.numCountries; i++)
		{
			if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy)
				continue;
			realCountries++;
			val = cart.countries.get(i).aspectRatio();
			// A zero ratio is only reported and still counted.
			if(val == 0)
				System.out.println("Error in computing aspect ratio");
			if(type == 0)
			{
				if(val > acc)
					acc = val;
			}
			else
			{
				acc += val;
			}
		}
		if(type == 0)
			return acc;
		return (acc/realCountries);
	}

	
	/**
	 * The original shape is passed as the model and the cartogram shape as the compared polygon.
	 */
	@Override
	public double computePercentShape(int type)
	{
		double val = 0, sim;
		double realCountries = 0;
		for(int i = 0; i < cart.numCountries; i++)
		{
			if(cart.countries.get(i).isSpecial || cart.countries.get(i).isdummy)
				continue;
			realCountries++;
			Polygon p = cart.countries.get(i).getBoundary();
			Polygon q = map.countries.get(i).getBoundary();
			if(type < 2)
				sim = computeDissimilarity(q, p, cart.path, type);
			else
				sim = computeShapeOverlap(q, p, cart.path);
			val += sim;
			if(sim == -1)
				JOptionPane.showMessageDialog(null, "Error in computing Shape similarity");
		}
		// Maps mean dissimilarity d to 50*(2π − d)/π: d = 0 gives 100, π gives 50, 2π gives 0.
		// Overlap values are averaged and scaled by 100.
		if(type < 2)
			return (50*(2*Math.PI - val/realCountries)/Math.PI);
		else
			return (100*val/realCountries);
	}
	/**
	 * Writes each polygon as a count line followed by one "x y" line per vertex. The external
	 * script chosen by type reads the two files and its output is parsed as a double.
	 */
	public double computeDissimilarity(Polygon p1, Polygon p2, String path, int type)
	{
		try {
			BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
			BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
			// The exterior ring is closed, so its first point is repeated at the end and included
			// in the count; reverse flips the vertex order.
			Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
			Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
			w1.write(points1.length+"");
			w1.newLine();
			for(int i = 0; i < points1.length; i++)
			{
				w1.write(points1[i].x + " " + points1[i].y);
				w1.newLine();
			}
			w1.close();
			w2.write(points2.length+"");
			w2.newLine();
			for(int i = 0 ; i < points2.length ; i++)
			{
				w2.write(points2[i].x + " " + points2[i].y);
				w2.newLine();
			}
			w2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String str;
		// These scripts live in src/algorithms, not in the evolution directory used by the
		// constructor.
		if(type == 0)
			str = RunCommand.runWithOutput("./src/algorithms/script1 " + path+"_model.txt "+path+"_compare.txt");
		else
			str = RunCommand.runWithOutput("./src/algorithms/script2 " + path+"_model.txt "+path+"_compare.txt");
		return Double.parseDouble(str);
	}
	/**
	 * Writes the same two files as computeDissimilarity, then returns
	 * findintersection.comparePolygons on them.
	 */
	public double computeShapeOverlap(Polygon p1, Polygon p2, String path)
	{
		double sim = -1;
		try {
			BufferedWriter w1 = new BufferedWriter(new FileWriter(path+"_model.txt"));
			BufferedWriter w2 = new BufferedWriter(new FileWriter(path+"_compare.txt"));
			Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
			Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
			w1.write(points1.length+"");
			w1.newLine();
			for(int i = 0; i < points1.length; i++)
			{
				w1.write(points1[i].x + " " + points1[i].y);
				w1.newLine();
			}
			w1.close();
			w2.write(points2.length+"");
			w2.newLine();
			for(int i = 0 ; i < points2.length ; i++)
			{
				w2.write(points2[i].x + " " + points2[i].y);
				w2.newLine();
			}
			w2.close();
			sim = findintersection.comparePolygons( path+"_model.txt", path+"_compare.txt");
			return sim;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException, so the result is −1, which computePercentShape
		// reports.
		return sim;
	}
}
