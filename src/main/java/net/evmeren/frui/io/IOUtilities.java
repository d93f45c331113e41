package net.evmeren.frui.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.evmeren.frui.Constants;

/**
 * IOUtilities
 */
public final class IOUtilities {

    /**
     * These codes only choose the message text in throwIOException. Any value other than
     * REASON_ALREADY_EXISTS reads "unknown error".
     */
    private static final int REASON_UNKNOWN         = 0xE0000;
    private static final int REASON_ALREADY_EXISTS  = 0xE0001;

    private IOUtilities() {}

    /**
     * moves the file.
     * @param from
     *            source
     * @param to
     *            destination
     * @param overwrite
     *            flag indicates if the destination would overwrite
     * @return true if the operation succeeds
     * @throws IOException Throw when a I/O error occurs.
     */
    public static boolean move(File from, File to, boolean overwrite) throws IOException {
        // An existing target is deleted when overwrite is set, and fails with IOException
        // otherwise. A failed rename is reported by the false return, not by an exception.
        if (to.exists()) {
            if (overwrite) {
                to.delete();
            } else {
                throwIOException("move", to, REASON_ALREADY_EXISTS);
            }
        }
        mkdirsIfNotExists(to);
        return from.renameTo(to);
    }

    /**
     * copies the file.
     * @param from
     *            source
     * @param to
     *            destination
     * @param overwrite
     *            flag indicates if the destination would overwrite
     * @throws IOException Throw when a I/O error occurs.
     */
    public static void copy(File from, File to, boolean overwrite) throws IOException {
        // With overwrite, the existing target is truncated by FileOutputStream rather than deleted
        // first.
        if (to.exists()) {
            if (!overwrite) {
                throwIOException("copy", to, REASON_ALREADY_EXISTS);
            }
        }
        copy(from, to);
    }

    /**
     * copies the file.
     * @param from
     *            source
     * @param to
     *            destination
     * @throws IOException Throw when a I/O error occurs.
     */
    public static void copy(File from, File to) throws IOException {
        // The source timestamp is read before copying and applied after the streams close, so the
        // copy keeps the source's modification time.
        long lastModified = from.lastModified();
        mkdirsIfNotExists(to);
        // The source is opened first, so a source that cannot be read leaves the target as it was.
        FileInputStream in = new FileInputStream(from);
        try {
            FileOutputStream out = new FileOutputStream(to);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        to.setLastModified(lastModified);
    }

    /**
     * copies the stream.
     * @param in source
     * @param out destination
     * @throws IOException Throw when a I/O error occurs.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies until read returns -1. Neither stream is closed here; the caller owns both.
        final byte[] buffer = new byte[65536]; // 64KB
        for (int bytes; (bytes = in.read(buffer)) >= 0; ) {
            out.write(buffer, 0, bytes);
        }
        out.flush();
    }

    /**
     * returns if the file looks like a binary or not.
     * @param file target
     * @return true if the file looks like a binary
     * @throws IOException Throw when a I/O error occurs.
     */
    public static boolean isBinary(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return isBinary(in);
        } finally {
            in.close();
        }
    }

    /**
     * returns true if the input stream looks like a binary.
     * @param in input
     * @return true if the file is binary
     * @throws IOException Throw when a I/O error occurs.
     */
    public static boolean isBinary(InputStream in) throws IOException {
        // Keeps reading until more than 65552 bytes are collected. With 1024-byte reads, that
        // stops after 65 reads (66560 bytes).
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int total = 0;
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
            total += n;
            if (total > 65536 + 16) {
                break;
            }
        }
        // Decodes with the platform default charset and checks at most the first 65536 chars. An
        // empty stream counts as text. When the read stopped early, the last char is left out, as
        // the cut may have split a multibyte character.
        char[] a = new String(out.toByteArray()).toCharArray();
        for (int i = 0, size = Math.min(n < 0 ? a.length : a.length - 1, 65536); i < size; i++) {
            char c = a[i];
            // Any control character other than tab, LF and CR marks the input as binary, so form
            // feed counts too. So does U+FFFD, which the decoder puts in for bytes it cannot map.
            if ((c < ' ' && c != '\t' && c != '\n' && c != '\r')
                    || c == EncodingTypeDetection.REPLACEMENT_CHARACTER) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates only the parent directories. A failed mkdirs becomes an IOException with "unknown
     * error".
     */
    private static void mkdirsIfNotExists(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                throwIOException("mkdir", file, REASON_UNKNOWN);
            }
        }
    }

    /**
     * Always throws, with a message such as "error to copy(<path>) : file already exists".
     */
    private static void throwIOException(String methodName, File target, int reason) throws IOException {
        StringBuffer sb = new StringBuffer(32);
        sb.append("error to ");
        sb.append(methodName);
        sb.append('(').append(target).append(')').append(Constants.MESSAGE_SEPARATOR);
        switch (reason) {
            case REASON_ALREADY_EXISTS:
                sb.append("file already exists");
                break;
            default:
                sb.append("unknown error");
                break;
        }
        throw new IOException(sb.toString());
    }

}
