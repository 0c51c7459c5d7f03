package net.sf.brarevel.gui.view.editor;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.LanguageType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.gui.dialog.validator.DateValidator;
import net.sf.brarevel.gui.dialog.validator.TimeValidator;
import net.sf.brarevel.gui.dialog.validator.YearValidator;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.util.EmmiFormatter;

/**
 * Distributes gui controls to media objects.
 */
public final class MediaDispatcher
{
	// ALL MEDIA OBJECTS ARE HOLDED IN GIVEN MEDIA LIST
	private List<Media> mediaList;

	// MEDIA OBJECTS WITH CHANGED MEDIA PROPERTIES
	private List<Media> changedList;

	/**
	 * Sets data object for their accessor GUI.
	 * 
	 * @param data
	 *          media list
	 */
	public void setMediaList(List<Media> data)
	{
		// The list is kept by reference, so every setter changes the caller's Media objects
		// directly. This must be called before any setter or getter runs.
		mediaList = data;

		// Each new list starts a fresh change record, so changes from an earlier list never show
		// up in getChangedMedia().
		changedList = new ArrayList<Media>();
	}

	/**
	 * Adds media object to changed media list.
	 * 
	 * @param media
	 */
	private void markChangedMedia(Media media)
	{
		// DUPLICATES ARE NOT ALLOWED JUST IN CASE OF CHANGED MEDIA ATTRIBUTES
		if (changedList.contains(media) == false)
		{
			// The list keeps the order in which media were first changed. A medium changed through
			// several fields appears only once.
			changedList.add(media);
		}
	}

	/**
	 * Set title on all media objects.
	 * 
	 * @param text
	 */
	public void setTitle(String text)
	{
		// "(*)" is the text the getters return when the media hold different values. Passing it
		// back means the user left the mixed field alone, so nothing is overwritten. An empty
		// string is not filtered and overwrites every title.
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			// Only media whose value actually differs are updated and marked, so an unchanged
			// field adds nothing to the change list.
			if (text.equals(media.getTitle()) == false)
			{
				media.setTitle(text);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set artist on all media objects.
	 * 
	 * @param text
	 */
	public void setArtist(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			if (text.equals(media.getArtist()) == false)
			{
				media.setArtist(text);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set album on all media objects.
	 * 
	 * @param text
	 */
	public void setAlbum(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			if (text.equals(media.getAlbum()) == false)
			{
				media.setAlbum(text);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set album artist on all media objects.
	 * 
	 * @param text
	 */
	public void setAlbumArtist(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			if (text.equals(media.getAlbumArtist()) == false)
			{
				media.setAlbumArtist(text);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set composer on all media objects.
	 * 
	 * @param text
	 */
	public void setComposer(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			if (text.equals(media.getComposer()) == false)
			{
				media.setComposer(text);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set song number on all media objects.
	 * 
	 * @param text
	 */
	public void setTrack(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		// The initial -1 is never used, because a parse failure returns early.
		int track = -1;
		try
		{
			track = Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			// Text that is not a number, including an empty string, leaves every medium untouched.
			// Negative numbers parse and are applied.
			return;
		}

		for (Media media : mediaList)
		{
			if (track != media.getTrack())
			{
				media.setTrack(track);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set song total on all media objects.
	 * 
	 * @param text
	 */
	public void setTrackTotal(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		int track = -1;
		try
		{
			track = Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			return;
		}

		for (Media media : mediaList)
		{
			if (track != media.getTrackTotal())
			{
				media.setTrackTotal(track);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set disc number on all media objects.
	 * 
	 * @param text
	 */
	public void setDisc(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		int track = -1;
		try
		{
			track = Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			return;
		}

		for (Media media : mediaList)
		{
			if (track != media.getDisc())
			{
				media.setDisc(track);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set disc total on all media objects.
	 * 
	 * @param text
	 */
	public void setDiscTotal(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		int track = -1;
		try
		{
			track = Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			return;
		}

		for (Media media : mediaList)
		{
			if (track != media.getDiscTotal())
			{
				media.setDiscTotal(track);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set year on all media objects.
	 * 
	 * @param text
	 */
	public void setYear(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			// The text is parsed again for each medium, but the result is the same every time.
			int year = YearValidator.createInteger(text);

			if (year != media.getYear())
			{
				media.setYear(year);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set release date on all media objects.
	 * 
	 * @param text
	 */
	public void setDateOfRecording(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			Date date = DateValidator.createDate(text);

			// Null-safe comparison. A null date clears an existing date, and a non-null date
			// replaces a missing or different one.
			if ((date == null && media.getReleaseDate() != null) || (date != null && date.equals(media.getReleaseDate()) == false))
			{
				media.setReleaseDate(date);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set start time position on all media objects.
	 * 
	 * @param text
	 */
	public void setStartTimePosition(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			long pos = TimeValidator.createLong(text);

			if (pos != media.getStartTimePosition())
			{
				media.setStartTimePosition(pos);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set stop time position on all media objects.
	 * 
	 * @param text
	 */
	public void setStopTimePosition(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			long pos = TimeValidator.createLong(text);

			if (pos != media.getStopTimePosition())
			{
				media.setStopTimePosition(pos);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set media kind on all media objects.
	 * 
	 * @param mediaKind
	 *          media kind, NOT_SET is ignored
	 */
	public void setMediaKind(MediaKind mediaKind)
	{
		// NOT_SET is what getMediaKind() returns for mixed kinds, so it means "leave as is".
		if (mediaKind == MediaKind.NOT_SET)
		{
			return;
		}

		for (Media media : mediaList)
		{
			if (mediaKind != media.getMediaKind())
			{
				media.setMediaKind(mediaKind);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Sets volume modification in percent on all media objects.
	 * 
	 * @param value
	 *          volume modification in percent
	 */
	public void setVolumeModification(int value)
	{
		for (Media media : mediaList)
		{
			// The percent is stored as a fraction, e.g. 25 becomes 0.25f and -50 becomes -0.5f.
			// There is no "unchanged" value, so every call is applied.
			float modification = (value / 100.0f);

			if (modification != media.getVolumeModification())
			{
				media.setVolumeModification(modification);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set comment on all media objects.
	 * 
	 * @param text
	 */
	public void setComment(String text)
	{
		if (text == null || "(*)".equals(text))
		{
			// NO VALUE CAN BE DEFINED
			return;
		}

		for (Media media : mediaList)
		{
			if (text.equals(media.getComment()) == false)
			{
				media.setComment(text);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set rating on all media objects.
	 * 
	 * @param rating
	 */
	public void setRating(Integer rating)
	{
		// Null is what getRating() returns for mixed ratings, so it means "leave as is".
		if (rating == null)
		{
			return;
		}

		for (Media media : mediaList)
		{
			if (rating.intValue() != media.getRating())
			{
				media.setRating(rating);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set compilation flag on all media objects.
	 * 
	 * @param selectionIndex
	 */
	public void setCompilation(int selectionIndex)
	{
		if (selectionIndex == 2)
		{
			// INDEX 2 IS THE EMPTY COMBO BOX ENTRY
			return;
		}

		// Index 0 means true. Any other index except 2 means false.
		boolean value = (selectionIndex == 0);
		for (Media media : mediaList)
		{
			if (value != media.isCompilation())
			{
				media.setCompilation(value);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set random skip flag on all media objects.
	 * 
	 * @param selectionIndex
	 */
	public void setRandomSkip(int selectionIndex)
	{
		if (selectionIndex == 2)
		{
			// INDEX 2 IS THE EMPTY COMBO BOX ENTRY
			return;
		}

		boolean value = (selectionIndex == 0);
		for (Media media : mediaList)
		{
			if (value != media.isSkipWhenShuffling())
			{
				media.setSkipWhenShuffling(value);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set uninterruptible album flag on all media objects.
	 * 
	 * @param selectionIndex
	 */
	public void setUninterruptibleAlbum(int selectionIndex)
	{
		if (selectionIndex == 2)
		{
			// INDEX 2 IS THE EMPTY COMBO BOX ENTRY
			return;
		}

		boolean value = (selectionIndex == 0);
		for (Media media : mediaList)
		{
			if (value != media.isGappless())
			{
				media.setGappless(value);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set save time position flag on all media objects.
	 * 
	 * @param selectionIndex
	 */
	public void setSaveTimePosition(int selectionIndex)
	{
		if (selectionIndex == 2)
		{
			// INDEX 2 IS THE EMPTY COMBO BOX ENTRY
			return;
		}

		boolean value = (selectionIndex == 0);
		for (Media media : mediaList)
		{
			if (value != media.isSaveTimePosition())
			{
				media.setSaveTimePosition(value);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set genre on all media objects.
	 * 
	 * @param genre
	 */
	public void setGenre(GenreType genre)
	{
		// With a single medium, null clears the genre. With several media, null stands for the
		// mixed state returned by getGenre().
		if (mediaList.size() > 1 && genre == null)
		{
			// NULL IS ONLY A VALID VALUE WHEN ONE ELEMENT IS EDITED
			return;
		}

		for (Media media : mediaList)
		{
			if (genre != media.getGenre())
			{
				media.setGenre(genre);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set language on all media objects.
	 * 
	 * @param language
	 */
	public void setLanguage(LanguageType language)
	{
		// With a single medium, null clears the language. With several media, null stands for the
		// mixed state returned by getLanguage().
		if (mediaList.size() > 1 && language == null)
		{
			// NULL IS ONLY A VALID VALUE WHEN ONE ELEMENT IS EDITED
			return;
		}

		for (Media media : mediaList)
		{
			if (language != media.getLanguage())
			{
				media.setLanguage(language);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set instrumental flag on all media objects.
	 * 
	 * @param selectionIndex
	 */
	public void setInstrumental(int selectionIndex)
	{
		if (selectionIndex == 2)
		{
			// INDEX 2 IS THE EMPTY COMBO BOX ENTRY
			return;
		}

		boolean value = (selectionIndex == 0);
		for (Media media : mediaList)
		{
			if (value != media.isInstrumental())
			{
				media.setInstrumental(value);

				markChangedMedia(media);
			}
		}
	}

	/**
	 * Set monitoring on all media objects.
	 * 
	 * @param selectionIndex
	 */
	public void setMonitoring(int selectionIndex)
	{
		if (selectionIndex == 2)
		{
			// INDEX 2 IS THE EMPTY COMBO BOX ENTRY
			return;
		}

		boolean value = (selectionIndex == 0);
		for (Media media : mediaList)
		{
			if (value != media.isMonitoring())
			{
				media.setMonitoring(value);

				markChangedMedia(media);
			}
		}
	}

	// -----------------------------------------------------------------------------------
	// MEDIA GETTERS FOLLOWS
	// -----------------------------------------------------------------------------------

	/**
	 * Getter title.
	 */
	public MetadataValue<String> getTitle()
	{
		// SET OF MEDIA TITLES
		Set<String> valueSet = new TreeSet<String>();

		// The first medium's value is the reference, and every later one is compared against it.
		// With an empty list the result is null and not marked different.
		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			if (value == null)
			{
				value = media.getTitle();
			}
			else if (value.equals(media.getTitle()) == false)
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(media.getTitle());
		}

		// The tooltip lists the distinct titles in sorted order, because the TreeSet drops
		// duplicates.
		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, createTooltip(valueSet));
	}

	/**
	 * Getter compilation flag.
	 */
	public MetadataValue<String> getCompilation()
	{
		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			String tmp;

			if (media.isCompilation())
			{
				// The flag is compared through its display label, so the returned value can be
				// shown directly.
				tmp = ResourceBundle.get("0133");
			}
			else
			{
				tmp = ResourceBundle.get("0134");
			}

			if (value == null)
			{
				value = tmp;
			}
			else if (value.equals(tmp) == false)
			{
				// No tooltip is built for flags, so the first mismatch already decides the result.
				equals = false;

				// SECURE CONDITION
				break;
			}
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, "");
	}

	/**
	 * Getter random skip flag.
	 */
	public MetadataValue<String> getRandomSkip()
	{
		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			String tmp;

			if (media.isSkipWhenShuffling())
			{
				tmp = ResourceBundle.get("0133");
			}
			else
			{
				tmp = ResourceBundle.get("0134");
			}

			if (value == null)
			{
				value = tmp;
			}
			else if (value.equals(tmp) == false)
			{
				equals = false;

				// SECURE CONDITION
				break;
			}
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, "");
	}

	/**
	 * Getter uninterruptible album flag.
	 */
	public MetadataValue<String> getUninterruptibleAlbum()
	{
		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			String tmp;

			if (media.isGappless())
			{
				tmp = ResourceBundle.get("0133");
			}
			else
			{
				tmp = ResourceBundle.get("0134");
			}

			if (value == null)
			{
				value = tmp;
			}
			else if (value.equals(tmp) == false)
			{
				equals = false;

				// SECURE CONDITION
				break;
			}
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, "");
	}

	/**
	 * Getter artist.
	 */
	public MetadataValue<String> getArtist()
	{
		// SET OF MEDIA ARTIST
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			if (value == null)
			{
				value = media.getArtist();
			}
			else if (value.equals(media.getArtist()) == false)
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(media.getArtist());
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, createTooltip(valueSet));
	}

	/**
	 * Getter album.
	 */
	public MetadataValue<String> getAlbum()
	{
		// SET OF MEDIA ALBUMS
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			if (value == null)
			{
				value = media.getAlbum();
			}
			else if (value.equals(media.getAlbum()) == false)
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(media.getAlbum());
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, createTooltip(valueSet));
	}

	/**
	 * Getter album artist.
	 */
	public MetadataValue<String> getAlbumArtist()
	{
		// SET OF MEDIA ALBUM ARTISTS
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			if (value == null)
			{
				value = media.getAlbumArtist();
			}
			else if (value.equals(media.getAlbumArtist()) == false)
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(media.getAlbumArtist());
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, createTooltip(valueSet));
	}

	/**
	 * Getter composer.
	 */
	public MetadataValue<String> getComposer()
	{
		// SET OF MEDIA COMPOSER
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			if (value == null)
			{
				value = media.getComposer();
			}
			else if (value.equals(media.getComposer()) == false)
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(media.getComposer());
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, createTooltip(valueSet));
	}

	/**
	 * Getter year.
	 */
	public MetadataValue<String> getYear()
	{
		// SET OF MEDIA YEARS
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		// MIN_VALUE marks "no reference yet" so that the first medium's year is taken.
		int value = Integer.MIN_VALUE;
		for (Media media : mediaList)
		{
			if (value == Integer.MIN_VALUE)
			{
				value = media.getYear();
			}
			else if (value != media.getYear())
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(YearValidator.createText(media.getYear()));
		}

		// Mixed years show "(*)", and the tooltip lists each distinct year as text.
		return new MetadataValue<String>(equals == true ? YearValidator.createText(value) : "(*)", !equals, createTooltip(valueSet));
	}

	/**
	 * Getter release date.
	 */
	public MetadataValue<String> getReleaseDate()
	{
		// SET OF RELEASE DATES
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;
		// Records that at least one medium was already visited. This lets a non-null date that
		// follows a null first date count as a difference.
		boolean filled = false;

		Date value = null;
		for (int i = 0; i < mediaList.size(); i++)
		{
			if (value == null)
			{
				value = mediaList.get(i).getReleaseDate();

				// IF SECOND OR MORE MEDIA OBJECTS HAVE VALUE BUT FIRST HAS NOT
				if (filled == true && value != null)
				{
					equals = false;
				}
			}
			// CATCH ALL DIFFERENT CASES FOR CURRENT AND NEXT MEDIA OBJECT
			// IF CURRENT IS NULL AND NEXT HAS VALUE
			// IF CURRENT HAS VALUE AND NEXT IS NULL
			// IF CURRENT VALUE != NEXT VALUE
			// OR COMBINATION AND VARIATIONS
			else if (mediaList.get(i).getReleaseDate() == null || value.compareTo(mediaList.get(i).getReleaseDate()) != 0)
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(DateValidator.createText(mediaList.get(i).getReleaseDate()));

			// AT LEAST ONE MEDIA OBJECT HAS BEEN PROCESSED
			filled = true;
		}

		// When all media agree, the shared date is shown, which may be null and is turned into
		// text by DateValidator.
		return new MetadataValue<String>(equals == true ? DateValidator.createText(value) : "(*)", !equals, createTooltip(valueSet));
	}

	/**
	 * Getter comment.
	 */
	public MetadataValue<String> getComment()
	{
		// SET OF COMMENTS
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			if (value == null)
			{
				value = media.getComment();
			}
			else if (value.equals(media.getComment()) == false)
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(media.getComment());
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, createTooltip(valueSet));
	}

	/**
	 * Getter volume modification.
	 */
	public MetadataValue<Integer> getVolumeModification()
	{
		boolean equals = true;

		int value = Integer.MIN_VALUE;
		for (Media media : mediaList)
		{
			if (value == Integer.MIN_VALUE)
			{
				// The fraction is turned back into a percent and truncated toward zero, e.g. 0.25f
				// gives 25.
				value = (int) (media.getVolumeModification() * 100.0f);
			}
			else if (value != (int) (media.getVolumeModification() * 100.0f))
			{
				equals = false;

				// SECURE CONDITION
				break;
			}
		}

		// Mixed values report 0 with the different flag set, because an integer has no "(*)" form.
		return new MetadataValue<Integer>(equals == true ? value : 0, !equals, "");
	}

	/**
	 * Getter start time position.
	 */
	public MetadataValue<String> getStartTimePosition()
	{
		boolean equals = true;

		long value = Long.MIN_VALUE;
		for (Media media : mediaList)
		{
			if (value == Long.MIN_VALUE)
			{
				value = media.getStartTimePosition();
			}
			else if (value != media.getStartTimePosition())
			{
				equals = false;

				// SECURE CONDITION
				break;
			}
		}

		return new MetadataValue<String>(equals == true ? TimeValidator.createText(value) : "(*)", !equals, "");
	}

	/**
	 * Getter stop time position.
	 */
	public MetadataValue<String> getStopTimePosition()
	{
		boolean equals = true;

		long value = Long.MIN_VALUE;
		for (Media media : mediaList)
		{
			if (value == Long.MIN_VALUE)
			{
				value = media.getStopTimePosition();
			}
			else if (value != media.getStopTimePosition())
			{
				equals = false;

				// SECURE CONDITION
				break;
			}
		}

		return new MetadataValue<String>(equals == true ? TimeValidator.createText(value) : "(*)", !equals, "");
	}

	/**
	 * Getter save time position flag.
	 */
	public MetadataValue<String> getSaveTimePosition()
	{
		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			String tmp;

			if (media.isSaveTimePosition())
			{
				tmp = ResourceBundle.get("0133");
			}
			else
			{
				tmp = ResourceBundle.get("0134");
			}

			if (value == null)
			{
				value = tmp;
			}
			else if (value.equals(tmp) == false)
			{
				equals = false;

				// SECURE CONDITION
				break;
			}
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, "");
	}

	/**
	 * Getter track number.
	 */
	public MetadataValue<String> getTrack()
	{
		// SET OF TRACK NUMBERS
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		// -1 marks "no reference yet".
		int value = -1;
		for (Media media : mediaList)
		{
			if (value == -1)
			{
				value = media.getTrack();
			}
			else if (value != media.getTrack())
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(EmmiFormatter.fillLeft(media.getTrack() > 0 ? "" + media.getTrack() : "", 2, '0'));
		}

		// The shared value is formatted the same way as the tooltip entries.
		return new MetadataValue<String>(equals == true ? EmmiFormatter.fillLeft(value > 0 ? "" + value : "", 2, '0') : "(*)", !equals,
																createTooltip(valueSet));
	}

	/**
	 * Getter track total.
	 */
	public MetadataValue<String> getTrackTotal()
	{
		// SET OF TRACK TOTALS
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		int value = -1;
		for (Media media : mediaList)
		{
			if (value == -1)
			{
				value = media.getTrackTotal();
			}
			else if (value != media.getTrackTotal())
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(EmmiFormatter.fillLeft(media.getTrackTotal() > 0 ? "" + media.getTrackTotal() : "", 2, '0'));
		}

		return new MetadataValue<String>(equals == true ? EmmiFormatter.fillLeft(value > 0 ? "" + value : "", 2, '0') : "(*)", !equals,
																createTooltip(valueSet));
	}

	/**
	 * Getter disc number.
	 */
	public MetadataValue<String> getDisc()
	{
		// SET OF DISC NUMBERS
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		int value = -1;
		for (Media media : mediaList)
		{
			if (value == -1)
			{
				value = media.getDisc();
			}
			else if (value != media.getDisc())
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(EmmiFormatter.fillLeft(media.getDisc() > 0 ? "" + media.getDisc() : "", 1, '0'));
		}

		return new MetadataValue<String>(equals == true ? EmmiFormatter.fillLeft(value > 0 ? "" + value : "", 1, '0') : "(*)", !equals, createTooltip(valueSet));
	}

	/**
	 * Getter disc total.
	 */
	public MetadataValue<String> getDiscTotal()
	{
		// SET OF DISC TOTALS
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		int value = -1;
		for (Media media : mediaList)
		{
			if (value == -1)
			{
				value = media.getDiscTotal();
			}
			else if (value != media.getDiscTotal())
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(EmmiFormatter.fillLeft(media.getDiscTotal() > 0 ? "" + media.getDiscTotal() : "", 1, '0'));
		}

		return new MetadataValue<String>(equals == true ? EmmiFormatter.fillLeft(value > 0 ? "" + value : "", 1, '0') : "(*)", !equals,
																createTooltip(valueSet));
	}

	/**
	 * Getter language.
	 */
	public MetadataValue<LanguageType> getLanguage()
	{
		// SET OF LANGUAGES
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		LanguageType language = null;
		boolean filled = false;
		for (Media media : mediaList)
		{
			if (filled == false)
			{
				language = media.getLanguage();
				filled = true;
			}
			else if (language != media.getLanguage())
			{
				equals = false;
			}

			// Media without a language add no tooltip entry.
			if (media.getLanguage() != null)
			{
				valueSet.add(media.getLanguage().getLabel());
			}
		}

		if (equals == false)
		{
			// Null tells the caller the languages are mixed, together with the different flag.
			language = null;
		}

		return new MetadataValue<LanguageType>(language, !equals, createTooltip(valueSet));
	}

	/**
	 * Getter genre.
	 */
	public MetadataValue<GenreType> getGenre()
	{
		// SET OF GENRES
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		GenreType genre = null;
		boolean filled = false;
		for (Media media : mediaList)
		{
			if (filled == false)
			{
				genre = media.getGenre();
				filled = true;
			}
			else if (genre != media.getGenre())
			{
				equals = false;
			}

			if (media.getGenre() != null)
			{
				valueSet.add(media.getGenre().getFirstLabel());
			}
		}

		if (equals == false)
		{
			// Null tells the caller the genres are mixed, together with the different flag.
			genre = null;
		}

		return new MetadataValue<GenreType>(genre, !equals, createTooltip(valueSet));
	}

	/**
	 * Getter media kind
	 */
	public MetadataValue<MediaKind> getMediaKind()
	{
		// SET OF MEDIA TYPES
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		MediaKind mediaKind = null;
		for (Media media : mediaList)
		{
			// ALL MEDIA OBJECTS HAVE A MEDIA TYPE
			if (mediaKind == null)
			{
				mediaKind = media.getMediaKind();
			}
			else if (mediaKind != media.getMediaKind())
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add(media.getMediaKind().getLabel());
		}

		if (equals == true)
		{
			return new MetadataValue<MediaKind>(mediaKind, false, createTooltip(valueSet));
		}
		else
		{
			// NOT_SET stands for mixed kinds. setMediaKind() ignores it when it is passed back.
			return new MetadataValue<MediaKind>(MediaKind.NOT_SET, true, createTooltip(valueSet));
		}
	}

	/**
	 * Getter rating.
	 */
	public MetadataValue<Integer> getRating()
	{
		// SET OF RATINGS
		Set<String> valueSet = new TreeSet<String>();

		boolean equals = true;

		Integer rating = null;
		for (Media media : mediaList)
		{
			if (rating == null)
			{
				rating = media.getRating();
			}
			else if (rating.intValue() != media.getRating())
			{
				equals = false;
			}

			// INSERT CURRENT VALUE IN THE MEDIA SET
			valueSet.add("" + media.getRating());
		}

		if (equals == true)
		{
			return new MetadataValue<Integer>(rating, false, createTooltip(valueSet));
		}
		else
		{
			// Null stands for mixed ratings. setRating() ignores it when it is passed back.
			return new MetadataValue<Integer>(null, true, createTooltip(valueSet));
		}
	}

	/**
	 * Getter monitoring.
	 */
	public MetadataValue<String> getMonitoring()
	{
		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			String tmp;

			if (media.isMonitoring())
			{
				tmp = ResourceBundle.get("0133");
			}
			else
			{
				tmp = ResourceBundle.get("0134");
			}

			if (value == null)
			{
				value = tmp;
			}
			else if (value.equals(tmp) == false)
			{
				equals = false;

				// SECURE CONDITION
				break;
			}
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, "");
	}

	/**
	 * Getter instrumental.
	 */
	public MetadataValue<String> getInstrumental()
	{
		boolean equals = true;

		String value = null;
		for (Media media : mediaList)
		{
			String tmp;

			if (media.isInstrumental())
			{
				tmp = ResourceBundle.get("0133");
			}
			else
			{
				tmp = ResourceBundle.get("0134");
			}

			if (value == null)
			{
				value = tmp;
			}
			else if (value.equals(tmp) == false)
			{
				equals = false;

				// SECURE CONDITION
				break;
			}
		}

		return new MetadataValue<String>(equals == true ? value : "(*)", !equals, "");
	}

	/**
	 * Getter changed media list.
	 */
	public List<Media> getChangedMedia()
	{
		// The live list is returned, so the caller sees later changes and can modify it.
		return changedList;
	}

	/**
	 * Creates a tooltip for the given media set.
	 * 
	 * @param set
	 * @return html tooltip text
	 */
	private String createTooltip(Set<String> set)
	{
		StringBuilder builder = new StringBuilder();
		Iterator<String> iterator = set.iterator();

		// FOR MAX 10 VALUES
		builder.append("<html>");
		// At most 10 values are listed, in the set's sorted order.
		for (int i = 0; iterator.hasNext() == true && i < 10; i++)
		{
			String value = iterator.next();

			// Blank or null values get a resource label instead of an empty line.
			if (value == null || value.trim().length() == 0)
			{
				builder.append(ResourceBundle.get("0251"));
			}
			else
			{
				builder.append(value);
			}

			builder.append("<br>");
		}
		builder.append("</html>");
		// The count of hidden values is appended after the closing tag, e.g. 13 values show 10
		// lines plus the number 3.
		if (set.size() > 10)
		{
			builder.append(ResourceBundle.get("0252", Integer.valueOf(set.size() - 10)));
		}

		return builder.toString();
	}
}
