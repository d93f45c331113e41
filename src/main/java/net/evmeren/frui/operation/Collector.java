/*
 * Gathers every FileInfo passed to operate into a list instead of printing it, and drops messages;
 * getFileInfos then returns what was gathered, in arrival order with the default ArrayList.
 */
package net.evmeren.frui.operation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.evmeren.frui.Environment;
import net.evmeren.frui.FileInfo;

/**
 * This Operation can return FileInfo array that included all files.
 */
@SuppressWarnings("unused")
public class Collector extends Print {

    private final List list;

    public Collector() {
        this(new ArrayList());
    }

    /**
     * The given list is stored as is and added to directly, so the caller's list receives the
     * entries.
     */
    public Collector(List list) {
        super();
        this.list = list;
    }

    public FileInfo[] getFileInfos() {
        return (FileInfo[]) list.toArray(new FileInfo[list.size()]);
    }

    protected void printInfo(FileInfo fileInfo) throws IOException {
        list.add(fileInfo);
    }

    public void printMessage(String message) {
    }

    public void printError(String message, Throwable t) {
        if (Environment.getBooleanProperty("debug")) {
            t.printStackTrace();
        }
    }

}
