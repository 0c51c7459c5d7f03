package net.sf.brarevel.io.resource;

/**
 * fixed resource bundle interface for default language.
 */
public final class ResourceBundle {

    /**
     * private constructor for helper class.
     */
    private ResourceBundle() {
    }

    /**
     * get warning text.
     * @param pvMsgId message identifier
     * @return text
     */
    public static String get(final String pvMsgId) {
        // Lookup goes through the helper, which reloads the bundle whenever the configured
        // language has changed; an unknown key yields the text "missing resource".
        return XmlResourceBundleHelper.getResource(pvMsgId);
    }

    /**
     * get warning text with additional parameters.
     * @param pvMsgId message identifier
     * @param pvParams additional parameters as string
     * @return text
     */
    public static String get(final String pvMsgId, final Object... pvParams) {
        // Parameters replace {n} placeholders by index; placeholders without a matching parameter
        // stay in the text unchanged.
        return XmlResourceBundleHelper.getResource(pvMsgId, pvParams);
    }
}
