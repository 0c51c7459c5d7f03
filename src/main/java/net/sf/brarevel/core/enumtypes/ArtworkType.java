/*
 * Pairs each artwork type with a numeric value, a size and a shadow flag, and maps a stored value
 * back to its type.
 */
package net.sf.brarevel.core.enumtypes;

public enum ArtworkType {
	TABLE(0, 110, true), VIEW(1, 180, false);

	private int value;
	private int size;
	private boolean shadow;

	private ArtworkType(int value, int size, boolean shadow) {
		this.value = value;
		this.size = size;
		this.shadow = shadow;
	}

	public int getValue() {
		return this.value;
	}

	public int getSize() {
		return this.size;
	}

	public boolean hasShadow() {
		return this.shadow;
	}

	/**
	 * Searches values() in order; an unknown value such as 5 falls back to VIEW rather than null.
	 */
	public static ArtworkType getTypeByValue(int value) {
        for (ArtworkType artworkType : ArtworkType.values()) {
            if (artworkType.value == value) return artworkType;
        }
        return ArtworkType.VIEW;
    }
}
