package algorithms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * The program that Evolution runs as ./src/algorithms/evolution/script1. In its folder it reads
 * input.txt (the dual graph, as for ./rect) and area.txt (one line "i area" a country, the target
 * areas), lays the graph out as a rectangular dual with ./rect, scales that layout to a box of the
 * map's proportions holding the total target area, and then moves its maximal segments by an
 * evolution strategy towards the target areas: first keeping every adjacency of the graph, which
 * gives withadjoutput.txt, then on from there letting adjacencies break, which gives
 * withoutadjoutput.txt. Each record is a line "k" and a line "x y X Y", in map units from (0, 0).
 * Its argument is the folder.
 */
public class EvolutionStrategy {
	private int n;
	/** The rectangles, left, bottom, right, top: first in grid units from ./rect. */
	private double[][] box;
	private double[] target;
	/** The graph's edges, each once. */
	private List<int[]> edges = new ArrayList<int[]>();
	private double aspect;
	/** The segment each side lies on: side 4k+d of rectangle k, d = left, bottom, right, top. */
	private int[] segment;
	/** Where each segment lies, and whether it is part of the box's border. */
	private double[] at;
	private boolean[] fixed;
	/** The least width or height a rectangle keeps. */
	private double gap;
	/** The rectangles with a side on each segment. */
	private List<List<Integer>> touching = new ArrayList<List<Integer>>();

	public static void main(String[] args) throws IOException {
		String dir = args[0];
		// A failed run must not leave an earlier layout behind for Evolution to read.
		for (String old : new String[] { "rect.txt", "withadjoutput.txt", "withoutadjoutput.txt" })
			new File(dir, old).delete();
		EvolutionStrategy es = new EvolutionStrategy();
		es.read(dir + "/input.txt", dir + "/area.txt");
		RunCommand.runWithOutput("./rect " + dir + "/input.txt " + dir + "/rect.txt");
		es.readRectangles(dir + "/rect.txt");
		es.write(dir + "/withadjoutput.txt", es.evolve(true));
		es.write(dir + "/withoutadjoutput.txt", es.evolve(false));
	}

	private void read(String graph, String areas) throws IOException {
		try (BufferedReader r = new BufferedReader(new FileReader(graph))) {
			n = Integer.parseInt(r.readLine().trim());
			double[][] point = new double[n][];
			for (int i = 0; i < n; i++) {
				StringTokenizer t = new StringTokenizer(r.readLine());
				point[Integer.parseInt(t.nextToken())] = new double[] { Double.parseDouble(t.nextToken()),
						Double.parseDouble(t.nextToken()) };
			}
			int lines = Integer.parseInt(r.readLine().trim());
			for (int i = 0; i < lines; i++) {
				StringTokenizer t = new StringTokenizer(r.readLine());
				int s = Integer.parseInt(t.nextToken()), e = Integer.parseInt(t.nextToken());
				if (s < e)
					edges.add(new int[] { s, e });
			}
			// MapTopology.getCenterForSpecial puts L, T, R and B a tenth of the map's width or height
			// beyond its sides, so they span the map's proportions.
			String[] frame = r.readLine().split("[^0-9]+");
			double[] l = point[Integer.parseInt(frame[1])], t = point[Integer.parseInt(frame[2])];
			double[] rt = point[Integer.parseInt(frame[3])], b = point[Integer.parseInt(frame[4])];
			aspect = (rt[0] - l[0]) / (t[1] - b[1]);
		}
		target = new double[n];
		try (BufferedReader r = new BufferedReader(new FileReader(areas))) {
			for (int i = 0; i < n; i++) {
				StringTokenizer t = new StringTokenizer(r.readLine());
				target[Integer.parseInt(t.nextToken())] = Double.parseDouble(t.nextToken());
			}
		}
	}

	private int[] parent;

	private int find(int i) {
		while (parent[i] != i)
			i = parent[i] = parent[parent[i]];
		return i;
	}

	/**
	 * Reads the rectangles and finds the maximal segments: the sides two neighbours share are one
	 * segment. The layout is then scaled to a box of the map's proportions whose area is the total
	 * target area.
	 */
	private void readRectangles(String file) throws IOException {
		box = new double[n][4];
		try (BufferedReader r = new BufferedReader(new FileReader(file))) {
			for (int i = 0; i < n; i++) {
				int k = Integer.parseInt(r.readLine().trim());
				StringTokenizer t = new StringTokenizer(r.readLine());
				for (int d = 0; d < 4; d++)
					box[k][d] = Double.parseDouble(t.nextToken());
			}
		}
		parent = new int[4 * n];
		for (int i = 0; i < 4 * n; i++)
			parent[i] = i;
		for (int[] e : edges)
			for (int d = 0; d < 4; d++)
				if (box[e[0]][d] == box[e[1]][(d + 2) % 4])
					parent[find(4 * e[0] + d)] = find(4 * e[1] + (d + 2) % 4);
		double width = 0, height = 0, total = 0;
		for (int k = 0; k < n; k++) {
			width = Math.max(width, box[k][2]);
			height = Math.max(height, box[k][3]);
			total += target[k];
		}
		double[] scale = { Math.sqrt(total * aspect) / width, Math.sqrt(total / aspect) / height };
		gap = 1e-6 * (scale[0] * width + scale[1] * height);
		segment = new int[4 * n];
		at = new double[4 * n];
		fixed = new boolean[4 * n];
		for (int i = 0; i < 4 * n; i++) {
			touching.add(new ArrayList<Integer>());
			double grid = box[i / 4][i % 4];
			segment[i] = find(i);
			at[segment[i]] = grid * scale[i % 2];
			if (grid == 0 || grid == (i % 2 == 0 ? width : height))
				fixed[segment[i]] = true;
		}
		for (int i = 0; i < 4 * n; i++)
			touching.get(segment[i]).add(i / 4);
	}

	/**
	 * The order that must hold among the segments: each rectangle keeps a positive width and
	 * height, and when every adjacency is kept, neighbours also keep a positive overlap along the
	 * side they share. below.get(s) lists the segments that must lie before s, above.get(s) those
	 * after it.
	 */
	private void order(boolean keepAdjacencies, List<List<Integer>> below, List<List<Integer>> above) {
		for (int i = 0; i < 4 * n; i++) {
			below.add(new ArrayList<Integer>());
			above.add(new ArrayList<Integer>());
		}
		List<int[]> pairs = new ArrayList<int[]>();
		for (int k = 0; k < n; k++)
			for (int d = 0; d < 2; d++)
				pairs.add(new int[] { 4 * k + d, 4 * k + d + 2 });
		if (keepAdjacencies)
			for (int[] e : edges)
				for (int d = 0; d < 4; d++)
					if (segment[4 * e[0] + d] == segment[4 * e[1] + (d + 2) % 4]) {
						// They share a side across direction d; they overlap along the other axis.
						int a = (d + 1) % 2;
						pairs.add(new int[] { 4 * e[0] + a, 4 * e[1] + a + 2 });
						pairs.add(new int[] { 4 * e[1] + a, 4 * e[0] + a + 2 });
					}
		for (int[] p : pairs) {
			above.get(segment[p[0]]).add(segment[p[1]]);
			below.get(segment[p[1]]).add(segment[p[0]]);
		}
	}

	/**
	 * How far the area of rectangle k is from its target, in area: summed over the rectangles this
	 * is the area out of place. (Measured as a share of the target instead, the frame and dummy
	 * countries with their tiny targets would pin every segment they touch.)
	 */
	private double error(int k) {
		double area = (at[segment[4 * k + 2]] - at[segment[4 * k]]) * (at[segment[4 * k + 3]] - at[segment[4 * k + 1]]);
		return Math.abs(area - target[k]);
	}

	private double error(List<Integer> rectangles) {
		double sum = 0;
		for (int k : rectangles)
			sum += error(k);
		return sum;
	}

	/**
	 * A (1+1) evolution strategy: again and again one segment, chosen at random, moves by a normal
	 * step, its own step size times the room it has, and keeps the move when the rectangles along
	 * it come no farther from their targets. Each segment's step size follows the one-fifth success
	 * rule: it grows on a kept move and shrinks on a lost one, so that it settles where about a
	 * fifth of the moves are kept.
	 */
	private double[] evolve(boolean keepAdjacencies) {
		List<List<Integer>> below = new ArrayList<List<Integer>>(), above = new ArrayList<List<Integer>>();
		order(keepAdjacencies, below, above);
		List<Integer> free = new ArrayList<Integer>();
		for (int s = 0; s < 4 * n; s++)
			if (segment[s] == s && !fixed[s])
				free.add(s);
		Random random = new Random(1);
		double[] sigma = new double[4 * n];
		Arrays.fill(sigma, 0.3);
		int trials = 2000 * free.size();
		for (int trial = 0; trial < trials; trial++) {
			int s = free.get(random.nextInt(free.size()));
			double low = Double.NEGATIVE_INFINITY, high = Double.POSITIVE_INFINITY;
			for (int b : below.get(s))
				low = Math.max(low, at[b] + gap);
			for (int a : above.get(s))
				high = Math.min(high, at[a] - gap);
			double was = at[s], before = error(touching.get(s));
			at[s] = was + sigma[s] * (high - low) * random.nextGaussian();
			if (at[s] > low && at[s] < high && error(touching.get(s)) <= before)
				sigma[s] = Math.min(1, sigma[s] * Math.exp(0.4));
			else {
				at[s] = was;
				sigma[s] = Math.max(1e-12, sigma[s] * Math.exp(-0.1));
			}
		}
		return at;
	}

	private void write(String file, double[] where) throws IOException {
		try (PrintWriter w = new PrintWriter(file)) {
			for (int k = 0; k < n; k++) {
				w.println(k);
				w.println(where[segment[4 * k]] + " " + where[segment[4 * k + 1]] + " " + where[segment[4 * k + 2]] + " "
						+ where[segment[4 * k + 3]]);
			}
		}
	}
}
