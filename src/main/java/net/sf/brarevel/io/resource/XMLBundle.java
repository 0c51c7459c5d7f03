package net.sf.brarevel.io.resource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * XML container for resource bundle files.
 */
@XmlRootElement(name = "bundle")
public class XMLBundle {

    /** language of the resource bundle. */
    private String language;

    /** list of properties. */
    private List<XMLProperty> propertyList = new ArrayList<XMLProperty>();

    /**
     * CTOR.
     */
    public XMLBundle() {
        // Defaults to "en" so a bundle file without a language attribute still carries a language.
        this.language = "en";
    }

    /**
     * get list of all properties.
     * 
     * @return list of properties
     */
    @XmlElement(name = "property", required = true)
    public List<XMLProperty> getPropertyList() {
        // The live list is returned, so the helper and JAXB add to this instance rather than to a
        // copy.
        return this.propertyList;
    }

    /**
     * set list of properties.
     * 
     * @param propertyList
     *                list of properties.
     */
    public void setPropertyList(final List<XMLProperty> propertyList) {
        // The list is stored as given, without copying; later changes by the caller show through.
        this.propertyList = propertyList;
    }

    /**
     * get language of the resource bundle.
     * 
     * @return language.
     */
    public String getLanguage() {
        return this.language;
    }

    /**
     * set language.
     * @param pvLanguage name of the language.
     */
    @XmlAttribute(required = true)
    public void setLanguage(final String pvLanguage) {
        // The annotation sits on the setter, so JAXB binds the "language" attribute through this
        // property.
        this.language = pvLanguage;
    }
}
