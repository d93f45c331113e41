package net.evmeren.frui;

/**
 * Environment Class.
 * 
 * <p>
 * This class gets system properties prefixed with the package name.
 * </p>
 * 
 */
public final class Environment {

    /**
     * Keys are qualified with this package name, so key "debug" reads "net.evmeren.frui.debug".
     */
    private static final String PROPERTY_PREFIX = Application.class.getPackage().getName();

    private Environment() {
    }

    public static String getProperty(String key) {
        // An unset property yields "" rather than null.
        return System.getProperty(getFullName(key), "");
    }

    public static boolean getBooleanProperty(String key) {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        return Boolean.getBoolean(getFullName(key));
    }

    private static String getFullName(String key) {
        return PROPERTY_PREFIX + '.' + key;
    }

}
