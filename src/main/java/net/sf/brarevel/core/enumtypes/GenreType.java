/*
 * Maps ID3v1 genre numbers to constants and back, and finds genres by their label. Each constant
 * carries its number, but labels are not stored here: getFirstLabel fetches one from
 * jaudiotagger's genre table on every call, so a label search queries that table once per genre.
 * Lookups by number and by label scan values() in declaration order, which is ascending by number.
 */
package net.sf.brarevel.core.enumtypes;

import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.tag.reference.GenreTypes;

/**
 * The ID3v1 (Winamp) genres with their ids 0..191; the labels come from jaudiotagger's genre
 * table. UNKNOWN (255) stands for no genre.
 */
public enum GenreType {
	/**
	 * Declaration order matters, because values() and every list built here follow it. For 0
	 * through 191 the ordinal equals the number, but UNKNOWN has ordinal 192 and number 255, so
	 * code must store getIntValue and never ordinal().
	 */
	BLUES(0),
	CLASSIC_ROCK(1),
	COUNTRY(2),
	DANCE(3),
	DISCO(4),
	FUNK(5),
	GRUNGE(6),
	HIP_HOP(7),
	JAZZ(8),
	METAL(9),
	NEW_AGE(10),
	OLDIES(11),
	OTHER(12),
	POP(13),
	R_B(14),
	RAP(15),
	REGGAE(16),
	ROCK(17),
	TECHNO(18),
	INDUSTRIAL(19),
	ALTERNATIVE(20),
	SKA(21),
	DEATH_METAL(22),
	PRANKS(23),
	SOUNDTRACK(24),
	EURO_TECHNO(25),
	AMBIENT(26),
	TRIP_HOP(27),
	VOCAL(28),
	JAZZ_FUNK(29),
	FUSION(30),
	TRANCE(31),
	CLASSICAL(32),
	INSTRUMENTAL(33),
	ACID(34),
	HOUSE(35),
	GAME(36),
	SOUND_CLIP(37),
	GOSPEL(38),
	NOISE(39),
	ALTERNROCK(40),
	BASS(41),
	SOUL(42),
	PUNK(43),
	SPACE(44),
	MEDITATIVE(45),
	INSTRUMENTAL_POP(46),
	INSTRUMENTAL_ROCK(47),
	ETHNIC(48),
	GOTHIC(49),
	DARKWAVE(50),
	TECHNO_INDUSTRIAL(51),
	ELECTRONIC(52),
	POP_FOLK(53),
	EURODANCE(54),
	DREAM(55),
	SOUTHERN_ROCK(56),
	COMEDY(57),
	CULT(58),
	GANGSTA(59),
	TOP_40(60),
	CHRISTIAN_RAP(61),
	POP_FUNK(62),
	JUNGLE(63),
	NATIVE_AMERICAN(64),
	CABARET(65),
	NEW_WAVE(66),
	PSYCHADELIC(67),
	RAVE(68),
	SHOWTUNES(69),
	TRAILER(70),
	LO_FI(71),
	TRIBAL(72),
	ACID_PUNK(73),
	ACID_JAZZ(74),
	POLKA(75),
	RETRO(76),
	MUSICAL(77),
	ROCK_ROLL(78),
	HARD_ROCK(79),
	FOLK(80),
	FOLK_ROCK(81),
	NATIONAL_FOLK(82),
	SWING(83),
	FAST_FUSION(84),
	BEBOB(85),
	LATIN(86),
	REVIVAL(87),
	CELTIC(88),
	BLUEGRASS(89),
	AVANTGARDE(90),
	GOTHIC_ROCK(91),
	PROGRESSIVE_ROCK(92),
	PSYCHEDELIC_ROCK(93),
	SYMPHONIC_ROCK(94),
	SLOW_ROCK(95),
	BIG_BAND(96),
	CHORUS(97),
	EASY_LISTENING(98),
	ACOUSTIC(99),
	HUMOUR(100),
	SPEECH(101),
	CHANSON(102),
	OPERA(103),
	CHAMBER_MUSIC(104),
	SONATA(105),
	SYMPHONY(106),
	BOOTY_BASS(107),
	PRIMUS(108),
	PORN_GROOVE(109),
	SATIRE(110),
	SLOW_JAM(111),
	CLUB(112),
	TANGO(113),
	SAMBA(114),
	FOLKLORE(115),
	BALLAD(116),
	POWER_BALLAD(117),
	RHYTHMIC_SOUL(118),
	FREESTYLE(119),
	DUET(120),
	PUNK_ROCK(121),
	DRUM_SOLO(122),
	ACAPELLA(123),
	EURO_HOUSE(124),
	DANCE_HALL(125),
	GOA(126),
	DRUM_BASS(127),
	CLUB_HOUSE(128),
	HARDCORE(129),
	TERROR(130),
	INDIE(131),
	BRITPOP(132),
	NEGERPUNK(133),
	POLSK_PUNK(134),
	BEAT(135),
	CHRISTIAN_GANGSTA_RAP(136),
	HEAVY_METAL(137),
	BLACK_METAL(138),
	CROSSOVER(139),
	CONTEMPORARY_CHRISTIAN(140),
	CHRISTIAN_ROCK(141),
	MERENGUE(142),
	SALSA(143),
	THRASH_METAL(144),
	ANIME(145),
	JPOP(146),
	SYNTHPOP(147),
	ABSTRACT(148),
	ART_ROCK(149),
	BAROQUE(150),
	BHANGRA(151),
	BIG_BEAT(152),
	BREAKBEAT(153),
	CHILLOUT(154),
	DOWNTEMPO(155),
	DUB(156),
	EBM(157),
	ECLECTIC(158),
	ELECTRO(159),
	ELECTROCLASH(160),
	EMO(161),
	EXPERIMENTAL(162),
	GARAGE(163),
	GLOBAL(164),
	IDM(165),
	ILLBIENT(166),
	INDUSTRO_GOTH(167),
	JAM_BAND(168),
	KRAUTROCK(169),
	LEFTFIELD(170),
	LOUNGE(171),
	MATH_ROCK(172),
	NEW_ROMANTIC(173),
	NU_BREAKZ(174),
	POST_PUNK(175),
	POST_ROCK(176),
	PSYTRANCE(177),
	SHOEGAZE(178),
	SPACE_ROCK(179),
	TROP_ROCK(180),
	WORLD_MUSIC(181),
	NEOCLASSICAL(182),
	AUDIOBOOK(183),
	AUDIO_THEATRE(184),
	NEUE_DEUTSCHE_WELLE(185),
	PODCAST(186),
	INDIE_ROCK(187),
	G_FUNK(188),
	DUBSTEP(189),
	GARAGE_ROCK(190),
	PSYBIENT(191),
	UNKNOWN(255);

	/**
	 * Kept apart from the ordinal because UNKNOWN's number, 255, is not its position.
	 */
	private int value;

	private GenreType(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return this.value;
	}

	/**
	 * The label written into the tags and shown to the user; "" for UNKNOWN.
	 */
	public String getFirstLabel() {
		// A missing label comes back as null and is turned into "" here, so getGenreByString can
		// call equalsIgnoreCase on the result without a null check.
		final String label = GenreTypes.getInstanceOf().getValueForId(value);
		return label != null ? label : "";
	}

	/**
	 * An unmatched value gives UNKNOWN.
	 */
	public static final GenreType getGenreTypeByIntValue(int value) {
		// Linear scan over all 193 constants: 17 returns ROCK, while 200, which no constant
		// carries, falls through to UNKNOWN, just as 255 does.
		for (GenreType gt : GenreType.values()) {
			if (gt.getIntValue() == value) return gt;
		}
		return UNKNOWN;
	}

	/**
	 * The genres whose label matches the text, ignoring case; an empty list when none does.
	 */
	public static List<GenreType> getGenreByString(String label) {
		// A new list is built on each call, and it can hold several genres if two ids share a
		// label. A null label matches nothing, since equalsIgnoreCase(null) is false, so it gives
		// an empty list.
		List<GenreType> list = new ArrayList<GenreType>();
		// Searching getAllGenre rather than values() keeps UNKNOWN, whose label is "", out of the
		// result, so a search for the empty string cannot return it.
		for (GenreType gt : getAllGenre()) {
			if (gt.getFirstLabel().equalsIgnoreCase(label)) list.add(gt);
		}
		return list;
	}

	/**
	 * All genres but UNKNOWN.
	 */
	public static List<GenreType> getAllGenre() {
		// Each call returns a fresh, modifiable list of the 192 numbered genres in ascending
		// order, so a caller may sort or change it without affecting other callers.
		List<GenreType> list = new ArrayList<GenreType>();
		for (GenreType gt : GenreType.values()) {
			if (gt != UNKNOWN) list.add(gt);
		}
		return list;
	}
}
