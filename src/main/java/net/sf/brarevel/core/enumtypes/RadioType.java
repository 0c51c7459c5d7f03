package net.sf.brarevel.core.enumtypes;

/**
 * The Class RadioType.
 */
public enum RadioType {
    
    /** The DELTA. */
    DELTA("Delta Radio", "http://stream.hoerradar.de/deltaradio128", GenreType.ALTERNATIVE, "Klingt anders!"),
    
    /** The FFN. */
    FFN("FFN", "http://ads.radioffn.c.nmdn.net/ps-radioffn/livestream.mp3", GenreType.POP, "Der beste Mix für Niedersachsen."),
    
    /** The MDR_JUMP. */
    MDR_JUMP("MDR Jump", "http://c22033-l.i.core.cdn.streamfarm.net/22004mdrjump/live/3087mdr_jump/live_de_128.mp3", GenreType.POP, "Pop-Radio des Mitteldeutschen Rundfunks für junge Erwachsene in Sachsen, Sachsen-Anhalt und Thüringen"),
    
    /** The NJOY. */
    NJOY("NJOY", "http://ndrstream.ic.llnwd.net/stream/ndrstream_n-joy_hi_mp3", GenreType.TOP_40, "NJOY the Music!"),
    
    /** The NDR1. */
    NDR1("NDR1 - Welle Nord", "http://ndrstream.ic.llnwd.net/stream/ndrstream_ndr1wellenord_hi_mp3", GenreType.OLDIES, "Aktuelle Informationen aus Schleswig-Holstein, viel Service, Sport und dazu die meiste Musik mit der größten Vielfalt."),
    
    /** The NDR2. */
    NDR2("NDR2", "http://ndrstream.ic.llnwd.net/stream/ndrstream_ndr2_hi_mp3", GenreType.POP, "Der Sound der 80er und die beste Musik von heute"),
    
    /** The RTL890. */
    RTL890("89.0 RTL", "http://80.237.158.40/890rtl-128.mp3", GenreType.TOP_40, "Die besten Hits von heute!"),
    
    /** The RSH. */
    RSH("RSH", "http://stream.hoerradar.de/rsh128", GenreType.POP, "Radio Schleswig-Holstein");

    /** The name. */
    private final String name;
    
    /** The url. */
    private final String url;
    
    /** The genre. */
    private final GenreType genre;
    
    /** The comment. */
    private final String comment;

    /**
     * Creates a new RadioType object.
     *
     * @param name the name
     * @param url the url
     * @param genre the genre
     * @param comment the comment
     */
    RadioType(String name, String url, GenreType genre, String comment) {
        // All four values are fixed when the constant is created and the fields are final, so each
        // station's data cannot change at run time.
        this.name = name;
        this.url = url;
        this.genre = genre;
        this.comment = comment;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    public String getUrl() {
        // The stream address is returned exactly as written in the constant, without any check.
        return url;
    }

    /**
     * Gets the genre.
     *
     * @return the genre
     */
    public GenreType getGenre() {
        // Several stations can share one genre; four constants here use POP.
        return genre;
    }

    /**
     * Gets the comment.
     *
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        // The display name, not the constant name, is what appears wherever a station is shown
        // through toString, so renaming a constant leaves the visible label unchanged.
        return name;
    }

}
