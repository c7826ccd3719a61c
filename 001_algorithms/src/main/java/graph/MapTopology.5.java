package graph;
import algorithms.Segment;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.Feature;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class MapTopology {
	public int numCountries;
	public int numAttribute;
	public boolean sorted = false;
	public boolean triangulated = false;
	public boolean schnydered = false;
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
	public Polygon exterior;
	public double minX;
	public double maxX;
	public double minY;
	public double maxY;

	public void writePrimalDual(String file) {
		Coordinate[] segPoint = new Coordinate[2];
		GeometryFactory factory = new GeometryFactory();
		for (int i = 0; i < this.numCountries; i++)
			this.countries.get(i).cIndex = i;
		// Each closed ring contributes its points minus the repeated closing one, plus 4 more.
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
				if (c.getBoundary().touches(this.LSea.getBoundary())) {
					// count the sea segments shared with this country
					int n = 0;
					// Counted in a first pass because the header line carrying n must precede its
					// segments. The sea takes index numCountries.
					for (int k = 0; k < points.length - 1; k++) {
						segPoint[0] = points[k];
						segPoint[1] = points[k + 1];
						LineString segment = factory.createLineString(segPoint);
						if (c.findIfTouch(this.LSea.getBoundary().intersection(
								c.getBoundary()), segment))
							n++;
					}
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

	public void writeDual(String file) {
		// Output depends on sorted, triangulated neighbour rings, so both are done first if not
		// yet done.
		if (!sorted)
			sortNeighbors();
		if (!triangulated)
			triangulate();
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			for (int i = 1; i < numCountries; i++)
				countries.get(i).cIndex = i;
			// R is written as face 0. Country 0 takes R's former index and R takes 0, so the loop
			// below writes country 0's ring in R's slot. This relies on R sitting at a position of
			// 1 or more, since cIndex is refreshed above only from position 1.
			countries.get(0).cIndex = R.cIndex;
			R.cIndex = 0;
			w.write(numCountries + "");
			w.newLine();
			// List out outer face first
			w.write(0 + ":");
			HalfEdge nbr = R.neighbors;
			// Writes numNeighbor - 1 targets, each followed by a comma, then the head's prev,
			// which closes the circular ring. So all numNeighbor neighbours appear once, in ring
			// order, with no trailing comma.
			for (int i = 0; i < R.numNeighbor - 1; i++) {
				w.write(nbr.target.cIndex + ",");
				nbr = nbr.next;
			}
			w.write(R.neighbors.prev.target.cIndex + "");
			w.newLine();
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
			// The last line lists the outer triangle's corners as T, R, L indices; R is 0 after
			// the swap.
			w.write(T.cIndex + "," + R.cIndex + "," + L.cIndex);
			w.newLine();
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Coordinate getCenterForSpecial(Country c) {
		double x, X, y, Y;
		// Special countries have no polygon, so their dual vertex sits outside the bounding box, a
		// tenth of its width or height beyond the matching side. Example: x from 0 to 100 and y
		// from 0 to 50 put L at (-10, 25), T at (50, 55), R at (110, 25) and B at (50, -5). Any
		// other name gets B's position.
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

	public void make4Connected() {
		make4ConnectedRecur();
	}

	private void make4ConnectedRecur() {
		// A removal or merge shifts list indices, so the scan restarts from the beginning and the
		// current loop is abandoned. It returns normally only once no country has fewer than 4
		// neighbours.
		for (int i = 0; i < this.numCountries; i++) {
			Country c = countries.get(i);
			if (c.numNeighbor < 4) {
				if (c.isdummy) {
					// unlink the dummy country from all its neighbors and drop it
					HalfEdge cEdge = c.neighbors;
					// Unlinks each paired half-edge from the neighbour's ring and moves the
					// neighbour's head if it pointed at the removed edge. The dummy's own ring is
					// dropped along with it.
					for (int j = 0; j < c.numNeighbor; j++) {
						HalfEdge other = cEdge.pair;
						other.prev.next = other.next;
						other.next.prev = other.prev;
						if (other.source.neighbors == other)
							other.source.neighbors = other.next;
						other.source.numNeighbor--;
						cEdge = cEdge.next;
					}
					countries.remove(i);
					this.numCountries--;
					this.make4ConnectedRecur();
					break;
				} else {
					// merge into the first regular neighbor
					HalfEdge edge = c.neighbors;
					for (int j = 0; j < c.numNeighbor; j++) {
						if (!(edge.target.isdummy || edge.target.isSpecial)) {
							System.out.println("Merging country ... "
									+ c.name + " to country "
									+ edge.target.name);
							this.mergeCountries(i + 1, j);
							System.out.println("done");
							break;
						}
						edge = edge.next;
					}
					this.make4ConnectedRecur();
					break;
				}
			}
		}
	}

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

			int numEdge = 0;
			for (int i = 0; i < this.numCountries; i++)
				numEdge = numEdge + this.countries.get(i).numNeighbor;
			// Each adjacency is stored as two half-edges, and each half-edge is written as its own
			// directed line. numEdge counts half-edges, and the two between L and R are skipped.
			// Example: 30 half-edges give 28 lines.
			w.write((numEdge - 2) + "");
			w.newLine();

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
			double tArea = totalArea();
			double tWeight = totalWeight();
			for (int i = 0; i < this.numCountries; i++) {
				if (!this.countries.get(i).isSpecial
						&& !this.countries.get(i).isdummy) {
					// Rescales cartWeight in place, so every later reader sees the scaled value.
					// Example: weight 5 with total area 200 and total weight 50 becomes 20.
					this.countries.get(i).cartWeight = this.countries.get(i).cartWeight
							* tArea / tWeight;
					w.write(this.countries.get(i).cIndex + " "
							+ this.countries.get(i).cartWeight);
				} else {
					// Special and dummy countries get a default weight of 0.01.
					w.write(this.countries.get(i).cIndex + " " + 0.01);
				}

				w.newLine();
			}
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeCountries(String file) {
		int numE = 0;
		for (int i = 0; i < this.numCountries; i++) {
			// A closed ring repeats its first coordinate, so its point count minus one is its
			// vertex count.
			numE = numE + this.countries.get(i).getBoundary().getNumPoints()
					- 1;
		}
		numE = numE + this.LSea.getBoundary().getNumPoints() - 1;
		numE = numE + this.RSea.getBoundary().getNumPoints() - 1;
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			// Two extra polygons for the seas, numbered numCountries + 1 and numCountries + 2
			// after the 1-based countries.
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
				for (int j = 0; j < n; j++) {
					// Writes points[n] down to points[1], which is the stored ring reversed with
					// each vertex once, since points[n] repeats points[0]. Example: a square
					// stored as 5 coordinates gives n = 4 and writes indices 4, 3, 2, 1.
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

	public void writeFlow(String file) {
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(file));
			w.write((this.numCountries + 2) + "");
			w.newLine();
			for (int i = 0; i < this.numCountries; i++) {
				Country c = this.countries.get(i);
				// Target area minus current area; a positive value means the country must grow.
				// Example: cartWeight 5, total area 200, total weight 50 and current area 12 give
				// 5 * 200 / 50 - 12 = 8.
				double val = (double) c.cartWeight * totalArea() / totalWeight()
						- c.getBoundary().getArea();
				w.write((i + 1) + " " + val);
				w.newLine();
			}
			// The seas ask for no change in area.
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
				// Only a strictly smaller distance replaces the best, so ties keep the earlier
				// country.
				if (dist < temp) {
					temp = dist;
					c_temp = c;
				}
			}
		}
		return c_temp;
	}

	public void setCountryIndex() {
		for (int i = 0; i < this.numCountries; i++)
			this.countries.get(i).cIndex = i;
	}

	/**
	 * T, L and R are the red, blue and green roots. redRoot gets label numCountries, the others
	 * count down from numCountries - 1 to 3, and finally L gets 1 and R gets 2. On a half-edge,
	 * colours 1, 2 and 3 mean blue, green and red. A positive value marks the source's outgoing
	 * edge, and its pair carries the negative.
	 */
	public void computeSchnyder() {
		if (!triangulated)
			triangulate();
		// First, specify the roots of the three color classes
		redRoot = T;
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

		ArrayList<Country> outerCycle = new ArrayList<Country>(numCountries);

		// Label redRoot with numCountries
		redRoot.canLabel = numCountries;
		redRoot.labeled = true;
		blueRoot.outer = true;
		greenRoot.outer = true;

		// Move clockwise from redRoot to the neighbor before greenRoot, labeling
		// each neighbor
		// by -3, and its red outgoing half edge by 3.
		HalfEdge nbr = redRoot.neighbors.next;
		for (int i = 0; i < redRoot.numNeighbor - 2; i++) {
			nbr.target.outer = true;
			nbr.color = -3;
			nbr.pair.color = 3;
			nbr.target.redOut = nbr.pair;
			outerCycle.add(nbr.target);
			nbr = nbr.next;
		}
		Country last = redRoot;
		for (int nextL = numCountries - 1; nextL > 2; nextL--) {
			// Find a chord-free country from the outer cycle
			for (int i = 0; i < outerCycle.size(); i++) {
				last = outerCycle.get(i);
				// Takes the first chord-free country in the cycle. If none is chord-free, last
				// ends as the final cycle entry and the check below reports it.
				if (last.isChordFree())
					break;
			}

			// Only shows a dialog; labeling continues with the chosen country regardless.
			if ((!last.outer || last.labeled || !last.isChordFree())) {
				last.printBoundary();
				JOptionPane
						.showMessageDialog(null, "Error in selecting country: "
								+ last.name);
			}

			last.canLabel = nextL;
			last.labeled = true;
			last.outer = false;
			outerCycle.remove(last);
			nbr = last.neighbors;

			// Rotates to the spot where a labeled neighbour is followed by an unlabeled one. Such
			// a spot must exist or this loop never stops.
			while (true) { // find the first neighbor in outerCycle
				if (nbr.prev.target.labeled && !nbr.target.labeled) {
					break;
				} else
					nbr = nbr.next;
			}
			last.greenOut = nbr; // Found. The incoming blue edges will fill
									// between greenOut and blueOut
			nbr.color = 2;
			nbr.pair.color = -2;
			// Next, we pass all outer neighbors and label them -3, label their
			// incoming red half-edges 3
			// This moves along CCW direction
			nbr = nbr.next;
			// Neighbours not yet on the outer cycle become outer and point red into last. The walk
			// stops at the first neighbour already outer, which becomes blueOut.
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
			nbr.color = 1;
			nbr.pair.color = -1;
		}
		blueRoot.canLabel = 1;
		greenRoot.canLabel = 2;
		schnydered = true;
	}

	/**
	 * Numbers countries in a topological order over blue edges reversed and green edges forward,
	 * starting from L. Also overwrites cIndex with list positions.
	 */
	public void blueGreenSort() {
		ArrayList<Country> sources = new ArrayList<Country>(3 * numCountries);
		int[] indeg = new int[numCountries];
		int number = 1;

		// set indegree number for all countries:
		for (int i = 0; i < numCountries; i++) {
			indeg[i] = 0;
			Country current = countries.get(i);
			current.cIndex = i;
			HalfEdge nbr = current.neighbors;
			for (int j = 0; j < current.numNeighbor; j++) {
				// A country waits on its own outgoing blue edge and on every incoming green edge.
				// The decrements below use the same half-edges seen from the other end.
				if (nbr.color == 1 || nbr.color == -2)
					indeg[i]++;
				nbr = nbr.next;
			}
		}

		// add L to sources
		sources.add(L);

		// Sort it!
		while (!sources.isEmpty()) {
			// remove(0) makes sources a FIFO queue. A country whose in-degree never reaches 0
			// keeps its old number.
			Country current = sources.get(0);
			current.BGTopologicalNum = number++;
			sources.remove(0);
			HalfEdge nbr = current.neighbors;
			for (int j = 0; j < current.numNeighbor; j++) {
				if (nbr.color == -1 || nbr.color == 2) {
					indeg[nbr.target.cIndex]--;
					if (indeg[nbr.target.cIndex] == 0)
						sources.add(nbr.target);
				}
				nbr = nbr.next;
			}
		} // T must have sorted number n
		// T is given the last number whatever position it came out in.
		T.BGTopologicalNum = numCountries;
	}

	public class Country { // Class Country -- the actual faces of the graph

		private Polygon boundary; // specifies the polygon defining the country
		public Polygon[] innerBoundaries;
		public int numAttribute;
		public int numNeighbor;
		public Object[] attributeValue;
		public String name;
		public HalfEdge neighbors;
		public boolean labeled;
		public boolean outer;
		public boolean touchSea;
		public boolean isCorner;
		public int canLabel;
		public int cIndex;
		public HalfEdge redOut;
		public HalfEdge blueOut;
		public HalfEdge greenOut;
		public double minX;
		public double maxX;
		public double minY;
		public double maxY;
		public int name_index;
		public int currentIndex;
		public boolean isSpecial;
		public boolean isdummy;
		public boolean isBase;
		public double cartWeight;
		public double area;
		public double percentArea;
		public Country copy;
		public Country centerMerged = null;
		public int whichRect;
		public int optWhichRect;
		public boolean showName = true;
		public String colorScheme = "";
		public boolean valid = true;
		public boolean hasOnly2Corners = false;
		public int[] startExternal;
		public int[] endExternal;
		public int numExternal = 0;
		public boolean crossing = false;
		public boolean[] isDeg2;
		public int BGTopologicalNum; // used for blue green sorting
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
		public boolean greaterWeight = false;
		public double biRatio = 1.0;
		public double attVal1;
		public double attVal2;
		public String attName1 = "";
		public String attName2 = "";

		public Country() {
			numNeighbor = 0;
		}

		// Construct the country from the largest polygon of a feature
		public Country(Feature feat, int[] a_ind, int index) {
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
				if (p.getGeometryType() == "Polygon") {
					points = ((Polygon) p).getExteriorRing().getCoordinates();
				} else if (p.getGeometryType() == "LineString") {
					if (((LineString) p).isClosed()) {
						points = ((LineString) p).getCoordinates();
					} else {
						// closeRing appends the first coordinate so the ring is closed.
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
				// Only the part with the largest area is kept.
				if (maxP == null) {
					maxP = boundary;
				} else {
					if (boundary.getArea() > maxP.getArea()) {
						maxP = boundary;
					}
				}
			}
			boundary = maxP;

			boundary.normalize();

			Geometry enve = boundary.getEnvelope();
			// A degenerate boundary has a Point or LineString envelope. The country is then marked
			// invalid and its bounds and attributes stay unset.
			if (!enve.getGeometryType().equalsIgnoreCase("Polygon")) {
				this.valid = false;
				return;
			}

			this.valid = true;

			Polygon env = (Polygon) boundary.getEnvelope();
			// After normalize, coordinates 0 and 2 are opposite corners of the box. The swaps
			// below order them whichever corner comes first.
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

			numAttribute = a_ind.length;
			attributeValue = new Object[a_ind.length];
			for (int i = 0; i < a_ind.length; i++)
				attributeValue[i] = feat.getAttribute(a_ind[i]);
		}

		public Country(Geometry p, int attr, int index) {
			this(p, attr, "" + index);
			this.name_index = index;
		}

		public Country(Geometry p, int attr) {
			this(p, attr, "");
		}

		public Country(Geometry p, int attr, String index) {
			this.isSpecial = false;
			this.isdummy = false;
			this.name = index;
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
			for (int i = 0; i < points.length; i++)
				newPoints[i] = new Coordinate(points[i].x, points[i].y);

			GeometryFactory factory = new GeometryFactory();
			boundary = factory.createPolygon(
					factory.createLinearRing(newPoints), null);

			// normalize reorders this polygon's coordinates in place; the copies above leave p
			// unchanged.
			boundary.normalize();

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
			// Only L, T, R and B, in any case, are special; every other name makes a dummy. No
			// boundary is set, and each attribute starts at 0.01.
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
			for (int i = 0; i < this.numAttribute; i++)
				this.attributeValue[i] = 0.01;
		}

		/**
		 * Starts from c's boundary, then takes c's name instead of the index-based one. isSpecial
		 * is always false. Only numNeighbor is copied, not the neighbour ring, and copy links back
		 * to c.
		 */
		public Country(Country c) {
			this(c.getBoundary(), c.numAttribute, c.name_index);
			this.copy = c;
			this.isSpecial = false;
			this.isdummy = c.isdummy;
			this.isBivariate = c.isBivariate;
			this.greaterWeight = c.greaterWeight;
			this.biRatio = c.biRatio;
			// The array is new, but its elements are the same objects as in c.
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
			this.startExternal = new int[this.numExternal];
			this.endExternal = new int[this.numExternal];
			for (int i = 0; i < this.numExternal; i++) {
				this.startExternal[i] = c.startExternal[i];
				this.endExternal[i] = c.endExternal[i];
			}
		}
	}

}
