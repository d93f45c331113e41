package net.evmeren.frui.io;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.evmeren.frui.Constants;
import net.evmeren.frui.IllegalOperationException;
import net.evmeren.frui.Messages;

/**
 * A waste basket directory named after the current date and time under a base directory.
 */
public final class WasteBasket {

    // ----------------------------------------------------------------------
    // Variables
    // ----------------------------------------------------------------------
    private final String name;
    private final File directory;

    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------
    /**
     * Create a WasteBasket instance.
     * @param fileName fileName of the base directory
     */
    public WasteBasket(final String fileName) {
        this(new File(fileName));
    }

    /**
     * Create a WasteBasket instance.
     * @param file the base directory
     */
    public WasteBasket(final File file) {
        // The base directory must exist, otherwise IllegalOperationException with code 2 is
        // thrown. The basket directory itself is not created here.
        if (!file.exists()) {
            final String errorMsg = Messages.getString("error.nonexistent.directory")
                    + Constants.MESSAGE_SEPARATOR + file;
            throw new IllegalOperationException(IllegalOperationException.IO, errorMsg);
        }
        // One Date feeds both formats, so day and time come from the same instant even across
        // midnight.
        final Date date = new Date();
        final String day = new SimpleDateFormat("yyyyMMdd").format(date);
        final String time = new SimpleDateFormat("HHmmss").format(date);
        // The name always uses '/', whatever the platform, in the form "waste:/yyyyMMdd/HHmmss".
        name = "waste:/" + day + '/' + time;
        // Resolves to base/yyyyMMdd/HHmmss. Two baskets made in the same second share a directory.
        directory = new File(new File(file, day), time);
    }

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------
    /**
     * Returns the directory of this waste basket.
     * @return a file handle
     */
    public File getDirectory() {
        return directory;
    }

    /**
     * Returns a representation of WasteBasket
     * @return a string
     */
    @Override
    public String toString() {
        return name;
    }

}
