/*
 * Stores ten integer weights for one audio format type, bound by JAXB straight to the fields as a
 * TYPE attribute and repeated R elements. The default array 1, 20, 30 ... 100 stays until the
 * ten-value constructor or unmarshalling replaces it, and the setRatingN setters overwrite slots 0
 * to 9 in place. Equality and hashing rest on the type alone, ignoring case, so two entries with
 * different ratings but the same type collide in sets and maps.
 */
package net.sf.brarevel.io.config;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * The ten rising file rating values of one audio format (element "RW"). Two entries are equal
 * when their types are, ignoring case.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLRatingWeights {

	@XmlAttribute(name = "TYPE")
	private String type;

	/**
	 * The initializer runs for each instance, so every object starts with its own array; the
	 * setters index fixed slots 0 to 9, so an array shorter than ten throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@XmlElement(name = "R")
	private int[] ratings = { 1, 20, 30, 40, 50, 60, 70, 80, 90, 100 };

	public XMLRatingWeights() {
	}

	public XMLRatingWeights(String type, int r1, int r2, int r3, int r4, int r5, int r6, int r7,
			int r8, int r9, int r10) {
		this.type = type;
		this.ratings = new int[] { r1, r2, r3, r4, r5, r6, r7, r8, r9, r10 };
	}

	public String getType() {
		return type;
	}

	/** a copy of the ten values */
	public int[] toIntArray() {
		return Arrays.copyOf(ratings, ratings.length);
	}

	/**
	 * Unlike toIntArray this hands out the stored array itself, so writes into the result change
	 * this object.
	 */
	public int[] values() {
		return ratings;
	}

	public void setRating1(int value) {
		ratings[0] = value;
	}

	public void setRating2(int value) {
		ratings[1] = value;
	}

	public void setRating3(int value) {
		ratings[2] = value;
	}

	public void setRating4(int value) {
		ratings[3] = value;
	}

	public void setRating5(int value) {
		ratings[4] = value;
	}

	public void setRating6(int value) {
		ratings[5] = value;
	}

	public void setRating7(int value) {
		ratings[6] = value;
	}

	public void setRating8(int value) {
		ratings[7] = value;
	}

	public void setRating9(int value) {
		ratings[8] = value;
	}

	public void setRating10(int value) {
		ratings[9] = value;
	}

	@Override
	public int hashCode() {
		// Upper-casing keeps hashCode in step with equalsIgnoreCase: "mp3" and "MP3" both hash as
		// "MP3".
		return type == null ? 0 : type.toUpperCase().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		XMLRatingWeights other = (XMLRatingWeights) obj;
		// A null type equals only another null type; a non-null type against a null one is false,
		// since equalsIgnoreCase(null) returns false.
		return type == null ? other.type == null : type.equalsIgnoreCase(other.type);
	}
}
