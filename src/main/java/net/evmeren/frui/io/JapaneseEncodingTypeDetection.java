/*
 * Guesses the charset of a byte stream among Japanese encodings and Unicode. detect buffers up to
 * 2 MiB and reports ISO8859-1 when every byte is printable ASCII or tab, LF, FF or CR. Otherwise
 * it decodes with each candidate in turn and returns the first whose text has no other control
 * character and no U+FFFD. If none fits, EncodingType.DEFAULT is returned, which is not marked as
 * detected.
 */
package net.evmeren.frui.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>JapaneseEncodingTypeDetection</code>
 */
public class JapaneseEncodingTypeDetection extends EncodingTypeDetection {
    
    /** ISO8859-1 */
    private static final String ISO8859_1 = "ISO8859-1";

    /** ISO2022JP */
    private static final String ISO2022JP = "ISO2022JP";

    /** EUC_JP */
    private static final String EUC_JP = "EUC_JP";

    /** Shift_JIS */
    private static final String SHIFT_JIS = "Shift_JIS";

    /** MS932 */
    private static final String MS932 = "MS932";

    /** UTF-8 */
    private static final String UTF_8 = "UTF-8";

    /** UTF-16 */
    private static final String UTF_16 = "UTF-16";

    private static final int LIMIT_BYTES = 2048 * 1024; // -> 2MiB
    
    /**
     * {@inheritDoc}
     */
    public EncodingType detect(final InputStream in) throws IOException {
        final ByteArrayOutputStream bao = new ByteArrayOutputStream();
        final byte[] bufIn = new byte[64 * 1024];
        boolean overBufferLimit = false;
        for (int bytes; (bytes = in.read(bufIn)) >= 0; ) {
            // A chunk that would pass the limit is dropped whole and reading stops.
            if (bao.size() + bytes > LIMIT_BYTES) {
                overBufferLimit = true;
                break;
            }
            bao.write(bufIn, 0, bytes);
        }
        bao.flush();
        final byte[] bytes = bao.toByteArray();
        // An empty stream passes this test and is reported as ISO8859-1.
        if (isAscii(bytes)) {
            return new EncodingType(ISO8859_1, true);
        }
        // The first charset that decodes cleanly wins, so EUC_JP is chosen over Shift_JIS when
        // both fit.
        for (String codeName: new String[] {ISO2022JP, EUC_JP, SHIFT_JIS, MS932, UTF_8, UTF_16}) {
            String s = new String(bytes, codeName);
            if (overBufferLimit) {
                // Stopping mid-stream may have cut a multibyte character, so the last 16 decoded
                // chars are left out of the check.
                s = s.substring(0, s.length() - 16);
            }
            if (!hasUnassignedCode(s)) {
                return new EncodingType(codeName, true);
            }
        }
        return EncodingType.DEFAULT;
    }

    private boolean isAscii(final byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            final byte b = bytes[i];
            // Bytes are signed, so every byte from 0x80 up is negative and fails the first test,
            // and 0x7F fails the second.
            if ((b < 0x20 && b != 0x9 && b != 0xA && b != 0xC && b != 0xD) || 0x7E < b) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasUnassignedCode(final CharSequence s) {
        for (int i = 0, len = s.length(); i < len; i++) {
            final char c = s.charAt(i);
            if (c < 0x20 && c != 0x09 && c != 0x0A && c != 0x0C && c != 0x0D) {
                return true;
            } else if (c == REPLACEMENT_CHARACTER) {
                return true;            
            }
        }
        return false;
    }

}
