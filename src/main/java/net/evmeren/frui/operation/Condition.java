/*
 * Base for true/false operations: holds the negation flag that subclasses such as Name compare
 * with their match, so setting or reversing it inverts the test, and builds a readable label from
 * it.
 */
package net.evmeren.frui.operation;

import net.evmeren.frui.Constants;
import net.evmeren.frui.Operation;

/**
 * This abstract class is the parent of Operation classes.
 * 
 */
public abstract class Condition implements Operation {

    protected boolean isNegative;

    private final String conditionExpression;

    private final boolean isIgnoreCase;

    /**
     * Constructor.
     */
    public Condition() {
        this("", false);
    }

    /**
     * Constructor.
     * 
     * @param options
     *            condition expression
     * @param ignoreCase
     *            true if case is ignored
     */
    protected Condition(String options, boolean ignoreCase) {
        super();
        this.conditionExpression = options;
        this.isIgnoreCase = ignoreCase;
    }

    public void setNegative(boolean negative) {
        this.isNegative = negative;
    }

    /**
     * Flips the flag in place and returns this, so calling it twice restores the original test.
     */
    public Condition reverse() {
        isNegative = !isNegative;
        return this;
    }

    /**
     * Example: a negated, case-ignoring Name with expression abc gives LABEL_NOT then iName(abc);
     * an empty expression drops the parentheses.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        if (isNegative) {
            sb.append(Constants.LABEL_NOT);
        }
        if (isIgnoreCase) {
            sb.append('i');
        }
        sb.append(Utilities.getSimpleClassName(getClass()));
        if (conditionExpression.length() > 0) {
            sb.append('(').append(conditionExpression).append(')');
        }
        return sb.toString();
    }

}
