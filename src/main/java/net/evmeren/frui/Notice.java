/*
 * Prints the version line to standard output and the usage text to standard error. The usage text
 * comes from message keys under the "usage." prefix through Messages, so a missing key appears as
 * the key between exclamation marks. Each option row is built by showOption, which pads
 * fixed-width columns with appendSpace and picks a category label from the type code.
 */
package net.evmeren.frui;

import net.evmeren.version.Version;

/**
 * Notice utility
 * 
 */
public final class Notice {
    
    /**
     * These type codes are only compared with each other in showOption's switch, so all that
     * matters is that they are distinct.
     */
    private static final int TYPE_NO = 786432;
    private static final int TYPE_FILTER = (TYPE_NO + 1);
    private static final int TYPE_MOVE = (TYPE_NO + 2);
    private static final int TYPE_OUTPUT = (TYPE_NO + 3);
    private static final int TYPE_MODE = (TYPE_NO + 4);
    private static final int TYPE_INFO = (TYPE_NO + 5);
    private static final int TYPE_OTHERS = (TYPE_NO + 255);
    
    private Notice() {
    }
    
    /**
     * Prints version-information to standard-output.
     * 
     * @param fullVersion indicates whether it prints version in full string
     */
    public static void printVersion(boolean fullVersion) {
        // fullVersion chooses between the detail name with the full version string and the short
        // product name with the regular string.
        Version vs = Version.getInstance(Notice.class);
        if (fullVersion) {
            System.out.println(Constants.PRODUCT_DETAIL_NAME + " - version " + vs.getFullString());
        } else {
            System.out.println(Constants.PRODUCT_NAME + ' ' + vs.getRegularString());
        }
    }
    
    /**
     * Prints usage-message to standard-error.
     */
    public static void printUsage() {
        // JVM details are printed only when system property net.evmeren.frui.debug is "true".
        if (Environment.getBooleanProperty("debug")) {
            System.err.println("JavaVM : "
                    + System.getProperty("java.vm.vendor") + ' '
                    + System.getProperty("java.vm.name") + ' '
                    + System.getProperty("java.vm.version"));
            System.err.println();
        }
        System.err.println(getUsageMessage("title") + Constants.MESSAGE_SEPARATOR
                + getUsageMessage("format"));
        System.err.println();
        System.err.println(getUsageMessage("description.1"));
        System.err.println(getUsageMessage("description.2"));
        System.err.println(getUsageMessage("description.3"));
        System.err.println();
        System.err.println(getUsageMessage("description.4"));
        System.err.println();
        // Each row gives a short name, long name, argument count and category; a ' ' short name
        // means the option has no short form.
        showOption('a', "and", 0, TYPE_FILTER);
        showOption('B', "binary", 0, TYPE_FILTER);
        showOption('c', "copy", 2, TYPE_MOVE);
        showOption('C', "clear", 0, TYPE_FILTER);
        showOption('d', "directory", 1, TYPE_MODE);
        showOption(' ', "depth", 1, TYPE_MODE);
        showOption('e', "evaluate", 1, TYPE_OTHERS);
        showOption('f', "find", 1, TYPE_FILTER);
        showOption(' ', "fullpath", 0, TYPE_OUTPUT);
        showOption('g', "grep", 1, TYPE_FILTER);
        showOption('h', "help", 0, TYPE_INFO);
        showOption(' ', "html", 0, TYPE_OUTPUT);
        showOption('i', "stdin", 0, TYPE_MODE);
        showOption('l', "list", 0, TYPE_OUTPUT);
        showOption('m', "move", 2, TYPE_MOVE);
        showOption('!', "not", 0, TYPE_FILTER);
        showOption('n', "name", 1, TYPE_FILTER);
        showOption('N', "number", 0, TYPE_OUTPUT);
        showOption('o', "or", 0, TYPE_FILTER);
        showOption('p', "path", 0, TYPE_OUTPUT);
        showOption('q', "quiet", 0, TYPE_OUTPUT);
        showOption('r', "replace", 2, TYPE_FILTER);
        showOption('s', "size", 1, TYPE_FILTER);
        showOption(' ', "suffix", 0, TYPE_OUTPUT);
        showOption('t', "time", 1, TYPE_FILTER);
        showOption('T', "text", 0, TYPE_FILTER);
        showOption('u', "upper", 1, TYPE_MODE);
        showOption('v', "version", 0, TYPE_INFO);
        showOption('V', "VERSION", 0, TYPE_INFO);
        showOption(' ', "verbose", 0, TYPE_MODE);
        showOption('w', "waste", 0, TYPE_MOVE);
        showOption('x', "examine", 1, TYPE_FILTER);
        showOption('z', "zip", 1, TYPE_FILTER);
        System.err.println();
    }
    
    /**
     * Example: 'a', "and", 0 builds "    -a", pads to byte 8, adds "--and" and pads to 20, adds
     * "(0)" and pads to 24, adds the category label and pads to 32, then adds the separator and
     * the explanation.
     */
    private static void showOption(char shortName, String longName, int argCount, int type) {
        StringBuffer buff = new StringBuffer(32);
        int n = 0;
        buff.append("    ");
        n += 4;
        // A space stands in for the dash before '!', so that row shows " !" where other rows show
        // "-a".
        if (shortName == '!') // this symbol will be suppressed
            buff.append(' ');
        else if (shortName != ' ')
            buff.append('-');
        buff.append(shortName);
        appendSpace(buff, n += 4);
        buff.append("--");
        buff.append(longName);
        appendSpace(buff, n += 12);
        buff.append('(');
        buff.append(argCount);
        buff.append(')');
        appendSpace(buff, n += 4);
        // A type code outside these cases adds no label, but the later columns are still padded.
        switch (type) {
        case TYPE_NO:
            buff.append(getUsageMessage("type.no"));
            break;
        case TYPE_FILTER:
            buff.append(getUsageMessage("type.filter"));
            break;
        case TYPE_MOVE:
            buff.append(getUsageMessage("type.move"));
            break;
        case TYPE_OUTPUT:
            buff.append(getUsageMessage("type.output"));
            break;
        case TYPE_MODE:
            buff.append(getUsageMessage("type.mode"));
            break;
        case TYPE_INFO:
            buff.append(getUsageMessage("type.info"));
            break;
        case TYPE_OTHERS:
            buff.append(getUsageMessage("type.others"));
            break;
        }
        appendSpace(buff, n += 8);
        buff.append(Constants.MESSAGE_SEPARATOR);
        // The explanation key is built from the long name, for example usage.explanation.and.
        buff.append(getUsageMessage("explanation." + longName));
        System.err.println(buff);
    }

    private static void appendSpace(StringBuffer target, int width) {
        // Counts bytes in the platform default encoding, so text with multi-byte characters gets
        // less padding than its visible width; text already past the width gets no padding and is
        // not cut.
        for (int i = 0, len = width - target.toString().getBytes().length; i < len; i++)
            target.append(' ');
    }

    private static String getMessage(String key) {
        return Messages.getString(key);
    }

    /** Obtains the usage message. */
    private static String getUsageMessage(String suffix) {
        return getMessage("usage." + suffix);
    }

}
