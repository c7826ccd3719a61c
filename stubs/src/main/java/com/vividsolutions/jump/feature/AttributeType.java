/*
 * Stand-in for the JUMP attribute type (JUMP is served by no registry): the types a shapefile's
 * DBF columns are read as. Only the members this project calls.
 */
package com.vividsolutions.jump.feature;

public final class AttributeType {
	public static final AttributeType STRING = new AttributeType("STRING");
	public static final AttributeType DOUBLE = new AttributeType("DOUBLE");
	public static final AttributeType INTEGER = new AttributeType("INTEGER");
	/** any other DBF column (date, logical, memo); the cartogram code drops these */
	public static final AttributeType OBJECT = new AttributeType("OBJECT");

	private final String name;

	private AttributeType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
