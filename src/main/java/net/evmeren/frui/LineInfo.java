package net.evmeren.frui;

/**
 * LineInfo
 * 
 */
public final class LineInfo {
    
    private final String string;
    private final int lineNumber;
    private final String lineString;
    
    /**
     * @param lineNumber
     * @param lineString
     */
    public LineInfo(int lineNumber, String lineString) {
        this.lineNumber = lineNumber;
        this.lineString = lineString;
        StringBuffer buff = new StringBuffer();
        buff.append(":");
        buff.append(lineNumber);
        buff.append(":");
        buff.append(lineString);
        // Built once in the constructor. Line 12 with text "abc" gives ":12:abc".
        this.string = buff.toString();
    }
    
    public int getLineNumber() {
        return lineNumber;
    }
    
    public String getLineString() {
        return lineString;
    }
    
    public String toString() {
        return string;
    }
}
