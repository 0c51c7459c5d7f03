/*
 * Loads every IconResource image once into a static map and serves them by key. loadImageResources
 * must run before get, otherwise get returns null. For each resource, a file with the same
 * relative name under the theme directory takes precedence, and the classpath resource is the
 * fallback. Resources that cannot be found or read are logged and left out of the map.
 */
package net.sf.brarevel.gui.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.brarevel.core.EmmiSettings;

import org.apache.log4j.Logger;

public final class IconProvider {

    private static Logger LOG = Logger.getLogger(IconProvider.class);
    /**
     * Filled by loadImageResources; calling it again overwrites existing entries.
     */
    private static final Map<IconResource, BufferedImage> imgResMap = new HashMap<IconResource, BufferedImage>();

    private IconProvider() {
    }

    /**
     * Read all IconResources into a static Map using the format defined by the
     * IconResource enum. Will load the icons from the configured theme
     * directory, if it exists, or refers to the implicit resources as
     * fallback.
     */
    public static void loadImageResources() {
        // The resource filename keeps its forward-slash folder, so a theme must mirror the icons/
        // subfolder under the theme directory.
        String themePath = EmmiSettings.getThemeDir().getAbsolutePath() + File.separatorChar;
        for (IconResource res : IconResource.values()) {
            File themeIconFile = new File(themePath + res.getFilename());
            if (themeIconFile.exists()) {
                try {
                    BufferedImage img = ImageIO.read(themeIconFile);
                    imgResMap.put(res, img);
                    // Skips the classpath fallback. An IOException instead falls through to it. If
                    // ImageIO.read returns null for an unrecognized format, null is stored and the
                    // fallback is still skipped.
                    continue;
                } catch (IOException e) {
                    LOG.error("Can't read theme icon '" + themeIconFile.getAbsolutePath() + "'", e);
                }
            }
            try {
                // The lookup goes through the system class loader.
                InputStream is = ClassLoader.getSystemResourceAsStream(res.getFilename());
                if (is == null) {
                    LOG.fatal("Can't find a ressource for '" + res.getFilename() + "'");
                } else {
                    BufferedImage img = ImageIO.read(is);
                    imgResMap.put(res, img);
                }
            } catch (IOException e) {
                LOG.error("Can't read image resource '" + res.getFilename() + "'", e);
            }
        }
    }

    /**
     * Returns null for any resource that was not loaded.
     */
    public static BufferedImage get(IconResource res) {
        return imgResMap.get(res);
    }

    /**
     * Returns all available app - icons
     */
    public static List<BufferedImage> getAppIcons() {
        // Six entries in ascending size; an icon that failed to load appears as a null element.
        List<BufferedImage> list = new ArrayList<BufferedImage>();
        list.add(get(IconResource.ICON_APP_24));
        list.add(get(IconResource.ICON_APP_32));
        list.add(get(IconResource.ICON_APP_64));
        list.add(get(IconResource.ICON_APP_128));
        list.add(get(IconResource.ICON_APP_256));
        list.add(get(IconResource.ICON_APP_512));
        return list;
    }
}
