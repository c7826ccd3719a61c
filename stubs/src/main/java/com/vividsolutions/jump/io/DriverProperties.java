/*
 * Stand-in for the JUMP driver properties (JUMP is served by no registry): names the file a
 * reader opens. Only the members this project calls.
 */
package com.vividsolutions.jump.io;

public class DriverProperties {
	private final String file;

	public DriverProperties(String file) {
		this.file = file;
	}

	public String getFile() {
		return file;
	}
}
