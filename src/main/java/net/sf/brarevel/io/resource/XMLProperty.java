package net.sf.brarevel.io.resource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * One text of a resource bundle: the key as attribute, the text as value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLProperty {

    /**
     * required only affects schema generation; a missing key still reads as null.
     */
    @XmlAttribute(name = "key", required = true)
    private String key;

    /**
     * The element's text content.
     */
    @XmlValue
    private String value;

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
