/*
 * Prints an ls-like line per file: a D marker for directories, the size, the modified time and the
 * path. Size and date patterns come from Utilities; an empty size pattern falls back to a 19-wide
 * padded number, and directories get a blank size column.
 */
package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.evmeren.frui.FileInfo;

/**
 * This Operation displays file information like dir or ls command.
 */
@SuppressWarnings("unused")
public final class PrintList extends Print {

    private static final String SPACE19 = "                   ";

    private final String propFileSizeFormatString;

    private final String propDateFormatString;

    private final boolean useFileSizeFormat;

    private final int formatStringLength;

    public PrintList() {
        propFileSizeFormatString = Utilities.getFileSizeFormatString();
        propDateFormatString = Utilities.getDateFormatString();
        useFileSizeFormat = propFileSizeFormatString.length() > 0;
        formatStringLength = propFileSizeFormatString.length();
    }

    protected void printInfo(FileInfo info) throws IOException {
        final File file = info.getFile();
        final boolean isDirectory = file.isDirectory();
        final StringBuffer sb = new StringBuffer();
        sb.append(isDirectory ? 'D' : ' ');
        final long fileSize = file.length();
        final String sizeString;
        {
            // Example: pattern #,##0 (length 5) and size 1234 give 19 spaces plus 1,234; keeping
            // the last 5 characters yields 1,234, while 1234567 yields 1,234,567 in full because
            // the cut never reaches past the padding.
            if (useFileSizeFormat) {
                final String sizeTmp;
                if (isDirectory) {
                    // size of a directory must be invalid
                    sizeTmp = SPACE19;
                } else {
                    final NumberFormat nf = new DecimalFormat(propFileSizeFormatString);
                    // SPACE19 is prepended so the fixed width can be taken from the right end.
                    sizeTmp = SPACE19 + nf.format(fileSize);
                }
                // A size longer than the pattern is shown whole rather than cut.
                sizeString = sizeTmp.substring(Math.min(sizeTmp.length() - formatStringLength,
                        SPACE19.length()));
            } else {
                if (isDirectory) {
                    // size of a directory must be invalid
                    sizeString = SPACE19;
                } else {
                    // padLong right-aligns the size within 19 characters.
                    sizeString = padLong(fileSize);
                }
            }
        }
        sb.append(sizeString).append(' ');
        final Date date = new Date(file.lastModified());
        // A new SimpleDateFormat is made per call from the configured pattern, using the default
        // time zone.
        final String dateString = new SimpleDateFormat(
                propDateFormatString).format(date);
        sb.append(dateString).append(' ');
        print(sb);
        println(file);
    }

}
