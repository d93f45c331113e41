/*
 * Builds one FindFileFilter per space-separated expression, from the argument or the ignore
 * environment property, and passes a file only when it agrees with every filter. With no
 * expressions there are no filters and every file passes.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.Environment;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.io.FindFileFilter;
import net.evmeren.frui.text.Pattern;
import net.evmeren.frui.text.PatternFactory;

/**
 * This Operation checks if each files matches a pattern.
 */
@SuppressWarnings("unused")
public final class Ignore extends Condition {

    private final FindFileFilter[] filters;

    /**
     * Constructor.
     */
    public Ignore() {
        this(Environment.getProperty("ignore"));
    }

    public Ignore(String options) {
        super(options, false);
        if (options.length() > 0) {
            final String ignoreSeparator = " ";
            final Pattern pattern = PatternFactory
                    .create(ignoreSeparator);
            // Splits on the single space pattern, so "a b" gives two filters.
            final String[] expArray = pattern.split(options);
            filters = new FindFileFilter[expArray.length];
            for (int i = 0; i < expArray.length; i++) {
                filters[i] = new FindFileFilter(expArray[i]);
            }
        } else {
            filters = new FindFileFilter[0];
        }
    }

    public boolean isEnabled() {
        return filters.length > 0;
    }

    public boolean operate(FileInfo fileInfo) throws IOException {
        final File file = fileInfo.getFile();
        for (int i = 0; i < filters.length; i++) {
            FindFileFilter filter = filters[i];
            // Unnegated, any filter rejecting the file makes it fail; negated, any filter
            // accepting it does. Either way the loop stops at the first disagreement.
            if (isNegative != filter.accept(file)) {
                return false;
            }
        }
        return true;
    }

}
