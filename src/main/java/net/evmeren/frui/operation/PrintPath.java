package net.evmeren.frui.operation;

import java.io.IOException;

import net.evmeren.frui.FileInfo;

/**
 * This Operation displays each path name from FileInfo.
 */
@SuppressWarnings("unused")
public final class PrintPath extends Print {

    protected void printInfo(FileInfo info) throws IOException {
        // Prints the path as given, subject to path.trim and path.separator.
        println(info.getFile());
    }

}
