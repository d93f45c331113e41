package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.FileInfo;

/**
 * This Operation can display full path of the target file.
 */
@SuppressWarnings("unused")
public class PrintFullPath extends Print {

    protected void printInfo(FileInfo info) throws IOException {
        // The canonical form resolves "." and ".." segments and symbolic links; a failed
        // filesystem query throws IOException.
        final File f = info.getFile().getAbsoluteFile().getCanonicalFile();
        println(f);
    }

}
