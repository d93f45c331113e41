package net.evmeren.frui.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Instances of this class enable reading one line from a character-input-stream. It also returns the record separator
 * after the line is returned.
 */
public final class LineReader extends BufferedReader {

    private static final String EMPTY_STRING = "";

    private Reader in;
    private boolean skipLF;
    private int lineNumber;
    private String lineSeparator;
    private CharSequenceFIFO buffer;

    /**
     * Create a line reader.
     * @param in a character-input stream
     */
    public LineReader(final Reader in) {
        // The superclass buffer has size 1 and serves only for lock and close. All reads go
        // through this.in and the FIFO below.
        super(in, 1);
        this.in = in;
        lineNumber = 0;
        lineSeparator = EMPTY_STRING;
        // Holds characters read from this.in but not yet returned to the caller.
        buffer = new CharSequenceFIFO(8192);
    }

    private void ensureOpen() throws IOException {
        if (in == null) {
            throw new IOException("stream is closed");
        }
    }

    /**
     * Clearing in makes every later read fail in ensureOpen with "stream is closed".
     */
    public void close() throws IOException {
        in = null;
        buffer = null;
        super.close();
    }

    public boolean markSupported() {
        return false;
    }

    public int read() throws IOException {
        synchronized (lock) {
            ensureOpen();
            final char c;
            if (buffer.length() > 0) {
                c = buffer.draw(1).charAt(0);
            } else {
                final int n = in.read();
                if (n >= 0) {
                    c = (char) n;
                } else {
                    return -1;
                }
            }
            countLineBreak(c);
            return c;
        }
    }

    /**
     * A CR counts a line and sets skipLF, so the LF of a CRLF is not counted twice. Consecutive
     * break characters pile up in lineSeparator, and any other character clears it and skipLF.
     */
    private void countLineBreak(final char c) {
        switch (c) {
        case '\r':
            skipLF = true;
            lineNumber++;
            lineSeparator += c;
            break;
        case '\n':
            if (!skipLF) {
                lineNumber++;
            }
            skipLF = false;
            lineSeparator += c;
            break;
        default:
            skipLF = false;
            lineSeparator = EMPTY_STRING;
            break;
        }
    }

    public int read(final char[] cbuf, int off, final int len) throws IOException {
        synchronized (lock) {
            ensureOpen();
            if (len == 0) {
                return 0;
            }
            int recvLen = len;
            // With the FIFO empty, this.in is read straight into cbuf. The chars are also queued
            // and then drawn back, which rewrites cbuf with the same chars while tracking line
            // breaks.
            if (buffer.length() <= 0) {
                final int readLen = readChars(cbuf, off, len);
                if (readLen <= 0) {
                    return -1;
                }
                if (readLen < len) {
                    recvLen = readLen;
                }
            }
            CharSequence draw = buffer.draw(recvLen);
            final int length = draw.length();
            for (int i = 0; i < length; i++) {
                final char c = draw.charAt(i);
                cbuf[off + i] = c;
                countLineBreak(c);
            }
            return length;
        }
    }

    public String readLine() throws IOException {
        synchronized (lock) {
            ensureOpen();
            // n is how far the FIFO has been searched without finding a break, so newly read chars
            // are searched from there.
            int n = 0;
    outer:
            while (buffer.length() > n || readChars() > 0) {
                int crIndex;
                int lfIndex;
                int separatorLength = 0;
                int lineBreak = -1;
        inner:
                while (true) {
                    crIndex = buffer.indexOf('\r', n);
                    lfIndex = buffer.indexOf('\n', n);
                    // CR, LF, or a CR directly followed by LF each end a line. The earlier break
                    // wins, and separatorLength counts its length. For example, "ab\r\ncd" returns
                    // "ab" with separator "\r\n" and leaves "cd".
                    if (crIndex >= 0 && lfIndex >= 0) {
                        lineBreak = crIndex;
                        ++separatorLength;
                        if (crIndex < lfIndex) {
                            if (crIndex + 1 == lfIndex) {
                                lineBreak = lfIndex;
                                ++separatorLength;
                            }
                        } else {
                            lineBreak = lfIndex;
                        }
                        break inner;
                    } else if (crIndex >= 0) {
                        // A CR that ends what has been read waits for the next read, which may
                        // bring the LF of a CRLF.
                        if (crIndex + 1 == buffer.length() && readChars() > 0) {
                            continue inner;
                        }
                        lineBreak = crIndex;
                        ++separatorLength;
                        break inner;
                    } else if (lfIndex >= 0) {
                        lineBreak = lfIndex;
                        ++separatorLength;
                        break inner;
                    } else {
                        n = buffer.length();
                        continue outer;
                    }
                }
                CharSequence cs = buffer.draw(lineBreak + 1);
                final int len = cs.length();
                if (len > 0) {
                    // i is the line length without the separator. For example, "ab\r\n" gives 4 -
                    // 2 = 2.
                    final int i = len - separatorLength;
                    skipLF = false;
                    lineNumber++;
                    String s = cs.toString();
                    lineSeparator = s.substring(i);
                    return cs.subSequence(0, i).toString();
                }
                break;
            }
            // At end of input, leftover chars form a last line with an empty separator.
            if (buffer.length() > 0) {
                skipLF = false;
                lineNumber++;
                lineSeparator = EMPTY_STRING;
                return buffer.draw().toString();
            }
            // Returns null only when input has ended and nothing is buffered.
            return null;
        }
    }

    /**
     * Appends up to 1024 chars to the FIFO. Returns -1 at end of input.
     */
    private int readChars() throws IOException {
        synchronized (lock) {
            ensureOpen();
            final char[] cbuf = new char[1024];
            int count = in.read(cbuf);
            if (count > 0) {
                buffer.add(cbuf, 0, count);
            }
            return count;
        }
    }

    private int readChars(final char[] cbuf, int off, final int len) throws IOException {
        synchronized (lock) {
            ensureOpen();
            int count = in.read(cbuf, off, len);
            if (count > 0) {
                buffer.add(cbuf, off, count);
            }
            return count;
        }
    }

    /**
     * Returns the current line number.
     * In the case reading after EOF, it will return the number of lines of input before EOF.
     * @return line number
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Returns the record separator of the last line read. It is empty if that line had no separator.
     * @return record separator
     */
    public String getLineSeparator() {
        return lineSeparator;
    }

}
