package net.sf.brarevel.io.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import net.sf.brarevel.core.EmmiSettings;

import org.apache.log4j.Logger;

/**
 * resource bundle class.
 */
public final class XmlResourceBundleHelper {

    /** current bundle. */
    private static Properties currentBundle = null;

    /** current language. */
    private static String currentLanguage = "en";

    /** Log4J logger. */
    private static Logger LOG = Logger.getLogger(XmlResourceBundleHelper.class);

    /**
     * private constructor for Manager class.
     */
    private XmlResourceBundleHelper() {
    }

    /**
     * get resource bundle content specifed by key.
     * 
     * @param pvKey
     *            resource key
     * @return resource bundle content
     */
    public static String getResource(final String pvKey) {
        // The bundle is reloaded on first use and again whenever the configured language differs
        // from the last one loaded.
        if (null == XmlResourceBundleHelper.currentBundle
                || !XmlResourceBundleHelper.currentLanguage
                        .equals(EmmiSettings.getConfig().getLanguage())) {
            XmlResourceBundleHelper.readXmlBundle();
        }
        // If loading failed before any property was read, the bundle is empty and every key yields
        // "missing resource".
        return XmlResourceBundleHelper.currentBundle.getProperty(pvKey,
                "missing resource");
    }

    /**
     * get resource bundle content specified by key. Will replace ressource bundle
     * parameters with given parameters.
     * 
     * @param pvKey
     *            resource bundle key
     * @param pvParameters
     *            parameters
     * @return resource bundle string
     */
    public static String getResource(final String pvKey,
            final Object... pvParameters) {
        // The bundle text is looked up first; its placeholders are filled in afterwards.
        final String lvText = getResource(pvKey);
        return messageFormat(lvText, pvParameters);
    }

    /**
     * Replaces all place holders {n} in the message with the paramters. This
     * implementation ignores single- and doubled quotes.
     * 
     * @param pvText
     *            message that contains place holder
     * @param pvParameterList
     *            list with parameters
     * @return String the message with replaced place holders or unchanged if
     *         there are too few arguments
     */
    public static final String messageFormat(final String pvText,
            final Object[] pvParameterList) {

        String lvResult = pvText;

        // regex pattern that takes digits in braces
        final Pattern lvPattern = Pattern.compile("\\{(\\d+)\\}");
        final Matcher lvMatcher = lvPattern.matcher(pvText);

        while (lvMatcher.find()) {
            // The pattern has exactly one group, so this picks out the digits between the braces.
            final String lvPlaceHolderContent = lvMatcher.group(lvMatcher
                    .groupCount());
            int lvParameterIndex = -1;
            try {
                // Digits only are matched, but a number too large for an int still throws; the
                // index then stays -1 and the placeholder is left alone.
                lvParameterIndex = Integer.parseInt(lvPlaceHolderContent);
            } catch (final NumberFormatException e) {
                // number format problem, no parameter
            }

            // Out-of-range indexes are skipped, so "{3}" with two parameters remains literally in
            // the result.
            if (lvParameterIndex >= 0
                    && lvParameterIndex < pvParameterList.length) {
                // String concatenation turns a null parameter into "null", so the text here is
                // never null.
                final String lvReplacetext = "" + pvParameterList[lvParameterIndex];
                if (null != lvReplacetext) {
                    // Every occurrence of the same index is replaced at once, e.g. "{0} and {0}"
                    // with "a" gives "a and a"; quoting keeps "$" and "\" in the parameter
                    // literal.
                    lvResult = lvResult.replaceAll("\\{(" + lvParameterIndex
                            + ")\\}", Matcher.quoteReplacement(lvReplacetext));
                }
            }
        }

        return lvResult;
    } // messageFormat

    /**
     * read resource bundle according to the language property.
     */
    private static synchronized void readXmlBundle() {

        // A new empty bundle is assigned before loading, so when both lookups fail it stays empty
        // rather than null, which keeps getResource from failing.
        XmlResourceBundleHelper.currentBundle = new Properties();
        XMLBundle xml = null;

        // The language is recorded before loading, so a failed load is not retried until the
        // configured language changes.
        XmlResourceBundleHelper.currentLanguage = EmmiSettings.getConfig()
                .getLanguage();

        // The file is looked up on the system class path as "emmi_bundle_<language>.xml".
        InputStream lvInputstream = ClassLoader
                .getSystemResourceAsStream("emmi_bundle_"
                        + XmlResourceBundleHelper.currentLanguage + ".xml");

        if (lvInputstream == null) {
            XmlResourceBundleHelper.LOG.debug("Can't find a ressource bundle for '"
                    + XmlResourceBundleHelper.currentLanguage + "'");
            // An unknown language falls back to the English bundle, while currentLanguage keeps
            // the requested one.
            lvInputstream = ClassLoader
                    .getSystemResourceAsStream("emmi_bundle_en.xml");
        }

        if (lvInputstream == null) {
            XmlResourceBundleHelper.LOG.fatal("Can't open default ressource bundle!");
            return;
        }

        try {
            final JAXBContext jc = JAXBContext.newInstance(XMLBundle.class);
            final Unmarshaller unmarshaller = jc.createUnmarshaller();
            // A parse failure is logged and leaves xml null, so the bundle stays empty.
            xml = (XMLBundle) unmarshaller.unmarshal(lvInputstream);
        } catch (final Exception e) {
            XmlResourceBundleHelper.LOG.error("Can't open ressource bundle for '"
                    + XmlResourceBundleHelper.currentLanguage + "'", e);
        }
        finally {
            // The stream is closed whether or not unmarshalling succeeded.
            if (null != lvInputstream) {
                try {
                    lvInputstream.close();
                } catch (final IOException e) {
                    XmlResourceBundleHelper.LOG.error(e);
                }
            }
        }

        // read resource bundle contents
        if (xml != null) {
            for (final XMLProperty property : xml.getPropertyList()) {
                // If a key appears more than once, the last value wins.
                XmlResourceBundleHelper.currentBundle.put(property.getKey(),
                        property.getValue());
            }
        }
    }
}
