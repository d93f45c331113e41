package net.evmeren.frui.text;

/**
 * PatternException is thrown for invalid patterns.
 * 
 */
public class PatternException extends RuntimeException {

    /**
     * The version related serialized class.
     */
    private static final long serialVersionUID = -4387286442007796104L;

    /** Constructs <tt>PatternException</tt> with no detailed information. */
    public PatternException() {
        // This is unchecked, so callers of PatternFactory need not declare it.
        super();
    }

    /**
     * Constructs <tt>PatternException</tt> with the specified detail message.
     * The error message string s can later be retrieved by the {@link Throwable#getMessage} method
     * of class java.lang.Throwable.
     *
     * @param s the detail message
     */
    public PatternException(final String s) {
        super(s);
    }

    /**
     * Constructs <tt>PatternException</tt> with the specified detail message and cause.
     *
     * @param s the detail message
     * @param e A cause exception
     */
    public PatternException(final String s, final Throwable e) {
        // The underlying failure stays reachable through getCause.
        super(s, e);
    }
}
