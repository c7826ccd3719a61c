/*
 * Builds a cartogram: it schematizes a copy of an input map, hands it to an external program,
 * reads back country polygons and scores them. It keeps three MapTopology copies whose countries
 * share list positions, tracked by cIndex. map keeps the original shapes, newMap is the
 * schematized map written out, and cart receives the polygons read back. schematizeOne picks the
 * element to simplify next, runCircularArc produces a new cart, and saveOptimum keeps the best
 * pair by mean error as optCart/optMap. When Runningmode is 1, saveOptimum rolls back a step that
 * did not improve the error. The compute* methods compare cart against map for error, position,
 * angle, aspect ratio and shape.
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
import graph.MapTopology.Country;
import graph.MapTopology.HalfEdge;
import graph.ShapeToMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class CircularArc implements GenericCartogram {

	/**
	 * Copy of the input map; it is never schematized and serves as the reference for the position
	 * and shape measures.
	 */
	public MapTopology map;
	public MapTopology newMap;
	/**
	 * Receives the polygons read back by readCountries; every error and quality measure is
	 * computed on it.
	 */
	public MapTopology cart;
	public MapTopology optCart;
	public MapTopology optMap;
	public CartogramFrame draw;
	public String weightName;
	public int attributeIndex;
	public int mode;
	public double optError;
	/**
	 * Together with currentEdge, records the element last passed to newMap.schematizeOne: a
	 * country's outer boundary or a shared edge, with the other one set to null.
	 */
	private Country currentC;
	private HalfEdge currentEdge;
	/**
	 * When 1, saveOptimum restores the optimum after a non-improving step; any other value only
	 * skips the restore.
	 */
	public int Runningmode =1; 
	
	public CircularArc(MapTopology m, String wName, int a_index, int mode) {
		map = new MapTopology(m);
		weightName = wName;
		attributeIndex = a_index;	
		this.mode = mode;
		cart = new MapTopology(map);
		newMap= new MapTopology(map); // the map which is schematized

		// An a_index of 0 weights countries by their area in map; any other value weights them by
		// that attribute index.
		if(a_index == 0)
			{cart.setFactoredCartWeightForArea(map);
			newMap.setFactoredCartWeightForArea(map);
			}
		else
		{cart.setFactoredCartWeight(a_index);
		newMap.setFactoredCartWeight(a_index);
		}
		newMap.createSeaFrame2();
		newMap.findAllPaths(); // find paths between all adjacent countries

		// Sets cIndex to the list position in all three maps, so a country found in one map can be
		// looked up by cIndex in the others.
		for (int i = 0; i < cart.numCountries; i++) {
			newMap.countries.get(i).cIndex = i;
			map.countries.get(i).cIndex = i;
			cart.countries.get(i).cIndex = i;
		}

		// For example, a desired average of 50 points against a current average of 200 gives 0.25,
		// and every boundary is simplified. If the map already averages 50 points or fewer,
		// percent is at least 1 and nothing is simplified.
		double percent = ShapeToMap.desiredAvPointPerCountry / newMap.getAvPointPerCountry();
		if (percent < 1) {
			newMap.schematizeAll(percent);
		}

		if (ShapeToMap.IS_DRAWN)
			draw = new CartogramFrame(this);
	}
	public void loadOptimum (){
		
		// The optimum is copied, so later changes to cart and newMap leave optCart and optMap as
		// they are.
		cart = new MapTopology(optCart);
		// newMap is rebuilt from the optimum, so the sea frame and paths are created again, as the
		// constructor does.
		newMap = new MapTopology(optMap);
		newMap.createSeaFrame2();
		newMap.findAllPaths(); // find paths between all adjacent countries
		
		for (int i = 0; i < cart.numCountries; i++) {
			newMap.countries.get(i).cIndex = i;
			map.countries.get(i).cIndex = i;
			cart.countries.get(i).cIndex = i;
			// Weights are reassigned by index from the optimum copies.
			cart.countries.get(i).cartWeight = optCart.countries.get(i).cartWeight;
			newMap.countries.get(i).cartWeight = optMap.countries.get(i).cartWeight;
		}
		
	}

	public void saveOptimum (){
		// Type 1 is the mean error over cart's countries. A new optimum is stored only when it is
		// strictly below optError.
		double error = computeError(1, ShapeToMap.errorMode);
		System.out.println("error = " + error);
		if (error < optError){
			// Copies are stored, so later steps on cart and newMap do not change the optimum.
			optCart = new MapTopology(cart);
			optMap = new MapTopology (newMap);
			for (int i = 0; i < cart.numCountries; i++) {
				optCart.countries.get(i).cartWeight = cart.countries.get(i).cartWeight;
				optMap.countries.get(i).cartWeight = newMap.countries.get(i).cartWeight;
				optMap.foundPaths = newMap.foundPaths;

			}
			optError = error;
			return ;
		}
		if(Runningmode == 1)
		{
			// the last schematization did not improve the error: restore the optimum
			System.out.println("discarded");
			for (int i = 0; i < newMap.numCountries; i++) {
				newMap.countries.get(i).cIndex = i;
			}
			// The discarded newMap and cart are kept in acc just long enough to pass them to
			// setCrossings on the restored copies.
			MapTopology acc = newMap;
			newMap = new MapTopology(optMap);
			newMap.createSeaFrame2();

			newMap.setCrossings(acc);

			acc = cart;
			cart = new MapTopology(optCart);

			cart.setCrossings(acc);

			for (int i = 0; i < cart.numCountries; i++) {
				cart.countries.get(i).cartWeight = optCart.countries.get(i).cartWeight;
				newMap.countries.get(i).cartWeight = optMap.countries.get(i).cartWeight;
			}
			// The edge is found in the restored map through the cIndex of its source and target.
			// Both half-edges get crossing = true so that both directions agree.
			if (currentEdge!=null){
				Country src = newMap.countries.get(currentEdge.source.cIndex);
				Country tar = newMap.countries.get(currentEdge.target.cIndex);
				HalfEdge edge = src.getNeighbor(tar);
				edge.crossing = true;
				edge.pair.crossing = true;
			}
			else{
				newMap.countries.get(currentC.cIndex).crossing = true;
			}
		}
		
	}
	public void printCrossingStatus(MapTopology m) {
		System.out.println("");
		System.out.println("------------------");
		for (int i = 0; i < m.numCountries; i++) {
			Country cc = m.countries.get(i);
			System.out.println("country " + cc.name + ": external = "
					+ cc.crossing);
			HalfEdge ee = cc.neighbors;
			System.out.print("    ");
			// Walks exactly numNeighbor steps along each country's neighbor list through next.
			for (int j = 0; j < cc.numNeighbor; j++) {
				System.out.print(" " + ee.target.name + "-" + ee.crossing + ",");
				ee = ee.next;
			}
			System.out.println("");
		}
		System.out.println("------------------");
	}

	public void schematizeOne(double percent) {
		
		// genNo cycles through 0 to numCountries-1, so MakeAllFeasibile runs on the first call and
		// then on every numCountries-th call. With 3 countries, that is on calls 1, 4, 7 and so
		// on.
		if (ShapeToMap.genNo==0){
			newMap.MakeAllFeasibile();
			}
			ShapeToMap.genNo++;
			if(ShapeToMap.genNo== newMap.numCountries) ShapeToMap.genNo = 0;
			// select the country boundary or shared boundary with the largest error and schematize it
			Country cOpt = newMap.countries.get(0);
			HalfEdge edgeOpt = cOpt.neighbors;
			double error = 0, errorC = 0, optForC= 0 , optForE=0;
			// cIndex is refreshed because the edge scan below uses edge.target.cIndex to find the
			// matching country in cart.
			for (int i = 0; i < newMap.numCountries; i++) {
				newMap.countries.get(i).cIndex = i;

			}
			for (int i = 0; i < newMap.numCountries; i++) {
				Country c = newMap.countries.get(i);
				Country c1 = cart.countries.get(i);
				// Errors are read from cart (mode 2, symmetric), while feasibility is checked on
				// newMap; both use index i.
				errorC = computeErrorForCountry(c1, 2);
				if (Math.abs(errorC) > optForC && c.isFeasibleToSchematize()) {
					optForC = Math.abs(errorC);
					cOpt = c;
				}
				HalfEdge edge = c.neighbors;
				for (int j = 0; j < c.numNeighbor; j++) {
					// Infeasible edges still use up a loop step, so each country's neighbor list
					// is walked exactly numNeighbor times.
					if(!edge.isFeasibleToSchematize()) edge = edge.next;
					else
					{
					error = computeErrorForCountry(
						cart.countries.get(edge.target.cIndex), 2);
					// An edge scores by the gap between the two countries' errors. For example,
					// 0.3 against a neighbor's 0.1 scores 0.2.
					if (Math.abs(errorC-error)>optForE ) {
						optForE = Math.abs(errorC-error);
						edgeOpt = edge;
					}
					edge = edge.next;
					}
				}
			}
			// The country wins only on a strictly larger score; ties go to the edge. If nothing is
			// feasible, both scores are 0 and edgeOpt keeps its start value, the first neighbor
			// edge of country 0.
			if (optForC > optForE) {
				System.out.println("External Boundary of Country "
						+ cOpt.name + " is selected for schematization");
				currentC = cOpt;
				currentEdge = null;
				newMap.schematizeOne(cOpt, percent);
			} else {
				System.out.println("Boundary between Countries "
						+ edgeOpt.source.name + " and " + edgeOpt.target.name
						+ " is selected for schematization");
				currentC = null;
				currentEdge = edgeOpt;

				newMap.schematizeOne(edgeOpt, percent);
			}
		
	}

	public void runCircularArc() {
		
		// Mode 1 uses the weak_flexsea directory and any other mode uses Strong_flexsea; both
		// branches follow the same steps.
		if(mode ==1){
		// Old input, output and intermediate files are removed first so that files from an earlier
		// run are not read again.
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/weak_flexsea/input.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/weak_flexsea/output.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/weak_flexsea/dualinput.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/weak_flexsea/areainput.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/weak_flexsea/flowdata.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/weak_flexsea/flowinput.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/weak_flexsea/flowoutput.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/weak_flexsea/tem.txt");
		RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/weak_flexsea/temp.txt");

		// write the input file and flow data
		newMap.writeCountries("./src/algorithms/weak_flexsea/input.txt");
		newMap.writeFlow("./src/algorithms/weak_flexsea/flowdata.txt");

		RunCommand.runWithoutOutput(  "./src/algorithms/weak_flexsea/script temp.txt");

		// The script is run with temp.txt as its argument, and the new cart polygons are then read
		// from that file.
		readCountries("./src/algorithms/weak_flexsea/temp.txt");
		}
		else
		{
			RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/Strong_flexsea/input.txt");
			RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/Strong_flexsea/output.txt");
			RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/Strong_flexsea/dualinput.txt");
			RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/Strong_flexsea/areainput.txt");
			RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/Strong_flexsea/flowdata.txt");
			RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/Strong_flexsea/flowinput.txt");
			RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/Strong_flexsea/flowoutput.txt");
			RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/Strong_flexsea/tem.txt");
			RunCommand.runWithOutput("./rmFile.sh ./src/algorithms/Strong_flexsea/temp.txt");

			// write the input file and flow data
			newMap.writeCountries("./src/algorithms/Strong_flexsea/input.txt");
			newMap.writeFlow("./src/algorithms/Strong_flexsea/flowdata.txt");

			RunCommand.runWithoutOutput(  "./src/algorithms/Strong_flexsea/script temp.txt");

			readCountries("./src/algorithms/Strong_flexsea/temp.txt");
		}
		
		
		
	}

	public void schematizeAll(double percent) {
		newMap.schematizeAll(percent);
		if (ShapeToMap.IS_DRAWN) {
			draw.refresh();
		}
	}
	public void readCountries(String file) {
		try {
			BufferedReader r = new BufferedReader(new FileReader(file));
			StringTokenizer token;
			GeometryFactory factory = new GeometryFactory();
			// The first two lines are headers. Each following record is a line "id count" with a
			// 1-based id, followed by count lines of "x y". For example, "3 4" fills country index
			// 2 with 4 points.
			r.readLine();
			r.readLine();
			// Exactly numCountries records are read. On an IOException the trace is printed, and
			// countries not yet read keep their earlier boundaries.
			for (int i = 0; i < cart.numCountries; i++) {
				token = new StringTokenizer(r.readLine());
				int id = Integer.parseInt(token.nextToken()) - 1;
				int num = Integer.parseInt(token.nextToken());
				if (id < cart.numCountries) {
					CoordinateList list = new CoordinateList();
					for (int j = 0; j < num; j++) {
						token = new StringTokenizer(r.readLine());
						double x = Double.parseDouble(token.nextToken());
						double y = Double.parseDouble(token.nextToken());

						list.add(new Coordinate(x, y), true);
					}
					// closeRing appends the first point if the ring is not already closed, which
					// createLinearRing requires.
					list.closeRing();
					cart.countries.get(id).setBoundary(
							factory.createPolygon(factory.createLinearRing(list
									.toCoordinateArray()), null));
				}

			}
			r.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Identity mappings: cart coordinates are already map coordinates.
	 */
	public double getMapX(double x) {
		return x;

	}

	public double getMapY(double y) {
		return y;

	}

	// *** ERROR FUNCTION

	// compute the error for a single country
	public double computeErrorForCountry(Country c, int mode) {
		double error;
		// tW: total weight, tA: total area
		double tW = 1, tA = 1;

		// Take area A = 3 and weight W = 1. Mode 0 divides by the weight: 2/1 = 2. Mode 2 is
		// (A-W)/(A+W) = 2/4 = 0.5, which stays within 0 to 1. Any other mode divides by the larger
		// of A and W: 2/3.
		if (mode == 0) {
			error = (c.getBoundary().getArea() * (tW / tA) - c.cartWeight)
					/ c.cartWeight;
		} else if (mode == 2) {
			error = (c.getBoundary().getArea() * (tW / tA) - c.cartWeight)
					/ (c.getBoundary().getArea() * (tW / tA) + c.cartWeight);
		} else {
			if (c.getBoundary().getArea() * (tW / tA) < c.cartWeight)
				error = (c.getBoundary().getArea() * (tW / tA) - c.cartWeight)
						/ c.cartWeight;
			else
				error = (c.getBoundary().getArea() - c.cartWeight
						* (tA / tW))
						/ c.getBoundary().getArea();
		}

		return Math.abs(error);
	}

	// 0: maximum , 1: mean, 2: RMSE
	@Override
	public double computeError(int type, int mode) {
		int i;
		Country c;
		double error;
		double acc = 0;
		cart.totalWeight();
		cart.totalArea();

		for (i = 0; i < cart.numCountries; i++) {
			c = cart.countries.get(i);

			error = computeErrorForCountry(c, mode);
			if (type == 0) {
				if (error > acc)
					acc = error;
			} else if (type == 1)
				acc += error;
			else
				acc += error * error;
		}
		if (type == 0)
			return acc;
		if (type == 1)
			return acc / cart.numCountries;
		else
			return Math.sqrt(acc / cart.numCountries);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see algorithms.GenericCartogram#computePercentPosition()
	 */
	@Override
	public double computePercentPosition() {
		double total = 0.0;
		double count = 0.0;
		// Each unordered pair of countries is counted twice, once per axis, so 3 countries give 3
		// pairs and total = 6. An axis counts as kept when the centroid difference has the same
		// sign, or is zero, in both cart and map. Dummy and special countries are included here.
		for (int i = 0; i < cart.numCountries; i++) {
			Country c1 = cart.countries.get(i);
			Country c3 = map.countries.get(i);
			for (int j = 0; j < i; j++) {
				Country c2 = cart.countries.get(j);
				Country c4 = map.countries.get(j);
				total += 2;
				if (c1.getBoundary().getCentroid().getCoordinate().x
						- c2.getBoundary().getCentroid().getCoordinate().x == 0.0
						&& c3.getBoundary().getCentroid().getCoordinate().x
								- c4.getBoundary().getCentroid()
								.getCoordinate().x == 0.0) {
					count++;
				} else if (c1.getBoundary().getCentroid().getCoordinate().x
						- c2.getBoundary().getCentroid().getCoordinate().x < 0.0
						&& c3.getBoundary().getCentroid().getCoordinate().x
								- c4.getBoundary().getCentroid()
								.getCoordinate().x < 0.0) {
					count++;
				} else if (c1.getBoundary().getCentroid().getCoordinate().x
						- c2.getBoundary().getCentroid().getCoordinate().x > 0.0
						&& c3.getBoundary().getCentroid().getCoordinate().x
								- c4.getBoundary().getCentroid()
								.getCoordinate().x > 0.0) {
					count++;
				}
				if (c1.getBoundary().getCentroid().getCoordinate().y
						- c2.getBoundary().getCentroid().getCoordinate().y == 0.0
						&& c3.getBoundary().getCentroid().getCoordinate().y
								- c4.getBoundary().getCentroid()
								.getCoordinate().y == 0.0) {
					count++;
				}
				if (c1.getBoundary().getCentroid().getCoordinate().y
						- c2.getBoundary().getCentroid().getCoordinate().y < 0.0
						&& c3.getBoundary().getCentroid().getCoordinate().y
								- c4.getBoundary().getCentroid()
								.getCoordinate().y < 0.0) {
					count++;
				}
				if (c1.getBoundary().getCentroid().getCoordinate().y
						- c2.getBoundary().getCentroid().getCoordinate().y > 0.0
						&& c3.getBoundary().getCentroid().getCoordinate().y
								- c4.getBoundary().getCentroid()
								.getCoordinate().y > 0.0) {
					count++;
				}

			}
		}
		return (100.0 * count / total);

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see algorithms.GenericCartogram#computeAngularPosition()
	 */
	@Override
	public double computeAngularPosition() {
		double totalAngle = 0.0;
		double total = 0.0;
		LineSegment seg;
		// Averages, over pairs of countries that are neither dummy nor special, the angle between
		// their centroid-to-centroid directions in cart and in map. If fewer than two such
		// countries exist, total is 0 and the result is NaN.
		for (int i = 0; i < cart.numCountries; i++) {
			Country c1 = cart.countries.get(i);
			Country c3 = map.countries.get(i);
			if (!c1.isdummy && !c1.isSpecial)
				for (int j = 0; j < i; j++) {
					Country c2 = cart.countries.get(j);
					Country c4 = map.countries.get(j);
					if (!c2.isdummy && !c2.isSpecial) {
						total += 1;
						seg = new LineSegment(c1.getBoundary()
								.getExteriorRing().getCentroid()
								.getCoordinate(), c2.getBoundary()
								.getExteriorRing().getCentroid()
								.getCoordinate());
						double angle = seg.angle();
						seg = new LineSegment(c3.getBoundary()
								.getExteriorRing().getCentroid()
								.getCoordinate(), c4.getBoundary()
								.getExteriorRing().getCentroid()
								.getCoordinate());
						// LineSegment.angle is in radians in (-π, π]. Angle.diff takes the smaller
						// turn between the two, at most π.
						totalAngle += Angle.diff(angle, seg.angle());
					}
				}
		}
		// Converts the mean from radians to degrees. For example, a direction of 0 in cart against
		// π/2 in map adds 90.
		return (180.0 / Math.PI * totalAngle / total);

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see algorithms.GenericCartogram#computePercentAdjacencies()
	 */
	@Override
	public double computePercentAdjacencies() {
		return 100.0;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see algorithms.GenericCartogram#computeAspectRatio(int)
	 * 
	 * computes the average or max of aspect ratio of countries. max if type
	 * equal to zero
	 */
	@Override
	public double computeAspectRatio(int type) {
		double val = 0, realCountries = 0;
		double acc = 0;

		// Only countries that are neither special nor dummy are counted. A zero ratio is reported
		// but still counted toward the maximum or mean.
		for (int i = 0; i < cart.numCountries; i++) {
			if (!cart.countries.get(i).isSpecial
					&& !cart.countries.get(i).isdummy) {
				realCountries++;
				val = cart.countries.get(i).aspectRatio();
				if (val == 0.0) {
					System.out.println("Error in computing aspect ratio");
				}
				if (type == 0) {
					if (val > acc)
						acc = val;
				}

				else
					acc += val;
			}
		}

		if (type == 0)
			return (acc);
		else
			return acc / realCountries;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see algorithms.GenericCartogram#computePercentShape(int)
	 * 
	 * type 0 and 1: dissimilarity computed by external scripts, otherwise overlap
	 */
	@Override
	public double computePercentShape(int type) {
		double val = 0, sim;
		double realCountries = 0;
		Polygon p, q;
		for (int i = 0; i < cart.numCountries; i++) {
			if (!cart.countries.get(i).isSpecial
					&& !cart.countries.get(i).isdummy) {
				realCountries++;
				p = cart.countries.get(i).getBoundary();
				q = map.countries.get(i).getBoundary();
				if (type < 2) {
					// The original shape (q) is passed first and is written as the model, with the
					// cartogram shape (p) as the comparison.
					sim = computeDissimilarity(q, p, cart.path, type);
				} else {
					sim = computeShapeOverlap(q, p, cart.path);
				}
				val += sim;

				// A result of -1 is reported in a dialog but has already been added to val.
				if (sim == -1) {
					JOptionPane
							.showMessageDialog(null,
									"Error in computing Shape similarity");

				}
			}
		}
		// Maps a mean dissimilarity from 0 to 2π onto a score from 100 to 0. For example, a mean
		// of 0 gives 100, π gives 50 and 2π gives 0.
		if (type < 2)
			return (50.0 * (2.0 * Math.PI - val / realCountries) / Math.PI );
		else
			return (100.0 * val / realCountries);
	}

	public double computeDissimilarity(Polygon p1, Polygon p2, String path,
			int type) {
		try{
		BufferedWriter w1 = new BufferedWriter(new FileWriter(path + "_model.txt"));
		BufferedWriter w2 = new BufferedWriter(new FileWriter(path + "_compare.txt"));
		// Both rings are written in reverse order. Each file starts with a point count, which
		// includes the repeated closing point, followed by one "x y" line per point.
		Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
	    Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
	    
		w1.write(points1.length + "");
		w1.newLine();
		for(int i =0; i< points1.length; i++)
		{
			w1.write(points1[i].x + " " + points1[i].y);
			w1.newLine();
		}
		w1.close();
		w2.write(points2.length+"");
		w2.newLine();
		for(int i =0; i< points2.length; i++)
		{
			w2.write(points2[i].x + " " + points2[i].y);
			w2.newLine();
		}
		w2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		String str; 
		// Type 0 runs script1 and any other type runs script2. The script's output must parse as a
		// double; otherwise Double.parseDouble throws NumberFormatException.
		if(type == 0)
			str= RunCommand.runWithOutput("./src/algorithms/script1 " + path + "_model.txt " + path + "_compare.txt");
		else
			str= RunCommand.runWithOutput("./src/algorithms/script2 " + path + "_model.txt " + path + "_compare.txt");			

		return  Double.parseDouble(str);
	}

	public double computeShapeOverlap(Polygon p1, Polygon p2, String path) {
		// The value stays -1 if writing either file fails, and computePercentShape reports that
		// case.
		double sim = -1.0;
		
		try {
			BufferedWriter w1 = new BufferedWriter(new FileWriter(path + "_model.txt"));
			BufferedWriter w2 = new BufferedWriter(new FileWriter(path + "_compare.txt"));
			Coordinate[] points1 = p1.getExteriorRing().reverse().getCoordinates();
		    Coordinate[] points2 = p2.getExteriorRing().reverse().getCoordinates();
		    
			w1.write(points1.length + "");
			w1.newLine();
			for(int i =0; i< points1.length; i++)
			{
				w1.write(points1[i].x + " " + points1[i].y);
				w1.newLine();
			}
			w1.close();
			w2.write(points2.length+"");
			w2.newLine();
			for(int i =0; i< points2.length; i++)
			{
				w2.write(points2[i].x + " " + points2[i].y);
				w2.newLine();
			}
			w2.close();
				
			// Compares the two polygon files just written; the files are reused on every call, so
			// results depend on the order of calls.
			sim = findintersection.comparePolygons(path + "_model.txt", path+"_compare.txt");
			return  sim;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sim;
	}
}
