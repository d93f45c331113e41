/*
 * Prints a right-aligned count before each non-directory path: the number of stored matched lines
 * if any, otherwise the total lines counted by reading the file.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import net.evmeren.frui.FileInfo;

/**
 * This Operation counts lines number and displays each results.
 */
@SuppressWarnings("unused")
public final class PrintLinesNumber extends Print {

    protected void printInfo(FileInfo info) throws IOException {
        final File file = info.getFile();
        if (file.isDirectory()) {
            return;
        }
        final int lineInfoListSize = info.getLineInfoList().size();
        // A file with stored matches shows the match count, not its length; an empty file with no
        // matches shows 0.
        final int n = (lineInfoListSize > 0) ? lineInfoListSize
                : getLinesNumber(file);
        final StringBuffer sb = new StringBuffer();
        sb.append(padInt(n)).append(' ');
        print(sb);
        println(file);
    }

    private static int getLinesNumber(File file) throws IOException {
        final LineNumberReader r = new LineNumberReader(new FileReader(file));
        try {
            while (r.readLine() != null) {
                // forward lines
            }
            // After the loop getLineNumber equals the number of lines read.
            return r.getLineNumber();
        } finally {
            r.close();
        }
    }

}
