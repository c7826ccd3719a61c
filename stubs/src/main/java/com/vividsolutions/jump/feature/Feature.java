/*
 * Stand-in for the JUMP feature (JUMP is served by no registry): one shapefile record, its
 * geometry and its attribute values in schema order. Only the members this project calls.
 */
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Geometry;

public class Feature {
	private final Geometry geometry;
	private final Object[] attributes;

	public Feature(Geometry geometry, Object[] attributes) {
		this.geometry = geometry;
		this.attributes = attributes;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public Object getAttribute(int i) {
		return attributes[i];
	}
}
