package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.Environment;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.Operation;

/**
 * This abstract class is the parent of print Operation classes that prints
 * target information, each inherited class has printInfo method.
 */
public abstract class Print implements Operation {

    private final boolean useTrimPath;

    private final boolean useReplaceSeparator;

    private final char plainSeparator;

    private final char newSeparator;

    /**
     * Constructor.
     */
    public Print() {
        // Settings are read once per instance, at construction.
        useTrimPath = Environment.getBooleanProperty("path.trim");
        plainSeparator = File.separatorChar;
        final String separator = Environment.getProperty("path.separator");
        // Replacement applies only to a single-character value that differs from the platform
        // separator, e.g. "/" on Windows prints "a\b" as "a/b".
        if (separator.length() == 1 && !separator.equals(File.separator)) {
            newSeparator = separator.charAt(0);
            useReplaceSeparator = true;
        } else {
            newSeparator = plainSeparator;
            useReplaceSeparator = false;
        }
    }

    /**
     * Prints a message string. This is a hook method.
     * 
     * @param message
     *            message string
     */
    public void printMessage(String message) {
        // Messages go to standard error so they do not mix with results on standard output.
        System.err.println(message);
    }

    /**
     * Prints an error message. This is a hook method.
     * 
     * @param message
     *            error message string
     * @param t
     *            the Throwable(Error or Exception)
     */
    public void printError(String message, Throwable t) {
        // The stack trace is added only when the "debug" property is set.
        System.err.println(message);
        if (Environment.getBooleanProperty("debug")) {
            t.printStackTrace();
        }
    }

    /*
     * Pad the int value with left space.
     */
    protected final String padInt(int value) {
        // Right-aligns in a 10-character field, e.g. 42 gives eight spaces then "42".
        final String istr = String.valueOf(value);
        final String spstr = "          ";
        return spstr.substring(istr.length()) + istr;
    }

    /*
     * Pad the long value with left space.
     */
    protected final String padLong(long value) {
        // Right-aligns in a 19-character field, e.g. 1024 gives fifteen spaces then "1024".
        final String lstr = String.valueOf(value);
        final String spstr = "                   ";
        return spstr.substring(lstr.length()) + lstr;
    }

    /**
     * Prints the specified value.
     * <p>
     * If the object is File, the leading "./" is trimmed and the separators
     * are replaced as configured by "path.trim" and "path.separator".
     * <p>
     * otherwise, this method actually call the System.out.print method.
     * 
     * @param x
     *            target object
     */
    protected void print(Object x) {
        if (x instanceof File) {
            final File file = (File) x;
            // Works on a copy of the path's characters, so the File is unchanged.
            final char[] arr = file.getPath().toCharArray();
            int offset = 0;
            int len = arr.length;
            // Only a relative path starting with "." and the separator is trimmed, e.g.
            // "./src/A.java" prints as "src/A.java"; "." alone or "../x" stay as they are.
            if (useTrimPath && !file.isAbsolute() && len >= 2
                    && arr[0] == '.' && arr[1] == plainSeparator) {
                offset = 2;
                len -= 2;
            }
            if (useReplaceSeparator) {
                // Only the printed range is rewritten.
                for (int i = offset; i < offset + len; i++) {
                    if (arr[i] == plainSeparator) {
                        arr[i] = newSeparator;
                    }
                }
            }
            System.out.print(new String(arr, offset, len));
        } else {
            // Other objects print via toString, or "null" for null.
            System.out.print(x);
        }
    }

    /**
     * Just calls System.out.println method.
     * 
     * @see System.out.println()
     */
    protected void println() {
        System.out.println();
    }

    /**
     * Calls print(Object) method and prints the LineSeparator.
     * 
     * @param obj
     *            target object
     */
    protected void println(Object obj) {
        print(obj);
        System.out.println();
    }

    public String toString() {
        return Utilities.getSimpleClassName(getClass());
    }

    /**
     * This template method calls printInfo method after all, then always
     * returns false.
     * <p>
     * Because all actual printing processes are defined at the printInfo,
     * operate method will appear without almost contents.
     * </p>
     * <p>
     * <b>Please not to </b> override this method! You shold write your
     * implementation on the printInfo method.
     * </p>
     * 
     * @param fileInfo
     *            FileInfo of target-file
     * @return false
     */
    public boolean operate(FileInfo fileInfo) throws IOException {
        // Always false, so a print step never counts as a match inside an OrOperation.
        printInfo(fileInfo);
        return false;
    }

    /**
     * Print file-information. Each subclass must override this method.
     * 
     * @param fileInfo
     *            FileInfo of target-file
     */
    protected abstract void printInfo(FileInfo fileInfo) throws IOException;

}
