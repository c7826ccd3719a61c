/*
 * Stand-in for the outside rectangular-dual program that the cartogram code runs as ./rect IN OUT
 * (no registry serves it). IN is the dual graph written by MapTopology.writeDual2: the vertex count,
 * one line "i x y" per vertex, the count of directed edge lines, those lines "s t" grouped by source
 * in the order of the source's neighbours around it, and "L: a, T: b, R: c, B: d". OUT gets, for each
 * vertex k, a line "k" and a line "x y X Y": the rectangle from (x, y) to (X, Y), integer corners in a
 * box from (0, 0). L, T, R and B form the box's sides, and two rectangles share a side of positive
 * length exactly when the graph joins them. The way: a canonical ordering of the graph (peeling
 * vertices off from the top), a regular edge labeling from it (which neighbour lies left of or below
 * which), and the longest paths among the maximal segments for the coordinates. A graph with a
 * separating triangle has no rectangular dual: then, as on any graph that is not a triangulated
 * plane graph with outer face L, T, R, B, it says so on stderr and exits with status 1.
 */
package rect;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RectangularDual {
	private int n, west, north, east, south;
	/** The neighbours of each vertex, counter-clockwise. */
	private List<List<Integer>> rot = new ArrayList<List<Integer>>();
	private boolean[][] adjacent;
	/** Lower neighbours of each vertex in the canonical ordering, from the west end to the south end. */
	private List<List<Integer>> lower = new ArrayList<List<Integer>>();
	private int[] order;
	/** Edges u -> v with u below v (T1) and with u left of v (T2), as pairs. */
	private List<int[]> below = new ArrayList<int[]>(), left = new ArrayList<int[]>();
	/** Corners of each rectangle: left, bottom, right, top. */
	private int[][] box;

	public static void main(String[] args) throws IOException {
		RectangularDual d = new RectangularDual();
		d.read(args[0]);
		String fault = d.compute();
		if (fault != null) {
			System.err.println("rect: " + args[0] + ": " + fault);
			System.exit(1);
		}
		try (PrintWriter w = new PrintWriter(args[1])) {
			for (int k = 0; k < d.n; k++) {
				w.println(k);
				w.println(d.box[k][0] + " " + d.box[k][1] + " " + d.box[k][2] + " " + d.box[k][3]);
			}
		}
	}

	private void read(String file) throws IOException {
		try (BufferedReader r = new BufferedReader(new FileReader(file))) {
			n = Integer.parseInt(r.readLine().trim());
			for (int i = 0; i < n; i++) {
				r.readLine();
				rot.add(new ArrayList<Integer>());
			}
			adjacent = new boolean[n][n];
			int e = Integer.parseInt(r.readLine().trim());
			for (int i = 0; i < e; i++) {
				String[] st = r.readLine().trim().split("\\s+");
				int s = Integer.parseInt(st[0]), t = Integer.parseInt(st[1]);
				rot.get(s).add(t);
				adjacent[s][t] = true;
			}
			String[] frame = r.readLine().split("[^0-9]+");
			west = Integer.parseInt(frame[1]);
			north = Integer.parseInt(frame[2]);
			east = Integer.parseInt(frame[3]);
			south = Integer.parseInt(frame[4]);
		}
	}

	/** Returns null, or what keeps the graph from having a rectangular dual. */
	private String compute() {
		String fault = checkFaces();
		if (fault == null)
			fault = canonicalOrdering();
		if (fault == null)
			fault = label();
		if (fault == null)
			fault = coordinates();
		return fault;
	}

	/** The neighbour before u around v, counter-clockwise: the face left of u -> v goes on to it. */
	private int before(int v, int u) {
		List<Integer> around = rot.get(v);
		return around.get((around.indexOf(u) + around.size() - 1) % around.size());
	}

	/** The vertices of the face left of the edge u -> v. */
	private List<Integer> face(int u, int v) {
		List<Integer> f = new ArrayList<Integer>();
		int a = u, b = v;
		do {
			f.add(a);
			int c = before(b, a);
			a = b;
			b = c;
			if (f.size() > n)
				break;
		} while (a != u || b != v);
		return f;
	}

	/**
	 * The outer face must be L, T, R, B and every other face a triangle, and no triangle of the
	 * graph may be other than a face.
	 */
	private String checkFaces() {
		List<Integer> outer = face(west, north);
		if (outer.size() == 3) {
			for (List<Integer> around : rot)
				Collections.reverse(around);
			outer = face(west, north);
		}
		if (!outer.equals(Arrays.asList(west, north, east, south)))
			return "the outer face is not L, T, R, B";
		Collections.sort(outer);
		Set<List<Integer>> faces = new HashSet<List<Integer>>();
		int darts = 0;
		for (int u = 0; u < n; u++)
			for (int v : rot.get(u)) {
				darts++;
				if (!adjacent[v][u])
					return "the edge " + u + " " + v + " is written one way only";
				List<Integer> f = face(u, v);
				Collections.sort(f);
				if (f.size() != 3 && !f.equals(outer))
					return "the face at the edge " + u + " " + v + " is not a triangle";
				faces.add(f);
			}
		// Euler's formula: a plane graph has n - e + f = 2.
		if (n - darts / 2 + faces.size() != 2)
			return "the edges do not form a plane graph";
		for (int a = 0; a < n; a++)
			for (int b : rot.get(a))
				for (int c : rot.get(b))
					if (a < b && b < c && adjacent[a][c] && !faces.contains(Arrays.asList(a, b, c)))
						return "separating triangle " + a + " " + b + " " + c + ": no rectangular dual";
		return null;
	}

	/**
	 * Peels off the vertices from the top: N, then E, then again and again a vertex of the boundary
	 * between W and S with no chord and at least two neighbours already peeled off. Read backwards
	 * this is the canonical ordering W, S, ..., E, N: each vertex is added on the boundary of the
	 * part built so far, on a run of at least two of its vertices (its lower neighbours).
	 */
	private String canonicalOrdering() {
		order = new int[n];
		boolean[] gone = new boolean[n], onBoundary = new boolean[n];
		int[] higher = new int[n];
		for (int v = 0; v < n; v++)
			lower.add(null);
		List<Integer> boundary = new ArrayList<Integer>(Arrays.asList(west, north, east, south));
		for (int v : boundary)
			onBoundary[v] = true;
		for (int k = n - 1; k >= 2; k--) {
			int at = -1;
			if (k == n - 1)
				at = 1;
			else if (k == n - 2)
				at = boundary.indexOf(east);
			else
				for (int i = 1; i < boundary.size() - 1 && at < 0; i++) {
					int v = boundary.get(i), chords = 0;
					for (int u : rot.get(v))
						if (onBoundary[u])
							chords++;
					if (higher[v] >= 2 && chords == 2)
						at = i;
				}
			if (at < 0)
				return "no canonical ordering (the graph is not 4-connected)";
			int v = boundary.get(at), a = boundary.get(at - 1), b = boundary.get(at + 1);
			List<Integer> under = new ArrayList<Integer>();
			List<Integer> around = rot.get(v);
			for (int i = around.indexOf(a); ; i = (i + 1) % around.size()) {
				under.add(around.get(i));
				if (around.get(i) == b)
					break;
			}
			order[k] = v;
			lower.set(v, under);
			gone[v] = true;
			onBoundary[v] = false;
			for (int u : around)
				higher[u]++;
			boundary.remove(at);
			boundary.addAll(at, under.subList(1, under.size() - 1));
			for (int u : under) {
				if (gone[u])
					return "no canonical ordering (the graph is not 4-connected)";
				onBoundary[u] = true;
			}
		}
		order[0] = west;
		order[1] = south;
		return boundary.size() == 2 ? null : "no canonical ordering (the graph is not triangulated)";
	}

	/**
	 * The regular edge labeling. Of the lower neighbours of v, from its west end to its south end,
	 * a first run lies left of v and the rest below it: the first always left, the last always
	 * below; one whose last higher neighbour v is goes left of v when nothing lies right of it yet
	 * and below v when nothing lies above it yet. All of N's lie below it, all of E's left of it.
	 */
	private String label() {
		boolean[] hasRight = new boolean[n], hasAbove = new boolean[n];
		for (int k = 2; k < n; k++) {
			int v = order[k];
			List<Integer> c = lower.get(v);
			int p = c.size() - 1, split = 0;
			for (int i = 1; i < p; i++)
				if (!hasRight[c.get(i)])
					split = i;
			if (v == north)
				split = 0;
			if (v == east)
				split = p;
			for (int i = v == north ? 1 : 0; i <= (v == north || v == east ? p - 1 : p); i++) {
				int u = c.get(i);
				boolean leftOf = i <= split;
				if (i > 0 && i < p && (leftOf ? !hasAbove[u] : !hasRight[u]))
					return "no regular edge labeling at vertex " + u;
				(leftOf ? left : below).add(new int[] { u, v });
				if (leftOf)
					hasRight[u] = true;
				else
					hasAbove[u] = true;
			}
		}
		return null;
	}

	private int[] parent;

	private int find(int i) {
		while (parent[i] != i)
			i = parent[i] = parent[parent[i]];
		return i;
	}

	private void join(int i, int j) {
		parent[find(i)] = find(j);
	}

	/**
	 * Sides as variables 4v (left), 4v+1 (bottom), 4v+2 (right), 4v+3 (top). Neighbours share a side
	 * (one maximal segment), each side lies before the opposite one, and neighbours overlap along the
	 * side they share. The segments get their longest path from the first one as coordinate. W and E
	 * span the box's height, N and S lie between them.
	 */
	private String coordinates() {
		parent = new int[4 * n];
		for (int i = 0; i < 4 * n; i++)
			parent[i] = i;
		for (int[] e : left)
			join(4 * e[0] + 2, 4 * e[1]);
		for (int[] e : below)
			join(4 * e[0] + 3, 4 * e[1] + 1);
		for (int v : new int[] { north, south }) {
			join(4 * v, 4 * west + 2);
			join(4 * v + 2, 4 * east);
		}
		join(4 * east + 1, 4 * west + 1);
		join(4 * south + 1, 4 * west + 1);
		join(4 * east + 3, 4 * west + 3);
		join(4 * north + 3, 4 * west + 3);
		List<List<Integer>> next = new ArrayList<List<Integer>>();
		for (int i = 0; i < 4 * n; i++)
			next.add(new ArrayList<Integer>());
		for (int v = 0; v < n; v++)
			for (int d = 0; d < 2; d++)
				next.get(find(4 * v + d)).add(find(4 * v + d + 2));
		for (int[] e : below)
			for (int d = 0; d < 2; d++)
				next.get(find(4 * e[d])).add(find(4 * e[1 - d] + 2));
		for (int[] e : left)
			for (int d = 0; d < 2; d++)
				next.get(find(4 * e[d] + 1)).add(find(4 * e[1 - d] + 3));
		int[] into = new int[4 * n], at = new int[4 * n];
		for (List<Integer> out : next)
			for (int j : out)
				into[j]++;
		List<Integer> ready = new ArrayList<Integer>();
		for (int i = 0; i < 4 * n; i++)
			if (into[i] == 0)
				ready.add(i);
		for (int done = 0; done < ready.size(); done++)
			for (int j : next.get(ready.get(done))) {
				at[j] = Math.max(at[j], at[ready.get(done)] + 1);
				if (--into[j] == 0)
					ready.add(j);
			}
		if (ready.size() < 4 * n)
			return "the labeling orders the segments in a cycle";
		box = new int[n][4];
		for (int v = 0; v < n; v++)
			for (int d = 0; d < 4; d++)
				box[v][d] = at[find(4 * v + d)];
		return null;
	}
}
