package net.evmeren.frui;

import java.io.IOException;

/**
 * Operation (interface)
 * 
 * <p>
 * Works for a file.
 * </p>
 * 
 */
public interface Operation {
    
    /**
     * Operates for argument file.
     * 
     * @param info
     * @return <tt>true</tt> means success, <tt>false</tt> means EOF
     * @throws IOException
     */
    boolean operate(FileInfo info) throws IOException;
    
}
