package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.FileInfo;
import net.evmeren.frui.IllegalOperationException;

/**
 * This abstract class is the parent of examining Operation classes such as
 * "read" or "hidden".
 * <p>
 * It is not able to create instance of this class. The getInstance method gets
 * an instance of subclass.
 * 
 */
public abstract class Examine extends Condition {

    /**
     * Returns an instance of Examine.
     * 
     * @param s
     *            operation name
     * @return an instance of Examine
     */
    public static Examine getInstance(String s) {
        // Each attribute accepts its one-letter or full name in any case, e.g. "r" or "Read". Any
        // other name throws IllegalOperationException with code 1 and the original string.
        final String name = s.toUpperCase();
        if (name.equals("D") || name.equals("DIRECTORY")) {
            return new DIRECTORY();
        }
        if (name.equals("F") || name.equals("FILE")) {
            return new FILE();
        }
        if (name.equals("H") || name.equals("HIDDEN")) {
            return new HIDDEN();
        }
        if (name.equals("R") || name.equals("READ")) {
            return new READ();
        }
        if (name.equals("W") || name.equals("WRITE")) {
            return new WRITE();
        }
        throw new IllegalOperationException(IllegalOperationException.EXPRESSION, s);
    }

    /**
     * The attribute test is inverted when isNegative is set.
     */
    public boolean operate(FileInfo fileInfo) throws IOException {
        final File file = fileInfo.getFile();
        return isNegative != examine(file);
    }

    /**
     * Examines an attribute of a file.
     * 
     * @param file
     *            file to check
     * @return true if the file has the attribute
     */
    protected abstract boolean examine(File file);

    // subclasses

    public static final class DIRECTORY extends Examine {

        protected boolean examine(File f) {
            return f.isDirectory();
        }

    }

    public static final class FILE extends Examine {

        protected boolean examine(File f) {
            return f.isFile();
        }

    }

    public static final class HIDDEN extends Examine {

        protected boolean examine(File f) {
            // Hiddenness follows File.isHidden, so it depends on the platform's convention.
            return f.isHidden();
        }

    }

    public static final class READ extends Examine {

        protected boolean examine(File f) {
            // Reflects what this process may read, not a stored attribute.
            return f.canRead();
        }

    }

    public static final class WRITE extends Examine {

        protected boolean examine(File f) {
            // Reflects what this process may write, not a stored attribute.
            return f.canWrite();
        }

    }

}
