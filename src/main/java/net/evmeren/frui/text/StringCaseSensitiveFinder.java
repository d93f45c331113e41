/*
 * Literal, case-sensitive search that delegates directly to String.indexOf.
 */
package net.evmeren.frui.text;

/**
 * 大文字小文字の区別に対応した文字列検索クラス
 */
final class StringCaseSensitiveFinder implements StringFinder {

    private final String string;

    public StringCaseSensitiveFinder(final String string) {
        this.string = string;
    }

    /* (non-Javadoc) @see net.evmeren.frui.text.StringFinder#find(java.lang.String) */
    public int find(final String base) {
        return base.indexOf(string);
    }

    /* (non-Javadoc) @see net.evmeren.frui.text.StringFinder#find(java.lang.String, int) */
    public int find(final String base, final int fromIndex) {
        // As with String.indexOf, a negative fromIndex acts as 0 and an index past the end yields
        // -1.
        return base.indexOf(string, fromIndex);
    }

}
