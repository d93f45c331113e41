package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.FileInfo;
import net.evmeren.frui.io.IOUtilities;
import net.evmeren.frui.text.Pattern;
import net.evmeren.frui.text.PatternFactory;

/**
 * This Operation moves each files to the path made by replacing a pattern.
 */
public class Move extends Condition {

    private final Pattern pattern;

    private final String dest;

    public Move(String source, String dest) {
        this(source, dest, false);
    }

    /**
     * Refused unless the "modify" property is set; source is a pattern as PatternFactory reads
     * it, and dest its replacement.
     */
    public Move(String source, String dest, boolean ignoreCase) {
        super(source + ',' + dest, ignoreCase);
        Utilities.checkModifiable();
        pattern = PatternFactory.create(source, ignoreCase);
        this.dest = dest;
    }

    /**
     * Directories and paths without the pattern give false; a moved file is pointed at its new
     * path, so later operations and the print see it there.
     */
    public boolean operate(FileInfo fileInfo) throws IOException {
        final File file = fileInfo.getFile();
        final String path = file.getPath();
        if (file.isDirectory() || !pattern.find(path)) {
            return false;
        }
        final File newFile = new File(Utilities.replaceAll(pattern, path, dest));
        if (doMove(file, newFile)) {
            fileInfo.setFile(newFile);
            return true;
        }
        return false;
    }

    protected boolean doMove(File source, File dest) throws IOException {
        return IOUtilities.move(source, dest, false);
    }

}
