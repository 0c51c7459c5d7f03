/*
 * Builds the lyric fetcher list from the configured plugin entries. Each entry names a jar file
 * and a class, which is loaded through its own URLClassLoader and created with its public
 * no-argument constructor. An entry that fails is logged and skipped, so the list holds the
 * plugins that were created, in configuration order, and is empty when none are configured.
 */
package net.sf.brarevel.core.lyric;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.io.config.XMLPlugin;

import org.apache.log4j.Logger;

/**
 * The Class PluginLoader.
 */
public final class PluginLoader {

    /** The Constant LOG. */
    private static Logger LOG = Logger.getLogger(PluginLoader.class);

    /**
     * Instantiates a new plugin loader.
     */
    private PluginLoader() {

    }

    /**
     * Loads configured lyric plugins.
     *
     * @return the plugins
     */
    public static List<LyricFetcher> loadPlugins() {
        final ArrayList<LyricFetcher> resultList = new ArrayList<LyricFetcher>();
        final List<XMLPlugin> pluginList = EmmiSettings.getConfig().getLyricPluginList();

        if (pluginList != null) {
            for (XMLPlugin xml : pluginList) {
                try {
                    // load plugin class from its jar file
                    final URL jarURL = new File(xml.getJarFile()).toURI().toURL();
                    // A separate loader per jar whose parent is the system class loader, so
                    // LyricFetcher resolves to the same interface the cast below expects.
                    final ClassLoader classLoader = new URLClassLoader(new URL[] {jarURL});
                    final Class<?> pluginClass = classLoader.loadClass(xml.getPlugin());
                    final Constructor<?> constructor = pluginClass.getConstructor();
                    // A class that does not implement LyricFetcher throws ClassCastException here;
                    // it is caught below like any other failure.
                    final LyricFetcher plugin = (LyricFetcher) constructor.newInstance();
                    resultList.add(plugin);
                }
                catch (Exception e) {
                    // Only the message is logged, not the stack trace, and loading continues with
                    // the next entry.
                    LOG.error(e.getMessage());
                }
            }
        }

        return resultList;
    }

}
