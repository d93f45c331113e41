/*
 * Holds shared string constants: product names used for version output, the separator placed
 * between message parts, a negation label, and the temporary prefix and suffix; the class cannot
 * be instantiated.
 */
package net.evmeren.frui;

/**
 * Constants
 * 
 */
public final class Constants {
    
    public static final String PRODUCT_NAME = "Frui";
    public static final String PRODUCT_DETAIL_NAME = PRODUCT_NAME + " - search and grep file tool";
    public static final String MESSAGE_SEPARATOR = " : ";
    public static final String LABEL_NOT = "not-";
    public static final String TEMPORARY_PREFIX = PRODUCT_NAME + '.';
    public static final String TEMPORARY_SUFFIX = ".tmp";
    
    private Constants() {
    }
    
}
