/*
 * Matches the pattern against entry names in a zip archive, storing each match as a LineInfo
 * numbered by the entry's 1-based position. It runs only on a file with no stored lines yet.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.evmeren.frui.FileInfo;
import net.evmeren.frui.LineInfo;

/**
 * This Operation checks if each archive filenames matches text-pattern.
 */
@SuppressWarnings("unused")
public class GrepZip extends Grep {

    public GrepZip(String expression) {
        this(expression, false);
    }

    public GrepZip(String expression, boolean ignoreCase) {
        super(expression, ignoreCase);
    }

    public boolean operate(FileInfo fileInfo) throws IOException {
        final File file = fileInfo.getFile();
        final List lineInfoList = fileInfo.getLineInfoList();
        // Already stored lines make this return false without opening the archive.
        if (lineInfoList.isEmpty() == false) {
            return false;
        }
        final ZipFile zipFile = new ZipFile(file);
        try {
            final Enumeration enumeration = zipFile.entries();
            int lineNo = 1;
            while (enumeration.hasMoreElements()) {
                final ZipEntry entry = (ZipEntry) enumeration.nextElement();
                final String s = entry.getName();
                if (matchPattern(s)) {
                    lineInfoList.add(new LineInfo(lineNo, s));
                }
                // Counted for every entry, so numbers stay positions even when entries don't
                // match.
                lineNo++;
            }
        } finally {
            zipFile.close();
        }
        // Same reading as Grep: true when matches exist and not negated, or none exist and
        // negated.
        return isNegative != lineInfoList.isEmpty() == false;
    }

}
