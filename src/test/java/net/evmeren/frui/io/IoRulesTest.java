/*
 * Pins the io rules that the size, grep, replace, move and copy jobs rest on: size strings with
 * unit suffixes, line reading that reports each separator, move and copy that refuse an existing
 * target unless told to overwrite, FIFO windows and equality, binary sniffing, and Japanese
 * charset detection. Each test builds its own inputs from strings, byte arrays or a temporary
 * directory. In the move and copy test the steps depend on their order, because each step leaves
 * files behind for the next.
 */
package net.evmeren.frui.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules of the io part that the size, grep, replace, move and copy jobs rest on.
 */
class IoRulesTest {

    @Test
    void fileSizeFractionsAndRefusals() {
        // Unit suffixes scale differently: "1.5MB" is 1.5 × 1024 × 1024 = 1572864, "1.5k" is 1.5 ×
        // 1000 = 1500, and "1.5b" is 1.5 × 512 = 768.
        assertEquals(1572864L, FileSize.toLong("1.5MB"));
        assertEquals(1500L, FileSize.toLong("1.5k"));
        assertEquals(768L, FileSize.toLong("1.5b"));
        // A zero fraction is accepted for a plain count, while "2.5" below is refused because it
        // would leave half a unit.
        assertEquals(2L, FileSize.toLong("2.00"));
        assertEquals(5L * 1024 * 1024 * 1024 * 1024, FileSize.toLong("5TB"));
        assertThrows(IllegalArgumentException.class, () -> FileSize.toLong("2.5"));
        assertThrows(IllegalArgumentException.class, () -> FileSize.toLong("1.2.3"));
        assertThrows(IllegalArgumentException.class, () -> FileSize.toLong("10Q"));
        assertThrows(IllegalArgumentException.class, () -> FileSize.toLong("K10"));
        // 99 yottabytes is far beyond Long.MAX_VALUE, so it must be refused rather than returned
        // as some other number.
        assertThrows(IllegalArgumentException.class, () -> FileSize.toLong("99YB"));
    }

    @Test
    void lineReaderKeepsEachSeparatorAndCountsLines() throws IOException {
        String x = "x".repeat(1023);
        // In "b\n\rc" the \n ends "b" and the \r after it ends an empty line, so \n\r is never
        // read as one separator, whereas \r\n is.
        LineReader r = new LineReader(new StringReader("a\rb\n\rc\r\n" + x + "\ry\r"));
        String[][] expected = { { "a", "\r" }, { "b", "\n" }, { "", "\r" }, { "c", "\r\n" }, { x, "\r" },
                { "y", "\r" } };
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], r.readLine());
            assertEquals(expected[i][1], r.getLineSeparator());
            // The line number counts the lines returned so far, so it is 1 after the first line.
            assertEquals(i + 1, r.getLineNumber());
        }
        assertNull(r.readLine());
        r = new LineReader(new StringReader("a\rb\nc"));
        while (r.read() >= 0) {
        }
        // Reading char by char still counts lines: "a\rb\nc" has two separators, so the count is 2
        // even though "c" has none.
        assertEquals(2, r.getLineNumber());
        r = new LineReader(new StringReader("last"));
        assertEquals("last", r.readLine());
        // A last line with no separator reports an empty separator.
        assertEquals("", r.getLineSeparator());
        r.close();
        assertThrows(IOException.class, r::readLine);
    }

    @Test
    void moveAndCopyRefuseAnExistingTarget(@TempDir Path tmp) throws IOException {
        // Both files exist, so a move or copy with overwrite false must throw.
        File a = Files.write(tmp.resolve("a"), "a".getBytes()).toFile();
        File b = Files.write(tmp.resolve("b"), "b".getBytes()).toFile();
        assertThrows(IOException.class, () -> IOUtilities.move(a, b, false));
        assertThrows(IOException.class, () -> IOUtilities.copy(a, b, false));
        assertTrue(a.setLastModified(1000000000000L));
        IOUtilities.copy(a, b, true);
        // A copy with overwrite true must carry the source's modification time to the target.
        assertEquals(1000000000000L, b.lastModified());
        File c = new File(tmp.toFile(), "new/dir/c");
        // The move must succeed even though new/dir does not exist yet, and it removes the source.
        assertTrue(IOUtilities.move(b, c, false));
        assertFalse(b.exists());
        // This overwriting move also removes a, which is why the copy below has no source to open.
        assertTrue(IOUtilities.move(a, c, true));
        assertEquals("a", new String(Files.readAllBytes(c.toPath())));
        // A source that cannot be opened leaves the target as it was.
        assertThrows(IOException.class, () -> IOUtilities.copy(a, c, true));
        assertEquals("a", new String(Files.readAllBytes(c.toPath())));
    }

    @Test
    void fifoTakesAnExclusiveEndAndComparesLiveCharactersOnly() {
        CharSequenceFIFO small = new CharSequenceFIFO(4);
        small.add("abc");
        assertEquals("bc", small.subSequence(1, 3));
        // The end index is exclusive and must stay within the three live chars, so an end of 4
        // throws even though the capacity is 4.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> small.subSequence(0, 4));
        CharSequenceFIFO large = new CharSequenceFIFO(64);
        large.add("xabc");
        large.draw(1);
        // Both hold "abc" as live chars, so equality and hashCode must ignore capacity and the
        // drawn "x", in both directions.
        assertEquals(small, large);
        assertEquals(large, small);
        assertEquals(small.hashCode(), large.hashCode());
    }

    @Test
    void binaryMeansAControlCharacterBesidesTabAndLineBreaks() throws IOException {
        // Tab, CR and LF are not binary, an empty stream is not binary, and a form feed is.
        assertFalse(IOUtilities.isBinary(new ByteArrayInputStream("a\tb\r\nc\n".getBytes())));
        assertFalse(IOUtilities.isBinary(new ByteArrayInputStream(new byte[0])));
        assertTrue(IOUtilities.isBinary(new ByteArrayInputStream("page\fbreak".getBytes())));
    }

    @Test
    void japaneseDetectionTriesEachCharset() throws IOException {
        JapaneseEncodingTypeDetection d = new JapaneseEncodingTypeDetection();
        String text = "\u65e5\u672c\u8a9e\u306e\u30c6\u30ad\u30b9\u30c8\n";
        // The second column is the name the detector reports, which differs from the Java charset
        // name for EUC-JP and ISO-2022-JP.
        String[][] cases = { { "UTF-8", "UTF-8" }, { "Shift_JIS", "Shift_JIS" }, { "EUC-JP", "EUC_JP" },
                { "ISO-2022-JP", "ISO2022JP" } };
        for (int i = 0; i < cases.length; i++) {
            EncodingType type = d.detect(new ByteArrayInputStream(text.getBytes(cases[i][0])));
            assertEquals(cases[i][1], type.getName());
            assertTrue(type.isDetected());
        }
        // Plain ASCII is reported as ISO8859-1, while bytes 0, 1, 2 yield the DEFAULT instance
        // itself.
        assertEquals("ISO8859-1", d.detect(new ByteArrayInputStream("plain\n".getBytes())).getName());
        assertEquals(EncodingType.DEFAULT, d.detect(new ByteArrayInputStream(new byte[] { 0, 1, 2 })));
    }

}
