/*
 * Stand-in for the JUMP feature schema (JUMP is served by no registry): the names and types of a
 * feature collection's attributes, in DBF column order. Only the members this project calls.
 */
package com.vividsolutions.jump.feature;

import java.util.ArrayList;
import java.util.List;

public class FeatureSchema {
	private final List<String> names = new ArrayList<String>();
	private final List<AttributeType> types = new ArrayList<AttributeType>();

	public void addAttribute(String name, AttributeType type) {
		names.add(name);
		types.add(type);
	}

	public int getAttributeCount() {
		return names.size();
	}

	public String getAttributeName(int i) {
		return names.get(i);
	}

	public AttributeType getAttributeType(int i) {
		return types.get(i);
	}
}
