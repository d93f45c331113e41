/*
 * Adapts java.util.regex.Pattern to the program's Pattern interface. It keeps two forms of the
 * expression: the full text the user wrote, returned by pattern(), and the compiled regex built
 * from the extracted body and flags, used for every match, replace and split.
 */
package net.evmeren.frui.text;

/**
 * java.util.regex.Pattern を使う正規表現マッチャ
 */
final class PatternMatcher implements Pattern {

    private final String expression;

    private final java.util.regex.Pattern pattern;

    public PatternMatcher(final String expression,
            final String jdkRegex,
            final int flags) {
        this.expression = expression;
        // Compilation happens once, here; an invalid regex throws PatternSyntaxException at
        // construction rather than at match time.
        this.pattern = java.util.regex.Pattern.compile(jdkRegex, flags);
    }

    /* (non-Javadoc) @see net.evmeren.frui.text.Pattern#matches(java.lang.String) */
    public boolean matches(final String source) {
        return pattern.matcher(source).matches();
    }

    /* (non-Javadoc) @see net.evmeren.frui.text.Pattern#find(java.lang.String) */
    public boolean find(final String source) {
        return pattern.matcher(source).find();
    }

    /* (non-Javadoc) @see net.evmeren.frui.text.Pattern#replaceAll(java.lang.String, java.lang.String) */
    public String replaceAll(final String source, final String replacement) {
        // Replacement text follows Matcher rules, so "$1" inserts group 1 and a backslash escapes
        // the next character.
        return pattern.matcher(source).replaceAll(replacement);
    }

    /* (non-Javadoc) @see net.evmeren.frui.text.Pattern#replaceFirst(java.lang.String, java.lang.String) */
    public String replaceFirst(final String source, final String replacement) {
        return pattern.matcher(source).replaceFirst(replacement);
    }

    /* (non-Javadoc) @see net.evmeren.frui.text.Pattern#split(java.lang.String) */
    public String[] split(final String source) {
        return pattern.split(source);
    }

    /* (non-Javadoc) @see net.evmeren.frui.text.Pattern#pattern() */
    public String pattern() {
        // Returns the original text such as "/ab+/i", not the compiled body "ab+", which is what
        // Replace.toString tests for a leading "/".
        return expression;
    }

}
