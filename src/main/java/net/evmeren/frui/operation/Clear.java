/*
 * Empties the FileInfo's list of matched lines and reports true only if something was removed, so
 * an already empty list yields false, inverted when negated.
 */
package net.evmeren.frui.operation;

import java.io.IOException;
import java.util.List;

import net.evmeren.frui.FileInfo;

/**
 * This Operation clears each LineInfo list.
 */
@SuppressWarnings("unused")
public final class Clear extends Condition {

    public boolean operate(FileInfo fileInfo) throws IOException {
        final List lineInfoList = fileInfo.getLineInfoList();
        boolean isChanged = false;
        if (!lineInfoList.isEmpty()) {
            lineInfoList.clear();
            isChanged = true;
        }
        return isNegative != isChanged;
    }

}
