/*
 * Reuses Move's source and destination handling but copies each file, leaving the source in place.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.io.IOUtilities;

/**
 * This Operation copies each files.
 */
@SuppressWarnings("unused")
public final class Copy extends Move {

    public Copy(String source, String dest) {
        super(source, dest);
    }

    public Copy(String source, String dest, boolean flag) {
        super(source, dest, flag);
    }

    /**
     * Always reports success; a failed copy surfaces only as the IOException.
     */
    protected boolean doMove(File source, File dest) throws IOException {
        IOUtilities.copy(source, dest, false);
        return true;
    }

}
