/*
 * Pins how patterns are built from user text, how the literal matcher replaces, matches and
 * splits, and which time-range texts are refused.
 */
package net.evmeren.frui.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.evmeren.frui.IllegalOperationException;

/**
 * Rules of the patterns and time ranges that find, grep, replace, move and time rest on.
 */
class TextRulesTest {

    @Test
    void onlyTheWholeSlashFormIsARegex() {
        // Only text that both starts and ends with a slash is a regex: "/abc" is a literal found
        // in "x/abc" but not in "abc", and "//x/" is the regex "/x".
        assertTrue(PatternFactory.create("/a.c/").find("xabcx"));
        assertFalse(PatternFactory.create("/abc").find("abc"));
        assertTrue(PatternFactory.create("/abc").find("x/abc"));
        assertTrue(PatternFactory.create("//x/").find("//x/"));
        assertFalse(PatternFactory.create("/a.c/x").find("ABC"));
        assertTrue(PatternFactory.create("/a.c/x", true).find("ABC"));
        // A regex replacement expands group references, while a literal pattern inserts "$2" as it
        // stands.
        assertEquals("b-a", PatternFactory.create("/(a)-(b)/").replaceAll("a-b", "$2-$1"));
        assertEquals("$2", PatternFactory.create("a-b").replaceAll("a-b", "$2"));
        assertThrows(RuntimeException.class, () -> PatternFactory.create("/(/"));
    }

    @Test
    void literalMatchingRules() {
        StringMatcher m = new StringMatcher("aA", true);
        // Matches do not overlap and run left to right, so "aaa" becomes "b" plus the leftover
        // "a"; matches needs the whole string.
        assertEquals("ba|ba", m.replaceAll("aaa|aAa", "b"));
        assertTrue(m.matches("Aa"));
        assertFalse(m.matches("Aaa"));
        // A leading empty piece is kept, while empty pieces between and after separators are
        // dropped; an empty separator splits "ab" into "", "a", "b".
        assertArrayEquals(new String[] { "", "a", "b" }, new StringMatcher(",").split(",a,,b,"));
        assertArrayEquals(new String[] { "", "a", "b" }, new StringMatcher("").split("ab"));
    }

    @Test
    void timePointsRefuseWhatTheyCannotRead() {
        assertThrows(IllegalOperationException.class, () -> new TimePoints("3w"));
        assertThrows(IllegalOperationException.class, () -> new TimePoints("202001011"));
        // A non-numeric count surfaces as NumberFormatException, not IllegalOperationException.
        assertThrows(NumberFormatException.class, () -> new TimePoints("+xd"));
        assertThrows(IllegalOperationException.class, () -> new TimePoints(2L, 1L));
        // A range opened with "[" and no end reaches to Long.MAX_VALUE and prints with a trailing
        // "-".
        TimePoints open = new TimePoints("[0s");
        assertEquals(Long.MAX_VALUE, open.getEndPoint());
        assertTrue(open.toString().endsWith("-"));
    }

}
