/*
 * A list of Operations that is itself an Operation: operate asks each member in order and succeeds
 * as soon as one does, then applies its own negation flag to the combined result. toString joins
 * the members with or inside parentheses.
 */
package net.evmeren.frui.operation;

import java.io.IOException;
import java.util.ArrayList;

import net.evmeren.frui.Constants;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.Operation;

/**
 * This composite Operation contains some Operations, and will be true if any
 * Operation is true, in opposite, it will be false if all operations are false.
 */
@SuppressWarnings("unused")
public final class OrOperation extends ArrayList implements Operation {

    private static final long serialVersionUID = -1655525523048143859L;

    private boolean isNegative;

    public OrOperation(boolean isNegative) {
        super();
        this.isNegative = isNegative;
    }

    public void setNegative(boolean isNegative) {
        this.isNegative = isNegative;
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        if (isNegative) {
            sb.append(Constants.LABEL_NOT);
        }
        sb.append("( ");
        int size = size();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                sb.append(" or ");
            }
            sb.append(get(i));
        }
        sb.append(" )");
        return sb.toString();
    }

    public boolean operate(FileInfo fileInfo) throws IOException {
        // An empty list leaves flag false, so it returns true only when negated.
        boolean flag = false;
        int size = size();
        for (int i = 0; i < size; i++) {
            final Operation operation = (Operation) get(i);
            if (operation.operate(fileInfo)) {
                flag = true;
                // Later members are not run, which matters for members with side effects such as
                // Grep storing lines or print operations.
                break;
            }
        }
        return isNegative != flag;
    }

}
