/*
 * Unchecked exception that carries an int category (PROPERTY, EXPRESSION, IO or RUNTIME) along
 * with its message and optional cause, so callers can tell kinds of failure apart through getType.
 * The constructors store the type as given without checking it.
 */
package net.evmeren.frui;

/**
 * The <i>net.evmeren.frui.IllegalOperationException</i>
 * 
 */
public final class IllegalOperationException extends RuntimeException {
    
    private static final long serialVersionUID = -2470258196305821105L;
    public static final int PROPERTY = 0;
    public static final int EXPRESSION = 1;
    public static final int IO = 2;
    public static final int RUNTIME = 3;
    private final int type;
    
    /**
     * Constructs instance.
     * 
     * @param type
     * @param message
     */
    public IllegalOperationException(int type, String message) {
        super(message);
        this.type = type;
    }
    
    /**
     * Constructs instance.
     * 
     * @param type
     * @param message
     * @param cause
     */
    public IllegalOperationException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
}
