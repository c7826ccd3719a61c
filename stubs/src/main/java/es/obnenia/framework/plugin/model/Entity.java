/*
 * Plain stand-in of the framework's entity (the framework is served by no registry): an
 * identifier and its description. Only the members the extension calls.
 */
package es.obnenia.framework.plugin.model;

public class Entity {
	private final String entityID;
	private final String description;

	public Entity(String entityID, String description) {
		this.entityID = entityID;
		this.description = description;
	}

	public String getEntityID() {
		return entityID;
	}

	public String getDescription() {
		return description;
	}
}
