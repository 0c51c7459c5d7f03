/*
 * Enumerates the images the GUI uses, each with a relative path. IconProvider uses that path both
 * as a classpath resource name and as a file path under the theme directory.
 */
package net.sf.brarevel.gui.image;

public enum IconResource {

    STATIC_PL("icons/static_pl.png"),
    DYNAMIC_PL("icons/dynamic_pl.png"),
    MONITORING("icons/monitoring.png"),
    VIEW("icons/view.png"),
    FORWARD("icons/control_forward.png"),
    PREVIOUS("icons/control_previous.png"),
    PLAY("icons/control_play.png"),
    PAUSE("icons/control_pause.png"),
    STOP("icons/control_stop.png"),
    VOLUME("icons/volume.png"),
    SEARCH("icons/search.png"),
    SAVE("icons/save.png"),
    PLAYING("icons/vlc.png"),
    REPEAT("icons/mode_repeat.png"),
    SHUFFLE("icons/mode_shuffle.png"), // DEFAULT - COVER
    /**
     * These defaults are what ArtworkRegistry returns when no cover decodes: the table one for the
     * TABLE type, the view one for every other type.
     */
    DEFAULT_COVER_VIEW("icons/default_cover_view.png"),
    DEFAULT_COVER_TABLE("icons/default_cover_table.png"),
    VALIDATION_ERROR("icons/validation_error.png"),
    TABLE_ERROR("icons/table_error.png"),
    TABLE_INFO("icons/table_info.png"),
    STAR_FULL("icons/star_full.png"),
    STAR_HALF("icons/star_half.png"),
    STAR_EMPTY("icons/star_empty.png"), // APP - ICONS
    /**
     * These six are the ones IconProvider.getAppIcons returns, in this order.
     */
    ICON_APP_24("icons/app_24.png"),
    ICON_APP_32("icons/app_32.png"),
    ICON_APP_64("icons/app_64.png"),
    ICON_APP_128("icons/app_128.png"),
    ICON_APP_256("icons/app_256.png"),
    ICON_APP_512("icons/app_512.png");
    /**
     * Relative path with forward slashes, returned unchanged by getFilename.
     */
    private final String file;

    IconResource(String file) {
        this.file = file;
    }

    public String getFilename() {
        return file;
    }
}
