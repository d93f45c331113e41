package net.evmeren.frui.operation;

import java.io.FileFilter;
import java.io.IOException;

import net.evmeren.frui.FileInfo;
import net.evmeren.frui.io.FindFileFilter;

/**
 * This Operation checks if each files matches text-patterns.
 * <p>
 * It is the specialized Operation for the FindFileFilter.
 */
@SuppressWarnings("unused")
public final class Find extends Condition {

    /**
     * All matching logic lives in FindFileFilter; this class only applies the negation.
     */
    private final FileFilter fileFilter;

    public Find(String expression) {
        this(expression, false);
    }

    public Find(String expression, boolean ignoreCase) {
        super(expression, ignoreCase);
        fileFilter = new FindFileFilter(expression, ignoreCase);
    }

    /**
     * Checks if each files matches a pattern.
     * 
     * @param fileInfo
     *            file-info of target-file
     */
    public boolean operate(FileInfo fileInfo) throws IOException {
        // Tests the File itself, not any LineInfo entries collected earlier.
        return isNegative != fileFilter.accept(fileInfo.getFile());
    }

}
