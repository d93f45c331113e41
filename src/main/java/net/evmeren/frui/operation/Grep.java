/*
 * Filters files or previously stored lines by a text pattern, recording matches as LineInfo
 * entries on the FileInfo. The first pass reads the file and stores matching lines; later passes
 * narrow the stored list instead of rereading. matchPattern is the hook subclasses override.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;

import net.evmeren.frui.Environment;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.LineInfo;
import net.evmeren.frui.io.IOUtilities;
import net.evmeren.frui.text.Pattern;
import net.evmeren.frui.text.PatternFactory;

/**
 * This Operation finds text pattern on each lines.
 */
@SuppressWarnings("unused")
public class Grep extends Condition {

    protected final Pattern pattern;

    protected final boolean detectBinary;

    protected final boolean detectEncoding;

    public Grep(String expression) {
        this(expression, false);
    }

    public Grep(String expression, boolean ignoreCase) {
        super(expression, ignoreCase);
        pattern = PatternFactory.create(expression, ignoreCase);
        detectBinary = Environment.getBooleanProperty("detect.binary");
        detectEncoding = Environment.getBooleanProperty("detect.encoding");
    }

    public boolean operate(FileInfo fileInfo) throws IOException {
        final List lineInfoList = fileInfo.getLineInfoList();
        // An empty list means no earlier pass stored lines, so the file itself is read; otherwise
        // only the stored lines are filtered.
        if (lineInfoList.isEmpty()) {
            final File file = fileInfo.getFile();
            if (file.isDirectory()) {
                return false;
            }
            if (detectEncoding && !fileInfo.getEncodingType().isDetected()) {
                fileInfo.setEncodingType(Utilities.detectEncoding(file));
            }
            // Binary detection applies only when no encoding was found, since a detected encoding
            // already marks the file as text.
            if (detectBinary && !fileInfo.getEncodingType().isDetected()
                    && IOUtilities.isBinary(file)) {
                return false;
            }
            final LineNumberReader r;
            // A detected encoding is used by name; otherwise FileReader uses the platform default
            // charset.
            if (fileInfo.getEncodingType().isDetected()) {
                final String encoding = fileInfo.getEncodingType().getName();
                r = new LineNumberReader(new InputStreamReader(
                        new FileInputStream(file), encoding));
            } else {
                r = new LineNumberReader(new FileReader(file));
            }
            try {
                scanLines(fileInfo, r);
            } finally {
                r.close();
            }
            // Parsed as (isNegative != isEmpty) == false: true when matches were found and not
            // negated, or none were found and negated.
            return isNegative != lineInfoList.isEmpty() == false;
        } else {
            scanLines(lineInfoList);
            // Negation is applied per line in scanLines, so the result is just whether any lines
            // survive.
            return !lineInfoList.isEmpty();
        }
    }

    /**
     * Match a given pattern with string. This is template mold.
     * 
     * @param line
     *            target line string
     * @return true if match, false - otherwise
     */
    protected boolean matchPattern(String line) {
        return pattern.find(line);
    }

    private void scanLines(FileInfo fileInfo, LineNumberReader r)
            throws IOException {
        final List lineInfoList = fileInfo.getLineInfoList();
        String line;
        while ((line = r.readLine()) != null) {
            if (matchPattern(line)) {
                lineInfoList.add(new LineInfo(r.getLineNumber(), line));
            }
        }
    }

    private void scanLines(List lineInfoList) {
        // Iterates over a copy so entries can be removed from the live list without disturbing the
        // loop.
        final LineInfo[] arr = (LineInfo[]) lineInfoList
                .toArray(new LineInfo[lineInfoList.size()]);
        for (int i = 0; i < arr.length; i++) {
            // Not negated: lines that fail the pattern are removed; negated: lines that match are
            // removed.
            if (isNegative == matchPattern(arr[i].getLineString())) {
                lineInfoList.remove(arr[i]);
            }
        }
    }

}
