package net.evmeren.frui.text;

import java.util.regex.Matcher;

/**
 * Factory of Pattern instances.
 */
public final class PatternFactory {

    /**
     * This is the slash form "/regex/letters". The first regex character may not be '/', so "//x/"
     * is taken literally. Because ".*" is greedy, "/a/b/i" gives regex "a/b" with modifier "i".
     */
    private static final java.util.regex.Pattern SLASH_FORM =
            java.util.regex.Pattern.compile("^/([^/].*)/([A-Za-z]*)$"); //$NON-NLS-1$

    private PatternFactory() { // protect from create instance
    }

    /**
     * 式に応じた Pattern のインスタンスを生成する。
     * <p>式が /正規表現/修飾子 の形式であれば java.util.regex.Pattern を使う PatternMatcher を、
     * それ以外の場合は式をそのまま文字列として検索する StringMatcher を返す。
     * 修飾子には d, i, x, m, s, u を指定できる。
     * 
     * @param expr 式
     * @return Pattern インスタンス
     */
    public static Pattern create(final String expr) {
        return create(expr, false);
    }

    /**
     * 式に応じた Pattern のインスタンスを生成する。
     * <p>式が /正規表現/修飾子 の形式であれば java.util.regex.Pattern を使う PatternMatcher を、
     * それ以外の場合は式をそのまま文字列として検索する StringMatcher を返す。
     * 修飾子には d, i, x, m, s, u を指定できる。
     * <p>ignoreCase が真の場合は、どちらの場合でも大文字小文字を区別しない。
     * 
     * @param expr 式
     * @param ignoreCase 大文字小文字を無視する場合は真
     * @return Pattern インスタンス
     */
    public static Pattern create(final String expr, final boolean ignoreCase) {
        int flags = 0;
        Matcher m = SLASH_FORM.matcher(expr);
        if (m.find()) {
            String ptnstr = m.group(1);
            String opt = m.group(2);
            // Group 2 may match empty, so no modifiers gives an empty string here, not null.
            if (opt != null) {
                if (opt.indexOf('d') >= 0)
                    flags |= java.util.regex.Pattern.UNIX_LINES;
                // ignoreCase forces case-insensitive matching even without an 'i' modifier.
                // Unknown letters are accepted and ignored.
                if (opt.indexOf('i') >= 0 || ignoreCase)
                    flags |= java.util.regex.Pattern.CASE_INSENSITIVE;
                if (opt.indexOf('x') >= 0)
                    flags |= java.util.regex.Pattern.COMMENTS;
                if (opt.indexOf('m') >= 0)
                    flags |= java.util.regex.Pattern.MULTILINE;
                if (opt.indexOf('s') >= 0)
                    flags |= java.util.regex.Pattern.DOTALL;
                if (opt.indexOf('u') >= 0)
                    flags |= java.util.regex.Pattern.UNICODE_CASE;
            }
            // The full expression, slashes included, is kept for pattern(). Replace.toString
            // checks its leading '/'.
            return new PatternMatcher(expr, ptnstr, flags);
        }
        // Anything not in slash form, such as "/abc" with no closing slash, is searched as a
        // literal string.
        return new StringMatcher(expr, ignoreCase);
    }

}
