package algorithms;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * The shape dissimilarity that every computeDissimilarity runs as ./src/algorithms/script1 (L1)
 * and script2 (L2): "TurningFunction 1|2 MODEL COMPARE" reads two rings (a point count, then one
 * "x y" line per point) and prints the distance of their turning functions over the normalised
 * perimeter, minimised over rotation and starting point, a number in [0, 2π].
 */
public class TurningFunction {

	/** Where each edge starts in [0, 1), the edge's angle, and the whole turn. */
	double[] start, angle;
	double total;

	public static void main(String[] args) throws IOException {
		int norm = Integer.parseInt(args[0]);
		System.out.println(new TurningFunction(args[1]).distance(new TurningFunction(args[2]), norm));
	}

	/** Reads the ring in file, drops repeated points and turns it counter-clockwise. */
	public TurningFunction(String file) throws IOException {
		BufferedReader r = new BufferedReader(new FileReader(file));
		int n = Integer.parseInt(r.readLine().trim());
		double[] x = new double[n], y = new double[n];
		int k = 0;
		for (int i = 0; i < n; i++) {
			String[] xy = r.readLine().trim().split("\\s+");
			x[k] = Double.parseDouble(xy[0]);
			y[k] = Double.parseDouble(xy[1]);
			if (k == 0 || x[k] != x[k - 1] || y[k] != y[k - 1])
				k++;
		}
		r.close();
		if (k > 1 && x[k - 1] == x[0] && y[k - 1] == y[0])
			k--;
		double area = 0;
		for (int i = 0; i < k; i++)
			area += x[i] * y[(i + 1) % k] - x[(i + 1) % k] * y[i];
		double[] len = new double[k], dir = new double[k];
		double perimeter = 0;
		for (int i = 0; i < k; i++) {
			// A clockwise ring is walked backwards.
			int a = area < 0 ? k - 1 - i : i, b = area < 0 ? (2 * k - 2 - i) % k : (i + 1) % k;
			len[i] = Math.hypot(x[b] - x[a], y[b] - y[a]);
			dir[i] = Math.atan2(y[b] - y[a], x[b] - x[a]);
			perimeter += len[i];
		}
		// Edges that go on in the same direction merge into one step of the function.
		start = new double[k];
		angle = new double[k];
		int m = 0;
		double s = 0, theta = k > 0 ? dir[0] : 0;
		for (int i = 0; i < k; i++) {
			double turn = i == 0 ? 0 : Math.IEEEremainder(dir[i] - dir[i - 1], 2 * Math.PI);
			theta += turn;
			if (i == 0 || turn != 0) {
				start[m] = s / perimeter;
				angle[m++] = theta;
			}
			s += len[i];
		}
		total = k > 0 ? theta + Math.IEEEremainder(dir[0] - dir[k - 1], 2 * Math.PI) - angle[0] : 0;
		start = Arrays.copyOf(start, m);
		angle = Arrays.copyOf(angle, m);
	}

	/**
	 * The least distance over all starting points and rotations. For a fixed pairing of starting
	 * points the best rotation is the weighted median (L1) or mean (L2) of the difference, and
	 * between two shifts that line up breakpoints of both functions the best distance is concave,
	 * so only those shifts are tried.
	 */
	public double distance(TurningFunction o, int norm) {
		int n = start.length, m = o.start.length;
		double[] pa = twice(start, 1), va = twice(angle, total), pb = twice(o.start, 1), vb = twice(o.angle, o.total);
		double[] d = new double[n + m], w = new double[n + m];
		double best = Double.POSITIVE_INFINITY;
		for (int i = 0; i < n; i++)
			for (int j = 0; j < m; j++) {
				// Both functions read from breakpoints i and j on, each over one whole turn.
				int p = i, q = j, len = 0;
				double s = 0, sum = 0, square = 0;
				while (p < i + n && q < j + m) {
					double na = p + 1 < i + n ? pa[p + 1] - pa[i] : 1, nb = q + 1 < j + m ? pb[q + 1] - pb[j] : 1;
					double next = Math.min(na, nb), dk = va[p] - vb[q], wk = next - s;
					sum += wk * dk;
					square += wk * dk * dk;
					d[len] = dk;
					w[len++] = wk;
					s = next;
					if (na == next)
						p++;
					if (nb == next)
						q++;
				}
				best = Math.min(best, norm == 1 ? l1(d, w, len) : Math.sqrt(Math.max(0, square - sum * sum)));
			}
		return Math.min(best, 2 * Math.PI);
	}

	/** The values for two turns: v, then v again raised by step. */
	static double[] twice(double[] v, double step) {
		double[] t = Arrays.copyOf(v, 2 * v.length);
		for (int k = 0; k < v.length; k++)
			t[v.length + k] = v[k] + step;
		return t;
	}

	/** The mean absolute deviation of d from its weighted median; d and w get reordered. */
	static double l1(double[] d, double[] w, int len) {
		double median = median(d, w, len), sum = 0;
		for (int k = 0; k < len; k++)
			sum += w[k] * Math.abs(d[k] - median);
		return sum;
	}

	/** A weighted median of the first len values of d, found by selection; d and w get reordered. */
	static double median(double[] d, double[] w, int len) {
		double half = 0;
		for (int k = 0; k < len; k++)
			half += w[k] / 2;
		int lo = 0, hi = len;
		double below = 0;
		while (lo < hi) {
			double pivot = d[(lo + hi) >>> 1], less = 0, equal = 0;
			// Three parts: [lo, lt) below the pivot, [lt, gt) equal to it, [gt, hi) above.
			int lt = lo, gt = hi, k = lo;
			while (k < gt) {
				if (d[k] < pivot) {
					less += w[k];
					swap(d, w, k++, lt++);
				} else if (d[k] > pivot)
					swap(d, w, k, --gt);
				else {
					equal += w[k];
					k++;
				}
			}
			if (below + less > half)
				hi = lt;
			else if (below + less + equal >= half)
				return pivot;
			else {
				below += less + equal;
				lo = gt;
			}
		}
		return Double.NaN;
	}

	static void swap(double[] d, double[] w, int a, int b) {
		double t = d[a];
		d[a] = d[b];
		d[b] = t;
		t = w[a];
		w[a] = w[b];
		w[b] = t;
	}
}
