/*
 * Literal case-insensitive search: it scans start positions, compares upper-cased first characters
 * as a quick filter, and confirms a candidate with equalsIgnoreCase on the slice of equal length.
 */
package net.evmeren.frui.text;

/**
 * 大文字小文字を区別しない文字列検索クラス
 */
final class StringIgnoreCaseFinder implements StringFinder {

    private final String string;
    private final char initial;
    private final int length;

    public StringIgnoreCaseFinder(final String string) {
        this.string = string;
        // Reads the first character, so the string must be non-empty; StringMatcher only builds
        // this finder for non-empty expressions.
        this.initial = Character.toUpperCase(string.charAt(0));
        this.length = string.length();
    }

    /*
     * (非 Javadoc)
     * @see net.evmeren.frui.text.StringFinder#find(java.lang.String)
     */
    public int find(final String base) {
        return find(base, 0);
    }

    /*
     * (非 Javadoc)
     * @see net.evmeren.frui.text.StringFinder#find(java.lang.String, int)
     */
    public int find(final String base, final int fromIndex) {
        final int baseLength = base.length();
        // Nothing can match when the search starts at or past the end or the needle is longer than
        // the text.
        if (baseLength > fromIndex && baseLength >= length) {
            // n is one past the last start where the whole needle fits; base length 5 and needle
            // length 2 give starts 0 to 3.
            for (int i = fromIndex, n = baseLength - length + 1; i < n; i++) {
                if (Character.toUpperCase(base.charAt(i)) == initial) {
                    if (base.substring(i, i + length).equalsIgnoreCase(string))
                        return i;
                }
            }
        }
        return NOT_FOUND;
    }

}
