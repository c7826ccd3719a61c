/*
 * Replacement of the outside diffusion-cartogram program "cart" (Gastner–Newman method), which no
 * registry serves. Run as `cart GX GY IN OUT` by algorithms.GastnerNewman and
 * BivariateGastnerNewman through the launcher 001_algorithms/cart.
 *
 * IN holds GY lines of GX densities, one per grid cell, from y = 0 upwards; cell (x, y) covers
 * [x, x+1] x [y, y+1] in grid units. The density diffuses towards uniform inside the box with
 * reflecting borders (the heat equation on the cell grid, solved exactly in its cosine basis with
 * JTransforms), and every grid corner moves along the velocity v = -grad(rho)/rho from t = 0 until
 * the density is flat. OUT gets (GX+1)(GY+1) lines "X Y", y in the outer loop: where each corner
 * moved to, in grid units.
 */
package cart;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import org.jtransforms.dct.DoubleDCT_2D;

public class Cart {
	/** largest error of one step, in cells */
	private static final double TOLERANCE = 0.5;
	/** the density counts as flat once no cell differs from the mean by more than this share */
	private static final double FLAT = 1e-3;
	/** the density of an empty cell, as a share of the mean */
	private static final double EMPTY = 1e-3;

	private final int gx, gy;
	/** cosine coefficients of the initial density, row-major (row y, column x) */
	private final double[] coefficients;
	/** eigenvalues of the discrete Laplacian along x and along y */
	private final double[] lambdaX, lambdaY;
	private final DoubleDCT_2D dct;
	/** density of the last field computed, per cell */
	private final double[] rho;
	/** the largest share by which a cell of the last field differs from the mean */
	private double unevenness;

	public Cart(int gx, int gy, double[] density) {
		this.gx = gx;
		this.gy = gy;
		dct = new DoubleDCT_2D(gy, gx);
		coefficients = density.clone();
		dct.forward(coefficients, true);
		lambdaX = new double[gx];
		for (int k = 0; k < gx; k++)
			lambdaX[k] = 2 - 2 * Math.cos(Math.PI * k / gx);
		lambdaY = new double[gy];
		for (int l = 0; l < gy; l++)
			lambdaY[l] = 2 - 2 * Math.cos(Math.PI * l / gy);
		rho = new double[gx * gy];
	}

	public static void main(String[] args) throws IOException {
		int gx = Integer.parseInt(args[0]);
		int gy = Integer.parseInt(args[1]);
		Cart cart = new Cart(gx, gy, read(args[2], gx, gy));
		double[][] corners = cart.run();
		write(args[3], corners[0], corners[1]);
	}

	static double[] read(String file, int gx, int gy) throws IOException {
		double[] density = new double[gx * gy];
		try (BufferedReader r = new BufferedReader(new FileReader(file))) {
			int n = 0;
			String line;
			while (n < density.length && (line = r.readLine()) != null) {
				StringTokenizer token = new StringTokenizer(line);
				while (n < density.length && token.hasMoreTokens())
					density[n++] = Double.parseDouble(token.nextToken());
			}
			if (n < density.length)
				throw new IOException(file + ": " + n + " densities, " + density.length + " expected");
		}
		// The flow -grad(rho)/rho needs rho > 0: a cell of weight 0 gets a small share of the mean.
		double sum = 0;
		for (double d : density)
			sum += d;
		for (int i = 0; i < density.length; i++)
			density[i] = Math.max(density[i], EMPTY * sum / density.length);
		return density;
	}

	static void write(String file, double[] x, double[] y) throws IOException {
		try (BufferedWriter w = new BufferedWriter(new FileWriter(file), 1 << 16)) {
			for (int n = 0; n < x.length; n++) {
				w.write(Double.toString(x[n]));
				w.write(' ');
				w.write(Double.toString(y[n]));
				w.newLine();
			}
		}
	}

	/**
	 * Moves the grid corners with the flow until the density is flat, by Heun steps whose size
	 * adapts to the difference from the Euler step. Returns the corners' x and y, index y*(gx+1)+x.
	 */
	public double[][] run() {
		int n = (gx + 1) * (gy + 1);
		double[] x = new double[n], y = new double[n];
		for (int j = 0; j <= gy; j++)
			for (int i = 0; i <= gx; i++) {
				x[j * (gx + 1) + i] = i;
				y[j * (gx + 1) + i] = j;
			}
		double[] vx = new double[n], vy = new double[n];	// field on the corners
		double[] ux = new double[n], uy = new double[n];	// field at the points
		double[] ex = new double[n], ey = new double[n];	// Euler step
		double[] wx = new double[n], wy = new double[n];	// next field at the Euler step
		field(0, vx, vy);
		sample(vx, vy, x, y, ux, uy);
		double t = 0;
		double dt = 0.1;
		boolean flat = unevenness <= FLAT;
		while (!flat) {
			for (int p = 0; p < n; p++) {
				ex[p] = x[p] + dt * ux[p];
				ey[p] = y[p] + dt * uy[p];
			}
			field(t + dt, vx, vy);
			sample(vx, vy, ex, ey, wx, wy);
			double error = 0;
			for (int p = 0; p < n; p++) {
				double dx = wx[p] - ux[p], dy = wy[p] - uy[p];
				error = Math.max(error, dx * dx + dy * dy);
			}
			error = Math.sqrt(error) * dt / 2;
			if (error > TOLERANCE) {
				dt /= 2;
				continue;
			}
			for (int p = 0; p < n; p++) {
				x[p] += dt / 2 * (ux[p] + wx[p]);
				y[p] += dt / 2 * (uy[p] + wy[p]);
			}
			t += dt;
			flat = unevenness <= FLAT;
			sample(vx, vy, x, y, ux, uy);
			if (error < TOLERANCE / 4)
				dt *= 2;
		}
		return new double[][] { x, y };
	}

	/**
	 * The velocity -grad(rho)/rho at every corner at time t, from the density of the cells around
	 * it; a corner on the border has no cells beyond it, so nothing flows across the border.
	 */
	void field(double t, double[] vx, double[] vy) {
		double[] fx = new double[gx], fy = new double[gy];
		for (int k = 0; k < gx; k++)
			fx[k] = Math.exp(-lambdaX[k] * t);
		for (int l = 0; l < gy; l++)
			fy[l] = Math.exp(-lambdaY[l] * t);
		for (int l = 0; l < gy; l++)
			for (int k = 0; k < gx; k++)
				rho[l * gx + k] = coefficients[l * gx + k] * fy[l] * fx[k];
		dct.inverse(rho, true);
		double sum = 0;
		for (double r : rho)
			sum += r;
		double mean = sum / rho.length;
		double most = 0;
		for (double r : rho)
			most = Math.max(most, Math.abs(r - mean));
		unevenness = most / mean;
		for (int j = 0; j <= gy; j++) {
			int r0 = Math.max(j - 1, 0) * gx, r1 = Math.min(j, gy - 1) * gx;
			for (int i = 0; i <= gx; i++) {
				int c0 = Math.max(i - 1, 0), c1 = Math.min(i, gx - 1);
				double a = rho[r0 + c0], b = rho[r0 + c1], c = rho[r1 + c0], d = rho[r1 + c1];
				double density = (a + b + c + d) / 4;
				vx[j * (gx + 1) + i] = -(b - a + d - c) / 2 / density;
				vy[j * (gx + 1) + i] = -(c - a + d - b) / 2 / density;
			}
		}
	}

	/** The corner field vx, vy interpolated bilinearly at the points x, y (clamped to the box). */
	void sample(double[] vx, double[] vy, double[] x, double[] y, double[] ux, double[] uy) {
		for (int p = 0; p < x.length; p++) {
			double px = Math.min(Math.max(x[p], 0), gx), py = Math.min(Math.max(y[p], 0), gy);
			int i = Math.min((int) px, gx - 1), j = Math.min((int) py, gy - 1);
			double dx = px - i, dy = py - j;
			int q = j * (gx + 1) + i;
			ux[p] = (1 - dx) * (1 - dy) * vx[q] + dx * (1 - dy) * vx[q + 1]
					+ (1 - dx) * dy * vx[q + gx + 1] + dx * dy * vx[q + gx + 2];
			uy[p] = (1 - dx) * (1 - dy) * vy[q] + dx * (1 - dy) * vy[q + 1]
					+ (1 - dx) * dy * vy[q + gx + 1] + dx * dy * vy[q + gx + 2];
		}
	}
}
