/*
 * Suppresses all output: file information and messages are dropped, and errors print only a stack
 * trace when the debug property is set.
 */
package net.evmeren.frui.operation;

import java.io.IOException;

import net.evmeren.frui.Environment;
import net.evmeren.frui.FileInfo;

/**
 * This Operation displays nothing in normal mode.
 */
@SuppressWarnings("unused")
public final class PrintQuiet extends Print {

    protected void printInfo(FileInfo info) throws IOException {
    }

    public void printMessage(String message) {
    }

    public void printError(String message, Throwable t) {
        if (Environment.getBooleanProperty("debug")) {
            t.printStackTrace();
        }
    }

}
