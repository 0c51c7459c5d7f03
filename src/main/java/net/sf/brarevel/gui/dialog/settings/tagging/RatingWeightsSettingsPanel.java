/*
 * Builds one row per audio format: a label followed by a three-character field for each stored
 * rating weight. It then writes the edited weights back into the configuration. The constructor
 * and saveSettings both walk AudioFormatType.values() in the same order and look up each format's
 * XMLRatingWeights the same way, so the flat field list lines up by position. With ten weights per
 * format, the second format's fields sit at indices 10 to 19.
 */
package net.sf.brarevel.gui.dialog.settings.tagging;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.AudioFormatType;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.dialog.validator.NumericTextDocument;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.config.XMLRatingWeights;
import net.sf.brarevel.io.resource.ResourceBundle;

public class RatingWeightsSettingsPanel extends AbstractSettingsPanel{
	
	private final List<JTextField> ratingInputList;

	public RatingWeightsSettingsPanel() {
		ratingInputList = new ArrayList<JTextField>();
		
		// Each row has eleven columns, the format label plus its ten weight fields, so each format
		// starts a new row.
		setLayout(new MigLayout("wrap 11", "[]", "[]"));
		setBorder(BorderFactory.createTitledBorder(ResourceBundle.get("0236")));
		
		for (AudioFormatType audioFormat : AudioFormatType.values()) {
			add(SwingFactory.createLabel(audioFormat.toString()));	
			
			XMLRatingWeights rw = getRatingWeight(audioFormat);
			
			for (int weight : rw.values()) {
				// The numeric document caps each field at three characters.
				JTextField text = SwingFactory.createTextField(new NumericTextDocument(3), ""+weight, 3);
				add(text);
				ratingInputList.add(text);
			}
		}
	}

	@Override
	public void saveSettings() {
		int index = 0;
		List<XMLRatingWeights> ratingList = new ArrayList<XMLRatingWeights>();
		for (AudioFormatType audioFormat : AudioFormatType.values()) {
			
			XMLRatingWeights rw = getRatingWeight(audioFormat);
			
			// The fields accept only digits; an empty field keeps the stored weight.
			int[] previous = rw.toIntArray();
			// Each format consumes ten fields, so rw.values() in the constructor must yield
			// exactly ten weights in the order these setters use; otherwise every later format
			// reads the wrong fields.
			rw.setRating1(parseWeight(ratingInputList.get(index++), previous[0]));
			rw.setRating2(parseWeight(ratingInputList.get(index++), previous[1]));
			rw.setRating3(parseWeight(ratingInputList.get(index++), previous[2]));
			rw.setRating4(parseWeight(ratingInputList.get(index++), previous[3]));
			rw.setRating5(parseWeight(ratingInputList.get(index++), previous[4]));
			rw.setRating6(parseWeight(ratingInputList.get(index++), previous[5]));
			rw.setRating7(parseWeight(ratingInputList.get(index++), previous[6]));
			rw.setRating8(parseWeight(ratingInputList.get(index++), previous[7]));
			rw.setRating9(parseWeight(ratingInputList.get(index++), previous[8]));
			rw.setRating10(parseWeight(ratingInputList.get(index++), previous[9]));
			
			// These are the configuration's own entries, edited in place and then handed back as
			// the new rating list.
			ratingList.add(rw);
		}
		EmmiSettings.getConfig().setRatingList(ratingList);
	}

	private static int parseWeight(JTextField field, int previous) {
		String text = field.getText().trim();
		// Leading zeros parse away, so "007" stores 7.
		return text.length() == 0 ? previous : Integer.parseInt(text);
	}

	/**
	 * Matches the stored type against the enum's text, ignoring case; the first match wins, and
	 * null comes back when none matches.
	 */
	private XMLRatingWeights getRatingWeight(AudioFormatType audioFormat) {
		List<XMLRatingWeights> list = EmmiSettings.getConfig().getRatingWeightsList();
		for (XMLRatingWeights xml : list) {
			if (xml.getType().equalsIgnoreCase(audioFormat.toString()))
				return xml;
		}
		return null;
	}
	


}
