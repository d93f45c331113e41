/*
 * Implements Pattern for a literal string, picking a case-sensitive or case-insensitive
 * StringFinder at construction and building matches, replaceAll, replaceFirst and split from its
 * find results. Replacements are inserted literally, without Matcher's $-group handling. Every
 * method reads the same two final fields.
 */
package net.evmeren.frui.text;

import java.util.ArrayList;
import java.util.List;

/**
 * String で Matcher を実装するためのクラス<br>
 * java.util.regex.Pattern クラスのメソッドの一部をエミュレートした
 * <code>find()</code> <code>matches()</code> <code>replaceAll()</code>
 * <code>replaceFirst()</code> <code>split()</code>
 * を実装しているので、実行のオーバーヘッドを抑えつつ特定の条件下では java.util.regex.Pattern
 * クラスと同等の機能が使える。
 */
public final class StringMatcher implements Pattern {

    private final String expression;
    private final StringFinder finder;

    /**
     * コンストラクタ
     *
     * @param string example &quot;abc&quot;
     */
    public StringMatcher(final String string) {
        this(string, false);
    }

    /**
     * コンストラクタ
     *
     * @param expression パターン文字列
     * @param ignoreCase 大文字小文字の無視を行うなら true
     */
    public StringMatcher(final String expression, final boolean ignoreCase) {
        this.expression = expression;
        // An empty expression always takes the case-sensitive finder, since the ignore-case one
        // needs a first character; indexOf on an empty string then reports a match at 0.
        if (ignoreCase && expression.length() > 0)
            finder = new StringIgnoreCaseFinder(expression);
        else
            finder = new StringCaseSensitiveFinder(expression);
    }

    /*
     * (non-Javadoc)
     * @see net.evmeren.frui.text.Pattern#find(java.lang.String)
     */
    public boolean find(final String source) {
        return finder.find(source) >= 0;
    }

    /*
     * (non-Javadoc)
     * @see net.evmeren.frui.text.Pattern#matches(java.lang.String)
     */
    public boolean matches(final String source) {
        // Equal lengths plus a match at position 0 means the whole source equals the expression
        // under the finder's case rule.
        return expression.length() == source.length() && finder.find(source) == 0;
    }

    /*
     * (非 Javadoc)
     * @see net.evmeren.frui.text.Pattern#pattern()
     */
    public String pattern() {
        return expression;
    }

    /*
     * (non-Javadoc)
     * @see net.evmeren.frui.text.Pattern#replaceAll(java.lang.String, java.lang.String)
     */
    public String replaceAll(final String source, final String replacement) {
        final int len = expression.length();
        // An empty source or empty expression returns the source unchanged.
        if (source.length() > 0 && len > 0) {
            int i = finder.find(source);
            if (i == StringFinder.NOT_FOUND)
                return source;
            final StringBuffer buf = new StringBuffer(source);
            // offset between positions in source and in buf after earlier replacements
            int shift = 0;
            // Searching continues in the original source after each match, so matches never
            // overlap and replaced text is never searched again.
            while (i != StringFinder.NOT_FOUND) {
                // Example: source "aXbX", expression "X", replacement "yy"; the first match at 1
                // gives "ayybX" and shift 1, the second at 3 is replaced at 4 to give "ayybyy".
                buf.replace(i + shift, i + shift + len, replacement);
                shift += replacement.length() - len;
                i = finder.find(source, i + len);
            }
            return buf.toString();
        }
        return source;
    }

    /*
     * (non-Javadoc)
     * @see net.evmeren.frui.text.Pattern#replaceFirst(java.lang.String, java.lang.String)
     */
    public String replaceFirst(final String source, final String replacement) {
        // With an empty expression the match is at 0, so the replacement is inserted in front of
        // the source.
        final int i = finder.find(source);
        if (i == StringFinder.NOT_FOUND)
            return source;
        final StringBuffer buf = new StringBuffer(source);
        buf.replace(i, i + expression.length(), replacement);
        return buf.toString();
    }

    /*
     * (non-Javadoc)
     * @see net.evmeren.frui.text.Pattern#split(java.lang.String)
     */
    public String[] split(final String source) {
        final int len = expression.length();
        // An empty expression splits before every character: "ab" gives "", "a", "b".
        if (len <= 0) {
            final int srcLen = source.length();
            final String[] strs1 = new String[srcLen + 1];
            strs1[0] = ""; //$NON-NLS-1$
            for (int j = 0; j < srcLen; j++)
                strs1[j + 1] = String.valueOf(source.charAt(j));
            return strs1;
        }
        int offset = finder.find(source);
        int start = 0;
        final List<String> buf = new ArrayList<String>();
        while (offset != StringFinder.NOT_FOUND) {
            // Only the leading empty piece is kept; empty pieces between adjacent separators are
            // skipped, so "a,,b" split on "," gives "a", "b" and ",a" gives "", "a".
            if (start == 0 || start < offset)
                buf.add(source.substring(start, offset));
            start = offset + len;
            offset = finder.find(source, start);
        }
        // A separator at the very end leaves no trailing empty piece.
        if (start < source.length())
            buf.add(source.substring(start));
        return buf.toArray(new String[buf.size()]);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append('"');
        sb.append(expression);
        sb.append('"');
        // Ignore-case matchers are shown as "abc"i; an empty ignore-case expression shows no
        // suffix, since it uses the case-sensitive finder.
        if (finder instanceof StringIgnoreCaseFinder)
            sb.append('i');
        return sb.toString();
    }

}
