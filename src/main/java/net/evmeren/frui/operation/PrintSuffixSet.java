/*
 * Prints each distinct file suffix once, the first time a non-directory file with it is seen; the
 * set of seen suffixes lives as long as the instance.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import net.evmeren.frui.FileInfo;

/**
 * This Operation displays each suffixes that include on target files.
 */
public class PrintSuffixSet extends Print {

    private final Set set = new HashSet();

    protected void printInfo(FileInfo info) throws IOException {
        final File file = info.getFile();
        if (file.isDirectory()) {
            return;
        }
        final String suffix = getSuffix(file.getName());
        if (set.contains(suffix) == false) {
            set.add(suffix);
            println(suffix);
        }
    }

    private static String getSuffix(String s) {
        final int i = s.lastIndexOf('.');
        if (i >= 0) {
            return s.substring(i + 1);
        }
        // Names without a dot are reported as ".", archive.tar.gz gives gz, and a name ending in a
        // dot gives an empty suffix.
        return ".";
    }

}
