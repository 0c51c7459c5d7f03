/*
 * Carries one plugin entry for JAXB as two attributes, "JAR" and "PLUGIN", holding a jar file name
 * and a plugin name as plain strings.
 */
package net.sf.brarevel.io.config;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "jarFile", "plugin" })
public class XMLPlugin {

	private String jarFile;
	private String plugin;

	public String getJarFile() {
		return jarFile;
	}

	// The annotation sits on the setter here and on the getter for plugin; JAXB takes it from
	// either accessor of the property.
	@XmlAttribute(name = "JAR")
	public void setJarFile(String jarFile) {
		this.jarFile = jarFile;
	}

	@XmlAttribute(name = "PLUGIN")
	public String getPlugin() {
		return plugin;
	}

	public void setPlugin(String plugin) {
		this.plugin = plugin;
	}

}
