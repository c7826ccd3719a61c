/*
 * Stand-in for the JUMP feature collection (JUMP is served by no registry): the features read
 * from one shapefile and their schema. Only the members this project calls.
 */
package com.vividsolutions.jump.feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureCollection {
	private final FeatureSchema schema;
	private final List<Feature> features = new ArrayList<Feature>();

	public FeatureCollection(FeatureSchema schema) {
		this.schema = schema;
	}

	public FeatureSchema getFeatureSchema() {
		return schema;
	}

	public void add(Feature feature) {
		features.add(feature);
	}

	public int size() {
		return features.size();
	}

	public Iterator<Feature> iterator() {
		return features.iterator();
	}
}
