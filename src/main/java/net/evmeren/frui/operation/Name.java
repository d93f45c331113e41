/*
 * Tests the file's own name, not its path, against a text pattern, honouring case-insensitivity
 * and negation.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.FileInfo;
import net.evmeren.frui.text.Pattern;
import net.evmeren.frui.text.PatternFactory;

/**
 * This Operation checks if each files matches text-pattern.
 */
@SuppressWarnings("unused")
public class Name extends Condition {

    private final Pattern pattern;

    public Name(String expression) {
        this(expression, false);
    }

    public Name(String expression, boolean ignoreCase) {
        super(expression, ignoreCase);
        pattern = PatternFactory.create(expression, ignoreCase);
    }

    public boolean operate(FileInfo fileInfo) throws IOException {
        final File file = fileInfo.getFile();
        // getName drops the directory part, so src/a.txt is tested as a.txt and folder names never
        // match.
        return isNegative != pattern.find(file.getName());
    }

}
