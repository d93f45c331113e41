/*
 * Tests whether a file is binary, treating directories as never binary; with encoding detection
 * on, it stores the detected encoding on the FileInfo so later operations reuse it.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.Environment;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.io.IOUtilities;

/**
 * This Operation checks if each files is binary or not.
 */
@SuppressWarnings("unused")
public final class Binary extends Condition {

    private final boolean detectEncoding = Environment.getBooleanProperty("detect.encoding");

    public boolean operate(FileInfo fileInfo) throws IOException {
        final File file = fileInfo.getFile();
        if (file.isDirectory()) {
            return false;
        }
        if (detectEncoding) {
            if (!fileInfo.getEncodingType().isDetected()) {
                fileInfo.setEncodingType(Utilities.detectEncoding(file));
            }
            // A recognised encoding means the file is text, so the result is just isNegative and
            // the byte scan is skipped.
            if (fileInfo.getEncodingType().isDetected()) {
                return isNegative;
            }
        }
        return isNegative != IOUtilities.isBinary(file);
    }

}
