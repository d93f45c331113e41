/*
 * Accepts files whose path matches a pattern. The constructor picks the matcher: a leading "."
 * gives the nested SuffixMatcher over a list of extensions, anything else goes to PatternFactory.
 * It also decides once whether accept must rewrite path separators before matching.
 */
package net.evmeren.frui.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import net.evmeren.frui.Environment;
import net.evmeren.frui.text.Pattern;
import net.evmeren.frui.text.PatternFactory;
import net.evmeren.frui.text.StringMatcher;

/**
 * FindFileFilter
 */
public final class FindFileFilter implements FileFilter {

    // ----------------------------------------------------------------------
    // Variables
    // ----------------------------------------------------------------------
    private final Pattern pattern;
    /**
     * Set when the "path.separator" property is one character that differs from File.separator;
     * accept then replaces each File.separatorChar in the path with that character.
     */
    private final boolean separatorReplace;
    private char fromSep, toSep;

    // ----------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------
    /**
     * Creates a new FindFileFilter object.
     * @param pattern a pattern string
     */
    public FindFileFilter(String pattern) {
        this(pattern, false);
    }

    /**
     * Creates a new FindFileFilter object.
     * A pattern starting with "." is a comma-separated list of suffixes.
     * @param pattern a string
     * @param ignoreCase true if case is ignored, otherwise false
     */
    public FindFileFilter(String pattern, boolean ignoreCase) {
        // ignoreCase applies only to the PatternFactory branch, as suffixes always compare without
        // case. For ".txt,md", the text after the dot goes to a StringMatcher built on "," and its
        // pieces become the suffixes.
        if (pattern.startsWith(".")) {
            StringMatcher matcher = new StringMatcher(",");
            this.pattern = new SuffixMatcher(matcher.split(pattern.substring(1)));            
        } else {
            this.pattern = PatternFactory.create(pattern, ignoreCase);
        }
        String pathSep = Environment.getProperty("path.separator");
        if (pathSep.length() == 1 && !pathSep.equals(File.separator)) {
            fromSep = File.separatorChar;
            toSep = pathSep.charAt(0);
            separatorReplace = true;
        } else {
            separatorReplace = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(final File file) {
        String path = file.getPath();
        if (separatorReplace) {
            path = path.replace(fromSep, toSep);
        }
        // find runs on the whole path, directory part included, not on the file name alone.
        return pattern.find(path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return pattern.pattern();
    }

    private static final class SuffixMatcher implements Pattern {

        private final String[] suffixes;

        public SuffixMatcher(String[] suffixes) {
            // Cloned so that later changes to the caller's array do not alter the filter.
            this.suffixes = suffixes.clone();
        }

        public boolean find(String input) {
            // Only the text after the last dot in the whole path counts: with suffixes txt and md,
            // "dir/a.TXT" matches, but "dir.v1/readme" yields "v1/readme" and does not.
            int i = input.lastIndexOf('.');
            if (i >= 0) {
                String source = input.substring(i + 1);
                for (int j = 0, len = suffixes.length; j < len; j++) {
                    if (source.equalsIgnoreCase(suffixes[j])) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean matches(String input) {
            return find(input);
        }

        public String pattern() {
            return Arrays.asList(suffixes).toString();
        }

        /**
         * A path has only one last dot, so replacing all is the same as replacing the first.
         */
        public String replaceAll(String input, String replacement) {
            return replaceFirst(input, replacement);
        }

        /**
         * The dot goes along with the matched suffix, so "a.txt" with ".bak" gives "a.bak"; the
         * replacement must carry its own dot.
         */
        public String replaceFirst(String input, String replacement) {
            int i = input.lastIndexOf('.');
            if (i >= 0) {
                String source = input.substring(i + 1);
                for (int j = 0, len = suffixes.length; j < len; j++) {
                    if (source.equalsIgnoreCase(suffixes[j])) {
                        return input.substring(0, i) + replacement;
                    }
                }
            }
            return input;
        }

        public String[] split(String input) {
            return new String[] { input };
        }

    }

}
