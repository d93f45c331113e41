package net.evmeren.frui;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import net.evmeren.frui.io.EncodingType;

/**
 * Information of the file that be given to Operation.operate().
 * 
 */
public final class FileInfo {
    
    /**
     * This list is returned by reference, so operations add and read lines on it directly.
     */
    private final List lineInfoList = new LinkedList();
    private File file;
    private EncodingType encodingType = EncodingType.DEFAULT;
    
    /**
     * Clears all information.
     */
    public void clearAll() {
        // clearAll resets the file and lines but keeps encodingType.
        setFile(null);
        lineInfoList.clear();
    }
    
    /**
     * Returns file that this object has.
     * 
     * @return <tt>null</tt> if undefined
     */
    public File getFile() {
        return file;
    }
    
    /**
     * Sets file that this object has.
     * 
     * @param file
     */
    public void setFile(File file) {
        this.file = file;
    }
    
    /**
     * Returns the list of line information that this object has.
     * 
     * @return list-size equals 0 if undefined
     */
    public List getLineInfoList() {
        return lineInfoList;
    }
    
    /**
     * Returns character-encoding of the file.
     * 
     * @return EncodingType
     */
    public EncodingType getEncodingType() {
        return encodingType;
    }

    /**
     * Sets character-encoding for the file.
     * 
     * @param encodingType
     */
    public void setEncodingType(EncodingType encodingType) {
        this.encodingType = encodingType;
    }
    
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("FileInfo:");
        buff.append(file);
        if (!lineInfoList.isEmpty()) {
            buff.append(", ");
            buff.append(lineInfoList.size());
            buff.append(" lines");
        }
        // Line count and encoding appear only when they add something. For example, a file with
        // three lines gives "FileInfo:a.txt, 3 lines".
        if (encodingType != EncodingType.DEFAULT) {
            buff.append(", ");
            buff.append(encodingType);
        }
        return buff.toString();
    }
    
}
