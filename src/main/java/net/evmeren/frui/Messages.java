/*
 * Looks up localized text in one resource bundle that is loaded when the class initializes. A
 * missing key gives the key wrapped in exclamation marks, such as "!usage.title!".
 */
package net.evmeren.frui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages.
 * 
 */
public final class Messages {

    private static final String BUNDLE_NAME = "net.evmeren.frui.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

}
