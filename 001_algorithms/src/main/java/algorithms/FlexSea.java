package algorithms;

import com.vividsolutions.jts.algorithm.RobustLineIntersector;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The circular-arc cartogram program that CircularArc.runCircularArc runs through
 * src/algorithms/weak_flexsea/script and src/algorithms/Strong_flexsea/script:
 * "FlexSea weak|strong DIR OUT" reads DIR/input.txt (the countries, then the two seas, written by
 * MapTopology.writeCountries) and DIR/flowdata.txt (each country's target minus current area,
 * written by writeFlow), and writes DIR/OUT in the layout of input.txt.
 *
 * Each polygon's change of area is spread as flows across its shared borders: least squares on
 * the dual graph, i.e. potentials from its Laplacian, with each border's conductance its capacity.
 * Every shared segment of a border is then bent into a circular arc whose bulge into the losing
 * polygon moves the segment's share of the flow; its points are written into both neighbours, so
 * the polygons keep sharing their borders. In weak mode the seas take or give any area (their
 * potential is held at 0); in strong mode their net flow is zero like the other given changes.
 * A border moves at most what its arcs can (half a circle each, less at sharp corners); where the
 * least-squares flows ask for more, they are cut and shifted to other borders. Arcs that would
 * cross another border are flattened until none does.
 */
public class FlexSea {

	/** Largest central angle of an arc, and the share of the angle at a vertex an arc may take. */
	static final double MAX_ANGLE = Math.PI, WEDGE_SHARE = 0.9;

	boolean weak;
	int numPoly;
	String[] ids;
	double[] delta, area;
	boolean[] sea;
	List<int[]> rings = new ArrayList<int[]>();
	List<double[]> verts = new ArrayList<double[]>();
	// Edges: undirected, u < v, with the polygon on the left and on the right of u->v (-1: none).
	int numEdge;
	int[] eu, ev, eLeft, eRight;
	// Largest central angle of each edge's arc when it bulges to the left [0] or right [1].
	double[][] cap;
	// The inner points (x, y, x, y, ...) from u to v of each bent edge; null for a straight one.
	double[][] arc;
	// Borders: a pair of polygons a < b and their shared edges.
	int[] ba, bb;
	List<List<Integer>> bEdges = new ArrayList<List<Integer>>();

	public static void main(String[] args) throws IOException {
		FlexSea f = new FlexSea();
		f.weak = args[0].equalsIgnoreCase("weak");
		f.read(new File(args[1], "input.txt").getPath(), new File(args[1], "flowdata.txt").getPath());
		f.compute();
		f.write(new File(args[1], args[2]).getPath());
	}

	void read(String input, String flow) throws IOException {
		BufferedReader r = new BufferedReader(new FileReader(input));
		numPoly = Integer.parseInt(r.readLine().trim());
		r.readLine();
		ids = new String[numPoly];
		HashMap<String, Integer> vertex = new HashMap<String, Integer>();
		for (int i = 0; i < numPoly; i++) {
			StringTokenizer t = new StringTokenizer(r.readLine());
			ids[i] = t.nextToken();
			int n = Integer.parseInt(t.nextToken());
			List<Integer> ring = new ArrayList<Integer>();
			for (int j = 0; j < n; j++) {
				t = new StringTokenizer(r.readLine());
				// + 0.0 turns -0.0 into 0.0, so both name the same vertex.
				double x = Double.parseDouble(t.nextToken()) + 0.0, y = Double.parseDouble(t.nextToken()) + 0.0;
				Integer k = vertex.get(x + " " + y);
				if (k == null) {
					k = verts.size();
					vertex.put(x + " " + y, k);
					verts.add(new double[] { x, y });
				}
				if (ring.isEmpty() || !ring.get(ring.size() - 1).equals(k))
					ring.add(k);
			}
			while (ring.size() > 1 && ring.get(0).equals(ring.get(ring.size() - 1)))
				ring.remove(ring.size() - 1);
			int[] a = new int[ring.size()];
			for (int j = 0; j < a.length; j++)
				a[j] = ring.get(j);
			rings.add(a);
		}
		r.close();

		delta = new double[numPoly];
		sea = new boolean[numPoly];
		List<String> idList = Arrays.asList(ids);
		r = new BufferedReader(new FileReader(flow));
		r.readLine();
		String line;
		while ((line = r.readLine()) != null) {
			StringTokenizer t = new StringTokenizer(line);
			if (t.countTokens() < 2)
				continue;
			String a = t.nextToken(), b = t.nextToken();
			if (a.startsWith("sea")) {
				if (idList.indexOf(b) >= 0)
					sea[idList.indexOf(b)] = true;
			} else if (idList.indexOf(a) >= 0)
				delta[idList.indexOf(a)] = Double.parseDouble(b);
		}
		r.close();
	}

	void compute() {
		buildEdges();
		arc = new double[numEdge][];
		for (int round = 0; round < 40; round++) {
			double[] flow = flows();
			for (int e = 0; e < numEdge; e++)
				arc[e] = null;
			for (int b = 0; b < ba.length; b++)
				bend(b, flow[b]);
			List<Integer> crossing = crossings();
			if (crossing.isEmpty())
				return;
			for (int e : crossing) {
				cap[e][0] = round < 10 ? cap[e][0] / 2 : 0;
				cap[e][1] = round < 10 ? cap[e][1] / 2 : 0;
			}
		}
		// Still crossing: leave the map as it is.
		Arrays.fill(arc, null);
	}

	void buildEdges() {
		HashMap<Long, Integer> index = new HashMap<Long, Integer>();
		List<int[]> list = new ArrayList<int[]>();
		List<Boolean> bad = new ArrayList<Boolean>();
		area = new double[numPoly];
		long nv = verts.size();
		for (int p = 0; p < numPoly; p++) {
			int[] ring = rings.get(p);
			if (ring.length < 3)
				continue;
			double area = 0;
			for (int k = 0; k < ring.length; k++) {
				double[] s = verts.get(ring[k]), t = verts.get(ring[(k + 1) % ring.length]);
				area += s[0] * t[1] - t[0] * s[1];
			}
			this.area[p] = Math.abs(area) / 2;
			for (int k = 0; k < ring.length; k++) {
				int a = ring[k], c = ring[(k + 1) % ring.length];
				int u = Math.min(a, c), v = Math.max(a, c);
				Integer e = index.get(u * nv + v);
				if (e == null) {
					e = list.size();
					index.put(u * nv + v, e);
					list.add(new int[] { u, v, -1, -1 });
					bad.add(false);
				}
				// The polygon lies left of u->v when it runs u->v counter-clockwise or v->u clockwise.
				int side = ((a == u) == (area > 0)) ? 2 : 3;
				if (list.get(e)[side] >= 0)
					bad.set(e, true);
				list.get(e)[side] = p;
			}
		}
		numEdge = list.size();
		eu = new int[numEdge];
		ev = new int[numEdge];
		eLeft = new int[numEdge];
		eRight = new int[numEdge];
		cap = new double[numEdge][2];
		List<List<Integer>> around = new ArrayList<List<Integer>>();
		for (int i = 0; i < verts.size(); i++)
			around.add(new ArrayList<Integer>());
		HashMap<Long, Integer> border = new HashMap<Long, Integer>();
		List<int[]> pairs = new ArrayList<int[]>();
		for (int e = 0; e < numEdge; e++) {
			int[] d = list.get(e);
			eu[e] = d[0];
			ev[e] = d[1];
			around.get(d[0]).add(e);
			around.get(d[1]).add(e);
			eLeft[e] = d[2];
			eRight[e] = d[3];
			if (bad.get(e) || d[2] < 0 || d[3] < 0 || d[2] == d[3]) {
				eLeft[e] = eRight[e] = -1;
				continue;
			}
			int a = Math.min(d[2], d[3]), b = Math.max(d[2], d[3]);
			Integer k = border.get((long) a * numPoly + b);
			if (k == null) {
				k = pairs.size();
				border.put((long) a * numPoly + b, k);
				pairs.add(new int[] { a, b });
				bEdges.add(new ArrayList<Integer>());
			}
			bEdges.get(k).add(e);
		}
		ba = new int[pairs.size()];
		bb = new int[pairs.size()];
		for (int k = 0; k < ba.length; k++) {
			ba[k] = pairs.get(k)[0];
			bb[k] = pairs.get(k)[1];
		}
		// An arc leaves each end turned by half its angle towards its bulge, so it may take a share
		// of the free angle there: bulging left turns it counter-clockwise at u and clockwise at v.
		for (int e = 0; e < numEdge; e++) {
			if (eLeft[e] < 0)
				continue;
			for (int side = 0; side < 2; side++) {
				int turn = side == 0 ? 1 : -1;
				double free = Math.min(freeAngle(around.get(eu[e]), e, eu[e], turn),
						freeAngle(around.get(ev[e]), e, ev[e], -turn));
				cap[e][side] = Math.min(MAX_ANGLE, WEDGE_SHARE * free);
			}
		}
	}

	/** The angle from edge e at vertex w, turning by turn (1: counter-clockwise), to the next edge. */
	double freeAngle(List<Integer> edges, int e, int w, int turn) {
		double start = direction(e, w), free = 2 * Math.PI;
		for (int f : edges) {
			if (f == e)
				continue;
			double a = turn * (direction(f, w) - start);
			a -= 2 * Math.PI * Math.floor(a / (2 * Math.PI));
			free = Math.min(free, a);
		}
		return free;
	}

	double direction(int e, int w) {
		double[] s = verts.get(w), t = verts.get(eu[e] == w ? ev[e] : eu[e]);
		return Math.atan2(t[1] - s[1], t[0] - s[0]);
	}

	double length(int e) {
		double[] s = verts.get(eu[e]), t = verts.get(ev[e]);
		return Math.hypot(t[0] - s[0], t[1] - s[1]);
	}

	/** The side (0: left, 1: right) of edge e that polygon p lies on. */
	int sideOf(int e, int p) {
		return eLeft[e] == p ? 0 : 1;
	}

	/** The area border b can move out of polygon p. */
	double capacity(int b, int p) {
		double sum = 0;
		for (int e : bEdges.get(b))
			sum += segmentArea(cap[e][sideOf(e, p)], length(e), 0);
		return sum;
	}

	/**
	 * Flows over the borders, positive from ba to bb: the least-squares flows, from potentials with
	 * each border's mean capacity as its conductance, cut to what each border can move; then,
	 * border by border, shifted to lower the sum of the squared relative misses of the targets
	 * (seas: free in weak mode, held in strong mode) within those capacities.
	 */
	double[] flows() {
		int n = ba.length;
		double[] w = new double[n], up = new double[n], down = new double[n], flow = new double[n];
		for (int b = 0; b < n; b++) {
			up[b] = capacity(b, ba[b]);
			down[b] = capacity(b, bb[b]);
			w[b] = (up[b] + down[b]) / 2;
		}
		double[] p = potentials(w), need = delta.clone(), weight = new double[numPoly];
		double most = 0, total = 0;
		for (int i = 0; i < numPoly; i++)
			if (!sea[i]) {
				double target = Math.max(area[i] + delta[i], 1e-3 * area[i]);
				weight[i] = target > 0 ? 1 / (target * target) : 0;
				most = Math.max(most, weight[i]);
				total += area[i];
			}
		for (int i = 0; i < numPoly; i++)
			if (sea[i] && !weak)
				weight[i] = 1e6 * most;
		for (int b = 0; b < n; b++) {
			flow[b] = Math.max(-down[b], Math.min(up[b], w[b] * (p[ba[b]] - p[bb[b]])));
			need[ba[b]] += flow[b];
			need[bb[b]] -= flow[b];
		}
		for (int sweep = 0; sweep < 2000; sweep++) {
			double moved = 0;
			for (int b = 0; b < n; b++) {
				int x = ba[b], y = bb[b];
				if (weight[x] + weight[y] == 0)
					continue;
				double f = (weight[y] * need[y] - weight[x] * need[x]) / (weight[x] + weight[y]);
				f = Math.max(-down[b], Math.min(up[b], flow[b] + f)) - flow[b];
				flow[b] += f;
				need[x] += f;
				need[y] -= f;
				moved = Math.max(moved, Math.abs(f));
			}
			if (moved <= 1e-12 * total)
				break;
		}
		return flow;
	}

	/**
	 * Solves L p = -delta on the dual graph with conductances w. In weak mode the seas are held at
	 * 0; a part of the graph without a held node gets its mean change removed and one node held.
	 */
	double[] potentials(double[] w) {
		int[] comp = new int[numPoly];
		for (int i = 0; i < numPoly; i++)
			comp[i] = i;
		for (int b = 0; b < ba.length; b++)
			if (w[b] > 0)
				comp[find(comp, ba[b])] = find(comp, bb[b]);
		double[] sum = new double[numPoly];
		int[] count = new int[numPoly], held = new int[numPoly];
		Arrays.fill(held, -1);
		boolean[] fixed = new boolean[numPoly];
		for (int i = 0; i < numPoly; i++) {
			int c = find(comp, i);
			sum[c] += delta[i];
			count[c]++;
			if (weak && sea[i]) {
				fixed[i] = true;
				held[c] = i;
			}
		}
		for (int i = 0; i < numPoly; i++)
			if (held[find(comp, i)] < 0) {
				held[find(comp, i)] = i;
				fixed[i] = true;
			}
		double[][] m = new double[numPoly][numPoly + 1];
		for (int b = 0; b < ba.length; b++) {
			m[ba[b]][ba[b]] += w[b];
			m[bb[b]][bb[b]] += w[b];
			m[ba[b]][bb[b]] -= w[b];
			m[bb[b]][ba[b]] -= w[b];
		}
		for (int i = 0; i < numPoly; i++) {
			int c = find(comp, i);
			boolean free = !(weak && held[c] >= 0 && sea[held[c]]);
			m[i][numPoly] = -(delta[i] - (free ? sum[c] / count[c] : 0));
			if (fixed[i]) {
				Arrays.fill(m[i], 0);
				m[i][i] = 1;
			}
		}
		return gauss(m);
	}

	static int find(int[] comp, int i) {
		while (comp[i] != i)
			i = comp[i] = comp[comp[i]];
		return i;
	}

	/** Solves the square system whose last column is the right-hand side. */
	static double[] gauss(double[][] m) {
		int n = m.length;
		for (int c = 0; c < n; c++) {
			int best = c;
			for (int r = c + 1; r < n; r++)
				if (Math.abs(m[r][c]) > Math.abs(m[best][c]))
					best = r;
			double[] t = m[c];
			m[c] = m[best];
			m[best] = t;
			if (m[c][c] == 0)
				continue;
			for (int r = c + 1; r < n; r++) {
				double f = m[r][c] / m[c][c];
				if (f != 0)
					for (int k = c; k <= n; k++)
						m[r][k] -= f * m[c][k];
			}
		}
		double[] x = new double[n];
		for (int r = n - 1; r >= 0; r--) {
			double s = m[r][n];
			for (int k = r + 1; k < n; k++)
				s -= m[r][k] * x[k];
			x[r] = m[r][r] == 0 ? 0 : s / m[r][r];
		}
		return x;
	}

	/**
	 * Bends the edges of border b to move flow: each edge gets the same central angle, or its own
	 * largest one when that is smaller, so that the areas sum to the flow.
	 */
	void bend(int b, double flow) {
		int loser = flow > 0 ? ba[b] : bb[b];
		double area = Math.abs(flow), top = 0;
		for (int e : bEdges.get(b))
			top = Math.max(top, cap[e][sideOf(e, loser)]);
		double lo = 0, hi = top;
		for (int it = 0; it < 60; it++) {
			double mid = (lo + hi) / 2, sum = 0;
			for (int e : bEdges.get(b))
				sum += segmentArea(Math.min(mid, cap[e][sideOf(e, loser)]), length(e), 0);
			if (sum < area)
				lo = mid;
			else
				hi = mid;
		}
		for (int e : bEdges.get(b)) {
			double angle = Math.min(lo, cap[e][sideOf(e, loser)]), c = length(e);
			if (angle < 1e-9)
				continue;
			// The arc is drawn with m chords; its angle grows a little so that they enclose the area.
			int m = Math.max(2, (int) Math.ceil(angle / (Math.PI / 12)));
			double want = segmentArea(angle, c, 0), l = angle, h = Math.min(1.5 * angle, 1.99 * Math.PI);
			for (int it = 0; it < 60; it++) {
				double mid = (l + h) / 2;
				if (segmentArea(mid, c, m) < want)
					l = mid;
				else
					h = mid;
			}
			arc[e] = arcPoints(e, l, m, sideOf(e, loser) == 0 ? 1 : -1);
		}
	}

	/**
	 * The area between a chord of length c and its arc of central angle t, or the m chords
	 * inscribed in that arc (m = 0 for the arc itself).
	 */
	static double segmentArea(double t, double c, int m) {
		if (t <= 0)
			return 0;
		double g;
		if (t < 1e-2) {
			double a = m == 0 ? 0 : 1.0 / ((double) m * m);
			g = t * t * t / 6 * (1 - a) - Math.pow(t, 5) / 120 * (1 - a * a) + Math.pow(t, 7) / 5040 * (1 - a * a * a);
		} else
			g = (m == 0 ? t : m * Math.sin(t / m)) - Math.sin(t);
		double s = Math.sin(t / 2);
		return c * c * g / (8 * s * s);
	}

	/** The m - 1 inner points, from u to v, of the arc of angle t over edge e, bulging left (1) or right (-1). */
	double[] arcPoints(int e, double t, int m, int bulge) {
		double[] s = verts.get(eu[e]), q = verts.get(ev[e]);
		double c = length(e), dx = (q[0] - s[0]) / c, dy = (q[1] - s[1]) / c;
		double nx = -dy * bulge, ny = dx * bulge, mx = (s[0] + q[0]) / 2, my = (s[1] + q[1]) / 2;
		double r = c / (2 * Math.sin(t / 2));
		double[] pts = new double[2 * (m - 1)];
		for (int k = 1; k < m; k++) {
			double a = -t / 2 + t * k / m;
			double x = r * Math.sin(a), y = r * (Math.cos(a) - Math.cos(t / 2));
			pts[2 * k - 2] = mx + x * dx + y * nx;
			pts[2 * k - 1] = my + x * dy + y * ny;
		}
		return pts;
	}

	/** The edge's points from u to v. */
	Coordinate[] line(int e) {
		int n = arc[e] == null ? 0 : arc[e].length / 2;
		Coordinate[] c = new Coordinate[n + 2];
		c[0] = new Coordinate(verts.get(eu[e])[0], verts.get(eu[e])[1]);
		for (int k = 0; k < n; k++)
			c[k + 1] = new Coordinate(arc[e][2 * k], arc[e][2 * k + 1]);
		c[n + 1] = new Coordinate(verts.get(ev[e])[0], verts.get(ev[e])[1]);
		return c;
	}

	/** The bent edges that cross or touch another edge anywhere but at a shared end point. */
	List<Integer> crossings() {
		STRtree tree = new STRtree();
		List<Coordinate[]> lines = new ArrayList<Coordinate[]>();
		for (int e = 0; e < numEdge; e++) {
			Coordinate[] c = line(e);
			lines.add(c);
			for (int k = 0; k + 1 < c.length; k++)
				tree.insert(new Envelope(c[k], c[k + 1]), new int[] { e, k });
		}
		RobustLineIntersector li = new RobustLineIntersector();
		boolean[] crossing = new boolean[numEdge];
		for (int e = 0; e < numEdge; e++) {
			if (arc[e] == null)
				continue;
			Coordinate[] c = lines.get(e);
			for (int k = 0; k + 1 < c.length; k++)
				for (Object o : tree.query(new Envelope(c[k], c[k + 1]))) {
					int f = ((int[]) o)[0], j = ((int[]) o)[1];
					if (f == e)
						continue;
					Coordinate p = lines.get(f)[j], q = lines.get(f)[j + 1];
					li.computeIntersection(c[k], c[k + 1], p, q);
					if (!li.hasIntersection())
						continue;
					Coordinate x = li.getIntersection(0);
					boolean atEnd = li.getIntersectionNum() == 1 && (x.equals2D(p) || x.equals2D(q))
							&& (x.equals2D(c[k]) || x.equals2D(c[k + 1]));
					if (!atEnd) {
						crossing[e] = true;
						if (arc[f] != null)
							crossing[f] = true;
					}
				}
		}
		List<Integer> list = new ArrayList<Integer>();
		for (int e = 0; e < numEdge; e++)
			if (crossing[e])
				list.add(e);
		return list;
	}

	void write(String file) throws IOException {
		List<StringBuilder> out = new ArrayList<StringBuilder>();
		HashMap<Long, Integer> index = new HashMap<Long, Integer>();
		long nv = verts.size();
		for (int e = 0; e < numEdge; e++)
			index.put(eu[e] * nv + ev[e], e);
		int total = 0;
		for (int p = 0; p < numPoly; p++) {
			int[] ring = rings.get(p);
			List<Coordinate> pts = new ArrayList<Coordinate>();
			for (int k = 0; k < ring.length; k++) {
				int a = ring[k], c = ring[(k + 1) % ring.length];
				pts.add(new Coordinate(verts.get(a)[0], verts.get(a)[1]));
				Integer e = index.get(Math.min(a, c) * nv + Math.max(a, c));
				if (e == null || arc[e] == null)
					continue;
				Coordinate[] l = line(e);
				for (int j = 1; j + 1 < l.length; j++)
					pts.add(a == eu[e] ? l[j] : l[l.length - 1 - j]);
			}
			StringBuilder s = new StringBuilder(ids[p] + " " + pts.size() + "\n");
			for (Coordinate c : pts)
				s.append(c.x).append(' ').append(c.y).append('\n');
			out.add(s);
			total += pts.size();
		}
		BufferedWriter w = new BufferedWriter(new FileWriter(file));
		w.write(numPoly + "\n" + total + "\n");
		for (StringBuilder s : out)
			w.write(s.toString());
		w.close();
	}
}
