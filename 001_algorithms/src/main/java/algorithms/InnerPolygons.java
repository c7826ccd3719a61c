package algorithms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

/**
 * The program Create_inner_polygons_frac IN OUT FRAC: shrinks each country of IN inwards by one
 * distance so that the area left is its ratio of the country's area, to within FRAC of that
 * target, and writes the inner rings to OUT (formats of MapTopology.writeOffsetPolygonInput and
 * setInnerBoundaries). The distance is found by bisection on JTS's negative buffer.
 */
public class InnerPolygons {

	public static void main(String[] args) throws IOException {
		double frac = Double.parseDouble(args[2]);
		GeometryFactory factory = new GeometryFactory();
		BufferedReader r = new BufferedReader(new FileReader(args[0]));
		BufferedWriter w = new BufferedWriter(new FileWriter(args[1]));
		int count = Integer.parseInt(r.readLine().trim());
		w.write(count+"");
		w.newLine();
		for (int i = 0; i < count; i++) {
			StringTokenizer token = new StringTokenizer(r.readLine());
			String id = token.nextToken();
			int n = Integer.parseInt(token.nextToken());
			double ratio = Double.parseDouble(token.nextToken());
			Coordinate[] points = new Coordinate[n+1];
			for (int j = 0; j < n; j++) {
				token = new StringTokenizer(r.readLine());
				points[j] = new Coordinate(Double.parseDouble(token.nextToken()), Double.parseDouble(token.nextToken()));
			}
			points[n] = points[0];
			Geometry inner = shrink(factory.createPolygon(factory.createLinearRing(points), null), ratio, frac);
			w.write(id+" "+inner.getNumGeometries());
			w.newLine();
			for (int k = 0; k < inner.getNumGeometries(); k++) {
				Coordinate[] ring = ((Polygon) inner.getGeometryN(k)).getExteriorRing().getCoordinates();
				w.write((ring.length-1)+"");
				w.newLine();
				for (int j = 0; j < ring.length-1; j++) {
					w.write(ring[j].x+" "+ring[j].y);
					w.newLine();
				}
			}
		}
		r.close();
		w.close();
	}

	/**
	 * The polygon buffered inwards until its area is ratio of the polygon's, to within frac of
	 * that target. The bisection keeps the largest distance seen whose area is still at least the
	 * target, so the answer is never empty; a ratio of 1 or more gives the polygon itself.
	 */
	static Geometry shrink(Polygon p, double ratio, double frac) {
		double target = ratio*p.getArea();
		Geometry best = p;
		Envelope e = p.getEnvelopeInternal();
		// No disc wider than the envelope's shorter side fits inside, so this distance leaves nothing.
		double lo = 0, hi = Math.min(e.getWidth(), e.getHeight())/2;
		for (int step = 0; step < 100 && ratio < 1; step++) {
			double d = (lo+hi)/2;
			Geometry g = p.buffer(-d);
			double area = g.getArea();
			if (area > 0 && Math.abs(area-target) <= frac*target)
				return g;
			if (area < target) {
				hi = d;
			} else {
				lo = d;
				best = g;
			}
		}
		return best;
	}
}
