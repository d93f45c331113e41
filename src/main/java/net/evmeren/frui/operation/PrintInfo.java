/*
 * Prints a file's path followed by its detected encoding in brackets, if any, then one output line
 * per stored matched line, repeating path and encoding each time; a file with no stored lines gets
 * a single line.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.evmeren.frui.FileInfo;
import net.evmeren.frui.io.EncodingType;

/**
 * This Operation displays file information that included path, line number and
 * its strings.
 */
@SuppressWarnings("unused")
public final class PrintInfo extends Print {

    protected void printInfo(FileInfo info) throws IOException {
        final File file = info.getFile();
        final List lineInfoList = info.getLineInfoList();
        final EncodingType encType = info.getEncodingType();
        final String s;
        if (encType.isDetected()) {
            s = "[" + encType.getName() + "]";
        } else {
            s = "";
        }
        if (lineInfoList.isEmpty()) {
            print(file);
            println(s);
        } else {
            for (int i = 0, len = lineInfoList.size(); i < len; i++) {
                print(file);
                print(s);
                // The LineInfo's own toString supplies the line number and text.
                println(lineInfoList.get(i));
            }
        }
    }

}
