/*
 * Maps media kinds to integer codes and localized labels. getMediaTypeByIntValue turns a stored
 * code back into a kind, and getAllMediaKinds returns a new mutable list of the constants in
 * declaration order.
 */
package net.sf.brarevel.core.enumtypes;

import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.io.resource.ResourceBundle;

public enum MediaKind {
	MUSIC(0), AUDIO_BOOK(1), SPEECH(2), PODCAST(3), NOT_SET(4);

	private int value;

	private MediaKind(int value) {
		this.value = value;
	}

	public String getLabel() {
		switch (this) {
			case MUSIC:
				return ResourceBundle.get("0129");
			case AUDIO_BOOK:
				return ResourceBundle.get("0130");
			case SPEECH:
				return ResourceBundle.get("0131");
			case PODCAST:
				return ResourceBundle.get("0132");
			// NOT_SET has no label, so it shows as empty text.
			case NOT_SET:
				return "";
			default:
				return "";

		}
	}

	public int getIntValue() {
		return this.value;
	}

	public static final MediaKind getMediaTypeByIntValue(int value) {
		for (MediaKind mt : MediaKind.values()) {
			if (mt.getIntValue() == value) return mt;
		}
		// An unknown code such as 7 maps to MUSIC, not to NOT_SET or null.
		return MUSIC;
	}

	public static List<MediaKind> getAllMediaKinds() {
		List<MediaKind> list = new ArrayList<MediaKind>();
		for (MediaKind mt : MediaKind.values()) {
			list.add(mt);
		}
		return list;
	}

}
