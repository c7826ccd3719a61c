/*
 * Stand-in for the JUMP shapefile reader (JUMP is served by no registry). Reads an ESRI shapefile:
 * polygons and polylines (with or without Z/M) from the .shp into JTS geometries, and the
 * attributes from the .dbf beside it through javadbf: numeric columns as INTEGER or DOUBLE, text
 * as STRING, any other column as OBJECT. Records without a shape are left out.
 */
package com.vividsolutions.jump.io;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ShapefileReader {
	private final GeometryFactory factory = new GeometryFactory();

	public FeatureCollection read(DriverProperties dp) throws IOException {
		String shp = dp.getFile();
		String base = shp.toLowerCase().endsWith(".shp") ? shp.substring(0, shp.length() - 4) : shp;
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(Paths.get(base + ".shp")));

		try (InputStream in = new FileInputStream(base + ".dbf"); DBFReader dbf = new DBFReader(in)) {
			FeatureSchema schema = new FeatureSchema();
			AttributeType[] types = new AttributeType[dbf.getFieldCount()];
			for (int i = 0; i < types.length; i++) {
				types[i] = typeOf(dbf.getField(i));
				schema.addAttribute(dbf.getField(i).getName(), types[i]);
			}
			FeatureCollection fc = new FeatureCollection(schema);

			int fileEnd = b.order(ByteOrder.BIG_ENDIAN).getInt(24) * 2;
			int pos = 100;
			while (pos + 8 <= fileEnd) {
				int length = b.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2;
				Geometry g = shape(b.order(ByteOrder.LITTLE_ENDIAN), pos + 8);
				Object[] row = dbf.nextRecord();
				if (g != null) {
					Object[] values = new Object[types.length];
					for (int i = 0; i < types.length; i++)
						values[i] = value(types[i], row == null ? null : row[i]);
					fc.add(new Feature(g, values));
				}
				pos += 8 + length;
			}
			return fc;
		}
	}

	private static AttributeType typeOf(DBFField f) {
		DBFDataType t = f.getType();
		if (t == DBFDataType.CHARACTER || t == DBFDataType.VARCHAR)
			return AttributeType.STRING;
		if ((t == DBFDataType.NUMERIC && f.getDecimalCount() == 0 && f.getLength() < 10)
				|| t == DBFDataType.LONG || t == DBFDataType.AUTOINCREMENT)
			return AttributeType.INTEGER;
		if (t == DBFDataType.NUMERIC || t == DBFDataType.FLOATING_POINT || t == DBFDataType.DOUBLE
				|| t == DBFDataType.CURRENCY)
			return AttributeType.DOUBLE;
		return AttributeType.OBJECT;
	}

	private static Object value(AttributeType type, Object v) {
		if (v instanceof Number && type == AttributeType.INTEGER)
			return ((Number) v).intValue();
		if (v instanceof Number && type == AttributeType.DOUBLE)
			return ((Number) v).doubleValue();
		if (v instanceof String)
			return ((String) v).trim();
		return v;
	}

	/** The geometry of the record content at pos, or null for a null or point shape. */
	private Geometry shape(ByteBuffer b, int pos) {
		int type = b.getInt(pos);
		boolean polygon = type == 5 || type == 15 || type == 25;
		// Point and multipoint records give null here and are left out, unlike the JUMP reader,
		// which reads them as point geometries.
		if (!polygon && type != 3 && type != 13 && type != 23)
			return null;
		int numParts = b.getInt(pos + 36), numPoints = b.getInt(pos + 40);
		int points = pos + 44 + 4 * numParts;
		List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
		for (int p = 0; p < numParts; p++) {
			int start = b.getInt(pos + 44 + 4 * p);
			int end = p + 1 < numParts ? b.getInt(pos + 48 + 4 * p) : numPoints;
			Coordinate[] c = new Coordinate[end - start];
			for (int i = start; i < end; i++)
				c[i - start] = new Coordinate(b.getDouble(points + 16 * i), b.getDouble(points + 16 * i + 8));
			parts.add(c);
		}
		if (!polygon) {
			LineString[] lines = new LineString[parts.size()];
			for (int i = 0; i < lines.length; i++)
				lines[i] = factory.createLineString(parts.get(i));
			return lines.length == 1 ? lines[0] : factory.createMultiLineString(lines);
		}
		// Outer rings run clockwise, holes counter-clockwise; each hole joins the shell that holds it.
		List<LinearRing> shells = new ArrayList<LinearRing>();
		List<LinearRing> holes = new ArrayList<LinearRing>();
		for (Coordinate[] c : parts)
			(CGAlgorithms.isCCW(c) ? holes : shells).add(factory.createLinearRing(c));
		if (shells.isEmpty()) {
			shells = holes;
			holes = new ArrayList<LinearRing>();
		}
		Polygon[] polygons = new Polygon[shells.size()];
		for (int s = 0; s < polygons.length; s++) {
			Polygon shell = factory.createPolygon(shells.get(s), null);
			List<LinearRing> inside = new ArrayList<LinearRing>();
			for (LinearRing h : holes)
				if (shell.contains(factory.createPoint(h.getCoordinateN(0))))
					inside.add(h);
			holes.removeAll(inside);
			polygons[s] = factory.createPolygon(shells.get(s), inside.toArray(new LinearRing[0]));
		}
		return polygons.length == 1 ? polygons[0] : factory.createMultiPolygon(polygons);
	}
}
