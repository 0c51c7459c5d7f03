/*
 * Shows the metadata of the selected media as an editable form and writes edits back. A selection
 * arrives either as a MEDIA_SELECTION_CHANGED event through receive() or through refresh(), and
 * both end in refresh(List). That method hands the list to a MediaDispatcher and calls
 * selectionChanged(), which copies each per-field MetadataValue into its control and marks fields
 * whose isDifferent() is true with a highlight color and tooltip. save() runs from the button or
 * the F3 action: it pushes every control's value back into the same dispatcher, asks it for the
 * changed media and stores them with MediaManager. The dispatcher is the state shared by loading
 * and saving, so saving works on whatever selection was last set.
 */
package net.sf.brarevel.gui.view.editor;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.LanguageType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.validator.DateValidator;
import net.sf.brarevel.gui.dialog.validator.NumericTextDocument;
import net.sf.brarevel.gui.dialog.validator.TextLimitDocument;
import net.sf.brarevel.gui.dialog.validator.TimeValidator;
import net.sf.brarevel.gui.dialog.validator.YearValidator;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.RatingField;
import net.sf.brarevel.gui.view.Refreshable;
import net.sf.brarevel.gui.view.editor.model.EditorComboBoxModel;
import net.sf.brarevel.gui.view.editor.renderer.GenreComboBoxRenderer;
import net.sf.brarevel.gui.view.editor.renderer.LanguageComboBoxRenderer;
import net.sf.brarevel.gui.view.editor.renderer.MediaKindComboBoxRenderer;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Registers itself for selection events in the constructor, and implements Refreshable so
 * refresh() can reload from MediaManager's current selection.
 */
public class MetadataEditorPanel extends JPanel implements EventListener,
		Refreshable {

	/** Logger */
	private static Logger LOG = Logger.getLogger(MetadataEditorPanel.class);

	/**
	 * Shared item list for the five option combo boxes. save() stores the selected index, so the
	 * two resource strings map to 0 and 1 and the trailing empty entry maps to 2.
	 */
	private static String[] OPTION_VALUES = { ResourceBundle.get("0133"), //$NON-NLS-1$
			ResourceBundle.get("0134"), "" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Holds the current selection and its per-field values. refresh(List) fills it and save()
	 * writes into it, so loading and saving must use this one instance.
	 */
	private final MediaDispatcher mediaDispatcher = new MediaDispatcher();
	/**
	 * Background for controls whose value differs among the selected media, as reported by
	 * MetadataValue.isDifferent().
	 */
	private final Color diffColor = SystemColor.textHighlight;

	/** save action */
	private final SaveAction saveAction = new SaveAction();

	/**
	 * Each label and control pair below is created in initialize(), and selectionChanged() fills
	 * and enables the controls; label texts come from ResourceBundle keys.
	 */
	private JLabel lblTitle;
	private JTextField titleTextField;
	private JLabel lblArtist;
	private JTextField artistTextField;
	private JLabel lblAlbum;
	private JTextField albumTextField;
	private JLabel lblAlbumArtist;
	private JTextField albumArtistTextField;
	private JLabel lblComposer;
	private JTextField composerTextField;
	private JLabel lblYear;
	private JLabel lblReleaseDate;
	private JTextField yearTextField;
	private JTextField releaseDateTextField;
	private JLabel lblComment;
	private JTextField commentTextField;
	private JLabel lblMediakind;
	private JComboBox mediaKindComboBox;
	private JLabel lblVolumeModification;
	private JSpinner volumeModificationSpinner;
	/**
	 * discPanel and trackPanel each hold a number field, a slash label and a total field in a
	 * three-column sub-layout with no insets.
	 */
	private JPanel discPanel;
	private JLabel lblDisc;
	private JTextField discTextField;
	private JTextField discTotalTextField;
	private JPanel trackPanel;
	private JLabel lblTrack;
	private JTextField trackTextField;
	private JTextField trackTotalTextField;
	private JLabel lblGenre;
	/**
	 * The Fav boxes list favorites from the settings; picking one copies it into the matching main
	 * genre or language box.
	 */
	private JLabel lblGenreFav;
	private JComboBox genreComboBox;
	private JComboBox genreFavComboBox;
	private JLabel lblLanguage;
	private JLabel lblLanguageFav;
	private JComboBox languageComboBox;
	private JComboBox languageFavComboBox;
	private JLabel lblStartTimePosition;
	private JTextField startTimePositionTextField;
	private JLabel lblStopTimePositionTextField;
	private JTextField stopTimePositionTextField;
	private JLabel lblSaveTimePosition;
	private JComboBox saveTimePositionComboBox;
	private JLabel lblSkipWhenShuffling;
	private JComboBox skipWhenShufflingComboBox;
	private JLabel lblCompilation;
	private JComboBox compilationComboBox;
	private JLabel lblInstrumental;
	private JComboBox instrumentalComboBox;
	private JLabel lblMonitoring;
	private JComboBox monitoringComboBox;
	private JLabel lblRating;
	private RatingField ratingField;
	private JButton saveButton;

	/**
	 * Order matters: the controls must exist before fillModels() adds items to their models, and
	 * registration comes last so receive() can only run on a fully built panel.
	 */
	public MetadataEditorPanel() {
		initialize();
		fillModels();
		EventManager.register(EventType.MEDIA_SELECTION_CHANGED, this);
	}

	private void initialize() {
		setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		// Two growing columns. The row gaps are 5 above the save button and 4 after it, then
		// alternate 0 between a label row and its control row and 2 before the next label row, so
		// each label sits directly above its field.
		setLayout(new MigLayout("", "[grow][grow]","5[]4[]0[]2[]0[]2[]0[]2[]0[]2[]0[]2[]0[]2[]0[]2[]0[]2[]0[]2[]0[]2[]0[]2[]0[]2[]0[]2[]0[]"));

		// The F3 in the caption matches the key binding that refresh() creates.
		saveButton = SwingFactory.createButton(ResourceBundle.get("0188") + " (F3)", //$NON-NLS-1$
				new ImageIcon(IconProvider.get(IconResource.SAVE)));
		// Hidden and disabled until a non-empty selection arrives; selectionChanged() switches
		// both together.
		saveButton.setEnabled(false);
		saveButton.setVisible(false);
		saveButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		// span, growx and wrap put the button alone across both columns, so the next component
		// starts a new row.
		add(saveButton, "span,growx,wrap"); //$NON-NLS-1$

		lblTitle = SwingFactory.createLabel(ResourceBundle.get("0009"));
		// span gives each single-field label and its field the full width of both columns; width
		// 100:100: sets a 100 pixel minimum and preferred width with no maximum.
		add(lblTitle, "span"); //$NON-NLS-1$
		titleTextField = createTextField(100);
		add(titleTextField, "span,wrap,growx,width 100:100:"); //$NON-NLS-1$

		lblArtist = SwingFactory.createLabel(ResourceBundle.get("0010"));
		add(lblArtist, "span"); //$NON-NLS-1$
		artistTextField = createTextField(100);
		add(artistTextField, "wrap,span,growx,width 100:100:"); //$NON-NLS-1$

		lblAlbum = SwingFactory.createLabel(ResourceBundle.get("0011"));
		add(lblAlbum, "span"); //$NON-NLS-1$
		albumTextField = createTextField(100);
		add(albumTextField, "wrap,span,growx,width 100:100:"); //$NON-NLS-1$

		lblAlbumArtist = SwingFactory.createLabel(ResourceBundle.get("0012"));
		add(lblAlbumArtist, "span"); //$NON-NLS-1$
		// Built without createTextField(), so it gets no TextLimitDocument. Like the others it
		// starts disabled until selectionChanged() enables it.
		albumArtistTextField = SwingFactory.createTextField();
		albumArtistTextField.setEnabled(false);
		add(albumArtistTextField, "wrap,span,growx,width 100:100:"); //$NON-NLS-1$

		lblComposer = SwingFactory.createLabel(ResourceBundle.get("0013"));
		add(lblComposer, "span"); //$NON-NLS-1$
		composerTextField = createTextField(100);
		add(composerTextField, "wrap,span,growx,width 100:100:"); //$NON-NLS-1$

		lblYear = SwingFactory.createLabel(ResourceBundle.get("0014"));
		add(lblYear, ""); //$NON-NLS-1$
		lblReleaseDate = SwingFactory.createLabel(ResourceBundle.get("0077"));
		add(lblReleaseDate, "wrap"); //$NON-NLS-1$
		yearTextField = createTextField(100);
        // The verifier also receives the main frame, the save button and the field; Swing consults
        // an InputVerifier when focus tries to leave the field.
        yearTextField.setInputVerifier(new YearValidator(GUI.getMainFrame(), saveButton, yearTextField));
		add(yearTextField, "grow,width 100:100:"); //$NON-NLS-1$
		// Also built without a length-limit document, but it gets a DateValidator with the same
		// frame and save button as the year field.
		releaseDateTextField = SwingFactory.createTextField();
		releaseDateTextField.setEnabled(false);
		releaseDateTextField.setInputVerifier(new DateValidator(GUI.getMainFrame(), saveButton,
                releaseDateTextField));
		add(releaseDateTextField, "wrap,grow,width 100:100:"); //$NON-NLS-1$

		lblComment = SwingFactory.createLabel(ResourceBundle.get("0018"));
		add(lblComment, "span, growx"); //$NON-NLS-1$
		commentTextField = createTextField(100);
		add(commentTextField, "wrap,span,growx,width 100:100:"); //$NON-NLS-1$

		lblMediakind = SwingFactory.createLabel(ResourceBundle.get("0091"));
		// From here the form uses two-column rows: a label in column 0, a second label ending the
		// row with wrap, then the two controls in the next row in the same order.
		add(lblMediakind, ""); //$NON-NLS-1$

		lblVolumeModification = SwingFactory.createLabel(ResourceBundle
				.get("0095"));
		add(lblVolumeModification, "wrap"); //$NON-NLS-1$

		// loadMediakind() fills this box without an empty entry, so index 0 is the first
		// MediaKind.
		mediaKindComboBox = SwingFactory.createComboBox();
		mediaKindComboBox.setEnabled(false);
		mediaKindComboBox.setRenderer(MediaKindComboBoxRenderer.getInstance());
		add(mediaKindComboBox, "growx,width 100:100:"); //$NON-NLS-1$

		volumeModificationSpinner = new JSpinner();
		volumeModificationSpinner.setForeground(COLORS.TEXT.createAWTColor());
		volumeModificationSpinner
				.setBackground(COLORS.COMPONENT.createAWTColor());
		volumeModificationSpinner.setEnabled(false);
		// Starts at 0 within -100 to 100 in steps of 10, so the arrows go 0, 10, 20 and so on;
		// changeSpinnerValue() puts it back to 0 when nothing is selected.
		volumeModificationSpinner.setModel(new SpinnerNumberModel(0, -100, 100,
				10));
		add(volumeModificationSpinner, "wrap,growx,width 100:100:"); //$NON-NLS-1$

		lblDisc = SwingFactory.createLabel(ResourceBundle.get("0017"));
		add(lblDisc, "growx"); //$NON-NLS-1$
		lblTrack = SwingFactory.createLabel(ResourceBundle.get("0016"));
		add(lblTrack, "growx,wrap"); //$NON-NLS-1$

		discPanel = SwingFactory.createContentPanel();
		add(discPanel, "growx,width 100:100:"); //$NON-NLS-1$
		discPanel.setLayout(new MigLayout("insets 0 0 0 0", //$NON-NLS-1$
				"[grow][][grow]", //$NON-NLS-1$
				"[]")); //$NON-NLS-1$
		discTextField = SwingFactory.createTextField();
		discTextField.setEnabled(false);
		// setDocument replaces the field's content holder, so it is done before any text is set;
		// each of the four disc and track fields gets its own NumericTextDocument built with 2.
		discTextField.setDocument(new NumericTextDocument(2));
		discPanel.add(discTextField, "cell 0 0,growx"); //$NON-NLS-1$
		discPanel.add(
				SwingFactory.createLabel("/"), "cell 1 0"); //$NON-NLS-1$ //$NON-NLS-2$
		discTotalTextField = SwingFactory.createTextField();
		discTotalTextField.setEnabled(false);
		discTotalTextField.setDocument(new NumericTextDocument(2));
		discPanel.add(discTotalTextField, "cell 2 0,growx"); //$NON-NLS-1$

		trackPanel = SwingFactory.createContentPanel();
		add(trackPanel, "wrap,growx,width 100:100:"); //$NON-NLS-1$
		trackPanel.setLayout(new MigLayout("insets 0 0 0 0", //$NON-NLS-1$
				"[grow][][grow]", //$NON-NLS-1$
				"[]")); //$NON-NLS-1$
		trackTextField = SwingFactory.createTextField();
		trackTextField.setEnabled(false);
		trackTextField.setDocument(new NumericTextDocument(2));
		trackPanel.add(trackTextField, "cell 0 0,growx"); //$NON-NLS-1$
		trackPanel.add(
				SwingFactory.createLabel("/"), "cell 1 0"); //$NON-NLS-1$ //$NON-NLS-2$
		trackTotalTextField = SwingFactory.createTextField();
		trackTotalTextField.setEnabled(false);
		trackTotalTextField.setDocument(new NumericTextDocument(2));
		trackPanel.add(trackTotalTextField, "cell 2 0,growx"); //$NON-NLS-1$

		lblGenre = SwingFactory.createLabel(ResourceBundle.get("0015"));
		add(lblGenre, "growx"); //$NON-NLS-1$
		lblGenreFav = SwingFactory.createLabel(ResourceBundle.get("0127"));
		add(lblGenreFav, "growx,wrap"); //$NON-NLS-1$

		// loadGenres() puts an empty entry at index 0, and save() maps that index back to a null
		// genre.
		genreComboBox = SwingFactory.createComboBox();
		genreComboBox.setEnabled(false);
		genreComboBox.setRenderer(GenreComboBoxRenderer.getInstance());
		add(genreComboBox, "growx,width 100:100:"); //$NON-NLS-1$
		genreFavComboBox = SwingFactory.createComboBox();
		genreFavComboBox.setEnabled(false);
		genreFavComboBox.setModel(new EditorComboBoxModel());
		genreFavComboBox.setRenderer(GenreComboBoxRenderer.getInstance());
		// Choosing a favorite selects the same object in genreComboBox. save() reads only the main
		// box, never the favorite box.
		genreFavComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				genreComboBox.setSelectedItem(genreFavComboBox
						.getSelectedItem());
			}
		});
		add(genreFavComboBox, "wrap,growx,width 100:100:"); //$NON-NLS-1$

		lblLanguage = SwingFactory.createLabel(ResourceBundle.get("0019"));
		add(lblLanguage, ""); //$NON-NLS-1$
		lblLanguageFav = SwingFactory.createLabel(ResourceBundle.get("0127"));
		add(lblLanguageFav, "growx,wrap"); //$NON-NLS-1$

		languageComboBox = SwingFactory.createComboBox();
		languageComboBox.setEnabled(false);
		languageComboBox.setRenderer(LanguageComboBoxRenderer.getInstance());
		add(languageComboBox, "growx,width 100:100:"); //$NON-NLS-1$
		languageFavComboBox = SwingFactory.createComboBox();
		languageFavComboBox.setEnabled(false);
		languageFavComboBox.setModel(new EditorComboBoxModel());
		languageFavComboBox
				.setRenderer(LanguageComboBoxRenderer.getInstance());
		// Same hand-off as for genres: the chosen favorite becomes the selection of
		// languageComboBox, which is the box save() reads.
		languageFavComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				languageComboBox.setSelectedItem(languageFavComboBox
						.getSelectedItem());
			}
		});
		add(languageFavComboBox, "wrap,growx,width 100:100:"); //$NON-NLS-1$

		lblStartTimePosition = SwingFactory.createLabel(ResourceBundle
				.get("0097"));
		add(lblStartTimePosition, ""); //$NON-NLS-1$
		lblStopTimePositionTextField = SwingFactory.createLabel(ResourceBundle
				.get("0098"));
		add(lblStopTimePositionTextField, "wrap"); //$NON-NLS-1$

		// Limited to 7 characters. Both time fields get a TimeValidator built with the same 10000L
		// argument, frame and save button.
		startTimePositionTextField = createTextField(7);
        startTimePositionTextField.setInputVerifier(new TimeValidator(10000L, GUI.getMainFrame(),
                saveButton, startTimePositionTextField));
		add(startTimePositionTextField, "grow,width 100:100:"); //$NON-NLS-1$
		stopTimePositionTextField = createTextField(7);
        stopTimePositionTextField.setInputVerifier(new TimeValidator(10000L, GUI.getMainFrame(),
                saveButton, stopTimePositionTextField));
		add(stopTimePositionTextField, "wrap,grow,width 100:100:"); //$NON-NLS-1$

		lblSaveTimePosition = SwingFactory
				.createLabel(ResourceBundle.get("0092"));
		add(lblSaveTimePosition, ""); //$NON-NLS-1$
		lblSkipWhenShuffling = SwingFactory.createLabel(ResourceBundle
				.get("0093"));
		add(lblSkipWhenShuffling, "wrap"); //$NON-NLS-1$

		// All five option boxes are built from OPTION_VALUES, so their indexes mean the same thing
		// when save() reads them.
		saveTimePositionComboBox = SwingFactory.createComboBox(OPTION_VALUES);
		saveTimePositionComboBox.setEnabled(false);
		add(saveTimePositionComboBox, "grow,width 100:100:"); //$NON-NLS-1$
		skipWhenShufflingComboBox = SwingFactory.createComboBox(OPTION_VALUES);
		skipWhenShufflingComboBox.setEnabled(false);
		add(skipWhenShufflingComboBox, "wrap,grow,width 100:100:"); //$NON-NLS-1$

		lblCompilation = SwingFactory.createLabel(ResourceBundle.get("0090"));
		add(lblCompilation, ""); //$NON-NLS-1$
		lblInstrumental = SwingFactory.createLabel(ResourceBundle.get("0264"));
		add(lblInstrumental, "wrap"); //$NON-NLS-1$

		compilationComboBox = SwingFactory.createComboBox(OPTION_VALUES);
		compilationComboBox.setEnabled(false);
		add(compilationComboBox, "growx,width 100:100:"); //$NON-NLS-1$
		instrumentalComboBox = SwingFactory.createComboBox(OPTION_VALUES);
		instrumentalComboBox.setEnabled(false);
		add(instrumentalComboBox, "wrap,growx,width 100:100:"); //$NON-NLS-1$

		lblMonitoring = SwingFactory.createLabel(ResourceBundle.get("0086"));
		add(lblMonitoring, ""); //$NON-NLS-1$
		lblRating = SwingFactory.createLabel(ResourceBundle.get("0076"));
		add(lblRating, "wrap"); //$NON-NLS-1$

		monitoringComboBox = SwingFactory.createComboBox(OPTION_VALUES);
		monitoringComboBox.setEnabled(false);
		add(monitoringComboBox, "growx,width 100:100:"); //$NON-NLS-1$
		// Starts disabled; changeRatingValue() enables it and sets the rating.
		ratingField = new RatingField();
		ratingField.setEnabled(false);
		add(ratingField, "grow,wrap"); //$NON-NLS-1$
	}

	/**
	 * Common editor text field: its document is replaced by a TextLimitDocument built with
	 * textLimit, and it starts disabled until a selection enables it.
	 */
	private JTextField createTextField(int textLimit) {
		JTextField textField = SwingFactory.createTextField();
		textField.setDocument(new TextLimitDocument(textLimit));
		textField.setEnabled(false);
		return textField;
	}

	/**
	 * Runs once from the constructor. Every loader only appends to its model, so each relies on
	 * starting from the freshly built, empty boxes.
	 */
	private void fillModels() {
		loadGenreFavorites();
		loadGenres();
		loadLanguages();
		loadMediakind();
		loadLanguageFavorites();
	}

	/**
	 * Fuellt das GenreType-Model
	 */
	private void loadGenres() {
		// The empty entry goes in first so that index 0 means no genre; changeComboValue() and
		// save() both rely on that position.
		DefaultComboBoxModel model = (DefaultComboBoxModel) genreComboBox
				.getModel();
		model.addElement(""); //$NON-NLS-1$
		for (GenreType gt : GenreType.getAllGenre()) {
			model.addElement(gt);
		}
	}

	/**
	 * fuellt das LanguageType-Model
	 */
	private void loadLanguages() {
		// Same layout as the genre model: index 0 is the empty entry, which save() turns into a
		// null language.
		DefaultComboBoxModel model = (DefaultComboBoxModel) languageComboBox
				.getModel();
		model.addElement(""); //$NON-NLS-1$
		for (LanguageType lt : LanguageType.getAllLanguages()) {
			model.addElement(lt);
		}
	}

	/**
	 * fuellt das MediaKind-Model
	 */
	private void loadMediakind() {
		DefaultComboBoxModel model = (DefaultComboBoxModel) mediaKindComboBox
				.getModel();
		// No empty entry here, so every index is a real MediaKind.
		for (MediaKind mkt : MediaKind.getAllMediaKinds()) {
			model.addElement(mkt);
		}
	}

	/**
	 * fuellt die Genre-Favoritenliste
	 */
	private void loadGenreFavorites() {
		// Favorites come from the settings list, and null entries in it are skipped.
		List<GenreType> genreList = EmmiSettings.getConfig()
				.getGenreFavorites();
		for (GenreType gt : genreList) {
			DefaultComboBoxModel model = (DefaultComboBoxModel) genreFavComboBox
					.getModel();
			if (gt != null) {
				model.addElement(gt);
			}
		}
	}

	/**
	 * fuellt die Language-Favoritenliste
	 */
	private void loadLanguageFavorites() {
		// Same as the genre favorites: values from the settings, with null entries skipped.
		List<LanguageType> languageList = EmmiSettings.getConfig()
				.getLanguageFavorites();
		for (LanguageType lt : languageList) {
			DefaultComboBoxModel model = (DefaultComboBoxModel) languageFavComboBox
					.getModel();
			if (lt != null) {
				model.addElement(lt);
			}
		}
	}

	/**
	 * ein neuer Selektionsevente wurde empfangen, alle Komponenten auf
	 * enable/disable setzen und Metadatenwerte setzen
	 * 
	 * @param enabled
	 *            Komponenten auf enable/disable
	 */
	private void selectionChanged(boolean enabled) {
		// enabled is true only for a non-empty selection; false clears and disables the controls
		// and hides the save button.
		saveButton.setEnabled(enabled);
		saveButton.setVisible(enabled);
		genreFavComboBox.setEnabled(enabled);
		languageFavComboBox.setEnabled(enabled);
		// Each getter returns the MetadataValue for one field of the dispatcher's current
		// selection, so setMediaList() must have run before this method.
		changeTextFieldValue(mediaDispatcher.getTitle(), titleTextField,
				enabled);
		changeTextFieldValue(mediaDispatcher.getArtist(), artistTextField,
				enabled);
		changeTextFieldValue(mediaDispatcher.getAlbum(), albumTextField,
				enabled);
		changeTextFieldValue(mediaDispatcher.getAlbumArtist(),
				albumArtistTextField, enabled);
		changeTextFieldValue(mediaDispatcher.getComposer(), composerTextField,
				enabled);
		changeTextFieldValue(mediaDispatcher.getComment(), commentTextField,
				enabled);
		changeTextFieldValue(mediaDispatcher.getYear(), yearTextField, enabled);
		changeTextFieldValue(mediaDispatcher.getReleaseDate(),
				releaseDateTextField, enabled);
		changeTextFieldValue(mediaDispatcher.getTrack(), trackTextField,
				enabled);
		changeTextFieldValue(mediaDispatcher.getTrackTotal(),
				trackTotalTextField, enabled);
		changeTextFieldValue(mediaDispatcher.getDisc(), discTextField, enabled);
		changeTextFieldValue(mediaDispatcher.getDiscTotal(), discTotalTextField, enabled);
		changeComboValue(mediaDispatcher.getMediaKind(), mediaKindComboBox,
				enabled);
		changeComboValue(mediaDispatcher.getCompilation(), compilationComboBox,
				enabled);
		changeTextFieldValue(mediaDispatcher.getStartTimePosition(),
				startTimePositionTextField, enabled);
		changeTextFieldValue(mediaDispatcher.getStopTimePosition(),
				stopTimePositionTextField, enabled);
		// Genre and language go through changeComboValue(), so a null value falls back to index 0,
		// the empty entry.
		changeComboValue(mediaDispatcher.getGenre(), genreComboBox, enabled);
		changeComboValue(mediaDispatcher.getLanguage(), languageComboBox,
				enabled);
		// The spinner holds integers, so its value is set directly from the MetadataValue when
		// that value is not null.
		changeSpinnerValue(mediaDispatcher.getVolumeModification(),
				volumeModificationSpinner, enabled);
		changeComboValue(mediaDispatcher.getSaveTimePosition(),
				saveTimePositionComboBox, enabled);
		changeComboValue(mediaDispatcher.getRandomSkip(),
				skipWhenShufflingComboBox, enabled);
		changeComboValue(mediaDispatcher.getInstrumental(),
				instrumentalComboBox, enabled);
		changeComboValue(mediaDispatcher.getMonitoring(), monitoringComboBox,
				enabled);
		// The rating is handled separately because RatingField is not a combo box, spinner or text
		// field.
		changeRatingValue(mediaDispatcher.getRating(), enabled);
	}

	/**
	 * Aendert Inhalt und Hintergrund des uebergebenen Textfelds
	 * 
	 * @param metadata
	 *            MetadataValue
	 * @param textField
	 *            Textfeld
	 * @param enabled
	 *            Textfeld wird enabled/disabled
	 */
	private void changeTextFieldValue(MetadataValue<String> metadata,
			JTextField textField, boolean enabled) {
		// When enabled, the field is enabled first and its text is set only for a non-null value,
		// so a null value leaves the field's earlier text in place.
		if (enabled) {
			if (textField.isEnabled() == false) {
				textField.setEnabled(true);
			}
			if (metadata.getValue() != null) {
				textField.setText(metadata.getValue());
			}

			// A field that differs across the selection gets the highlight color and the
			// dispatcher's tooltip; otherwise it gets the normal color and an empty tooltip.
			if (metadata.isDifferent()) {
				textField.setBackground(diffColor);
				textField.setToolTipText(metadata.getTooltip());
			} else {
				textField.setBackground(COLORS.COMPONENT.createAWTColor());
				textField.setToolTipText(""); //$NON-NLS-1$
			}

		} else {
			// When disabled, the color is reset and the text cleared before the field is disabled;
			// the tooltip is not changed.
			textField.setBackground(COLORS.COMPONENT.createAWTColor());
			textField.setText(""); //$NON-NLS-1$
			textField.setEnabled(false);
		}
	}

	/**
	 * Aendert Inhalt und Hintergrund der uebergebenen Combobox
	 * 
	 * @param metadata
	 *            MetadataValue
	 * @param comboBox
	 *            Combobox
	 * @param enabled
	 *            Combobox wird enabled/disabled
	 */
	private void changeComboValue(MetadataValue<?> metadata, JComboBox comboBox,
			boolean enabled) {
		if (enabled) {
			if (comboBox.isEnabled() == false) {
				comboBox.setEnabled(true);
			}
			// A null value selects index 0. That is the empty entry for genre and language, the
			// first MediaKind for the kind box, and the first option string for the option boxes.
			if (metadata.getValue() != null) {
				comboBox.setSelectedItem(metadata.getValue());
			} else {
				comboBox.setSelectedIndex(0);
			}

			if (metadata.isDifferent()) {
				// Mixed option values come as "(*)", which the box does not hold; its empty entry
				// stands for them, so saving leaves each medium's value as it is.
				comboBox.setSelectedItem(""); //$NON-NLS-1$
				comboBox.setBackground(diffColor);
				comboBox.setToolTipText(metadata.getTooltip());
			} else {
				comboBox.setBackground(COLORS.COMPONENT.createAWTColor());
				comboBox.setToolTipText(""); //$NON-NLS-1$
			}
		} else {
			// When disabled, the current selection stays; only the color and the enabled state
			// change.
			comboBox.setBackground(COLORS.COMPONENT.createAWTColor());
			comboBox.setEnabled(false);
		}
	}

	/**
	 * Aendert value und Hintergrund des uebergebenen Spinner
	 * 
	 * @param metadata
	 *            MetadataValue
	 * @param spinner
	 *            Spinner
	 * @param enabled
	 *            Spinner wird enabled/disabled
	 */
	private void changeSpinnerValue(MetadataValue<?> metadata, JSpinner spinner,
			boolean enabled) {
		if (enabled) {
			if (spinner.isEnabled() == false) {
				spinner.setEnabled(true);
			}
			// A null value leaves the spinner at its current value.
			if (metadata.getValue() != null) {
				spinner.setValue(metadata.getValue());
			}

			if (metadata.isDifferent()) {
				spinner.setBackground(diffColor);
				spinner.setToolTipText(metadata.getTooltip());
			} else {
				spinner.setBackground(COLORS.COMPONENT.createAWTColor());
				spinner.setToolTipText(""); //$NON-NLS-1$
			}
		} else {
			spinner.setBackground(COLORS.COMPONENT.createAWTColor());
			// Put back to the model's start value 0 before disabling, so the next load begins from
			// 0.
			spinner.setValue(0);
			spinner.setEnabled(false);
		}
	}

	/**
	 * Aendert value und Hintergrund des RatingField
	 * 
	 * @param metadata
	 *            MetadataValue
	 * @param enabled
	 *            RatingField wird enabled/disabled
	 */
	private void changeRatingValue(MetadataValue<Integer> metadata,
			boolean enabled) {
		if (enabled) {
			if (ratingField.isEnabled() == false) {
				ratingField.setEnabled(true);
			}
			// Unlike the text and spinner cases, the rating is set from the value on every call.
			ratingField.setRating(metadata.getValue());
			if (metadata.isDifferent()) {
				ratingField.setBackground(diffColor);
				ratingField.setToolTipText(metadata.getTooltip());
			} else {
				ratingField.setBackground(COLORS.COMPONENT.createAWTColor());
				ratingField.setToolTipText(""); //$NON-NLS-1$
			}
		} else {
			ratingField.setBackground(COLORS.COMPONENT.createAWTColor());
			// Cleared to 0 before disabling.
			ratingField.setRating(0);
			ratingField.setEnabled(false);
		}
	}

	/**
	 * Copies every control back into mediaDispatcher, then saves only the media it returns as
	 * changed. Text is trimmed first, so "  Abc " is stored as "Abc" and a blank field becomes an
	 * empty string.
	 */
	private void save() {
		mediaDispatcher.setTitle(titleTextField.getText().trim());
		mediaDispatcher.setArtist(artistTextField.getText().trim());
		mediaDispatcher.setAlbum(albumTextField.getText().trim());
		mediaDispatcher.setAlbumArtist(albumArtistTextField.getText().trim());
		mediaDispatcher.setComposer(composerTextField.getText().trim());
		mediaDispatcher.setYear(yearTextField.getText().trim());
		mediaDispatcher.setDateOfRecording(releaseDateTextField.getText()
				.trim());
		mediaDispatcher.setComment(commentTextField.getText().trim());
		mediaDispatcher.setRating(ratingField.getRating());
		mediaDispatcher
				.setMediaKind((MediaKind) mediaKindComboBox.getSelectedItem());
		// Option boxes pass their index: 0 or 1 for the two option strings, and 2 for the empty
		// entry that changeComboValue() selects when values differ.
		mediaDispatcher.setCompilation(compilationComboBox.getSelectedIndex());
		mediaDispatcher
				.setRandomSkip(skipWhenShufflingComboBox.getSelectedIndex());
		mediaDispatcher
				.setSaveTimePosition(saveTimePositionComboBox.getSelectedIndex());
		mediaDispatcher.setStartTimePosition(startTimePositionTextField
				.getText().trim());
		mediaDispatcher.setStopTimePosition(stopTimePositionTextField.getText()
				.trim());
		mediaDispatcher.setVolumeModification((Integer) volumeModificationSpinner
				.getValue());
		mediaDispatcher.setTrack(trackTextField.getText().trim());
		mediaDispatcher.setTrackTotal(trackTotalTextField.getText().trim());
		mediaDispatcher.setDisc(discTextField.getText().trim());
		mediaDispatcher.setDiscTotal(discTotalTextField.getText().trim());
		// Index 0 is the empty entry from loadLanguages() and is mapped to null; any other index
		// holds a LanguageType.
		mediaDispatcher
				.setLanguage(languageComboBox.getSelectedIndex() == 0 ? null
						: (LanguageType) languageComboBox.getSelectedItem());
		mediaDispatcher.setGenre(genreComboBox.getSelectedIndex() == 0 ? null
				: (GenreType) genreComboBox.getSelectedItem());
		mediaDispatcher.setInstrumental(instrumentalComboBox.getSelectedIndex());
		mediaDispatcher.setMonitoring(monitoringComboBox.getSelectedIndex());

		// An empty list shows a message popup and returns without calling MediaManager.
		List<Media> changedMediaList = mediaDispatcher.getChangedMedia();
		if (changedMediaList.size() == 0) {
			GUI.showMessagePopup(ResourceBundle.get("0273"));
			return;
		}

		// A MediaDBException is logged and its message shown, and the edited values stay in the
		// controls.
		try {
			MediaManager.save(changedMediaList);
			GUI.showMessagePopup(ResourceBundle.get("0074"));
		} catch (MediaDBException e) {
			LOG.error("can't save changed media: ", e); //$NON-NLS-1$
			GUI.showErrorMessage(e.getMessage());
		}
		
	}

	@Override
	public void receive(EventObject event) {
		// Only selection changes are handled; the cast assumes events of this type are MediaEvent
		// objects.
		if (event.eventType == EventType.MEDIA_SELECTION_CHANGED) {
			MediaEvent mediaEvent = (MediaEvent) event;
			refresh(mediaEvent.mediaList);
		}
	}

	@Override
	public void refresh() {
		// The F3 binding is created on every refresh() call, under the name save, mapped to
		// saveAction and passed along with saveButton.
		GUI.createKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),
				"save", saveButton, saveAction); //$NON-NLS-1$
		// Reloads from MediaManager's current selection through the same path that events take.
		refresh(MediaManager.getSelectedMedia());
	}

	/**
	 * Aehnlich wie receive()
	 * 
	 * @param selectedMediaList
	 *            Liste mit den selektierten Media
	 */
	public void refresh(List<Media> selectedMediaList) {
		// Does nothing while the panel is hidden or when the list is null. An empty list clears
		// and disables the controls, and a non-empty list loads them.
		if (this.isVisible() && selectedMediaList != null) {
			// The list must reach the dispatcher before selectionChanged(), because that method's
			// getters read from it.
			mediaDispatcher.setMediaList(selectedMediaList);
			selectionChanged(selectedMediaList.size() > 0);
		}
	}

	/**
	 * Action fuer den Save-Button ('F3')
	 */
	private class SaveAction extends AbstractAction {
		/**
		 * Same path as the save button's listener, so pressing F3 and clicking the button run the
		 * same save().
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			save();
		}
	}
}
