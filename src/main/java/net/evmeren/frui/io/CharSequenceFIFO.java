package net.evmeren.frui.io;

/**
 * A CharSequence that acts as a FIFO (First In First Out) stack.
 */
class CharSequenceFIFO implements CharSequence {

    /**
     * Characters are appended at the end and drawn from the front. Only buffer[0, limit) holds
     * live characters; the slots past limit are spare capacity.
     */
    private static final int DEFAULT_CAPACITY = 16;

    private char[] buffer;
    private int limit;

    /**
     * Creates a new sequence with the default capacity.
     */
    public CharSequenceFIFO() {
        this(DEFAULT_CAPACITY);
    }

    /**
     * Creates a new sequence.
     * @param initialCapacity
     *            the initial capacity
     */
    public CharSequenceFIFO(int initialCapacity) {
        buffer = new char[initialCapacity];
        limit = 0;
    }

    /**
     * {@inheritDoc}
     */
    public char charAt(int pos) {
        // Accepts only 0 <= pos < length(). Anything else throws ArrayIndexOutOfBoundsException.
        checkRange(pos);
        return buffer[pos];
    }

    /**
     * {@inheritDoc}
     */
    public int length() {
        return limit;
    }

    /**
     * {@inheritDoc}
     */
    public CharSequence subSequence(int start, int end) {
        // The end is exclusive, so it may equal length().
        if (end > limit) {
            throw new ArrayIndexOutOfBoundsException(end);
        }
        return new String(buffer, start, end - start);
    }

    /**
     * Adds a character.
     * @param c
     *            the character
     */
    public void add(char c) {
        ensure(1);
        buffer[limit++] = c;
    }

    /**
     * Adds characters.
     * @param chars
     *            the characters
     */
    public void add(char[] chars) {
        add(chars, 0, chars.length);
    }

    /**
     * Adds characters.
     * @param chars
     *            the characters
     * @param offset
     *            offset
     * @param length
     *            length
     */
    public void add(char[] chars, int offset, int length) {
        ensure(length);
        System.arraycopy(chars, offset, buffer, limit, length);
        limit += length;
    }

    /**
     * Adds characters.
     * @param s
     *            the characters
     */
    public void add(String s) {
        int m = s.length();
        ensure(m);
        s.getChars(0, m, buffer, limit);
        limit += m;
    }

    /**
     * Returns the index of the first character matching the specified character.
     * @param c the character
     * @return return the index on this sequence
     */
    public int indexOf(char c) {
        return indexOf(c, 0);
    }

    /**
     * Returns the index of the first character matching the specified character.
     * @param c the character
     * @param fromIndex starting position
     * @return return the index on this sequence
     */
    public int indexOf(char c, int fromIndex) {
        // A start at or past the end finds nothing, and a negative start is treated as 0.
        if (fromIndex >= limit) {
            return -1;
        }
        for (int i = (fromIndex < 0 ? 0 : fromIndex); i < limit; i++) {
            if (buffer[i] == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first character of the first occurrence of the matched string.
     * @param s the string to find
     * @return return the index on this sequence
     */
    public int indexOf(String s) {
        return indexOf(s, 0);
    }

    /**
     * Returns the index of the first character of the first occurrence of the matched string.
     * @param s the string to find
     * @param fromIndex starting position
     * @return return the index on this sequence
     */
    public int indexOf(String s, int fromIndex) {
        // Builds a String of the live characters on every call, then applies String.indexOf to it.
        return toString().indexOf(s, fromIndex);
    }

    /**
     * Draws all characters from this queue.
     * @return the characters
     */
    public CharSequence draw() {
        return draw(limit);
    }

    /**
     * Draws characters from this queue.
     * @param amount
     *            the number of draw characters
     * @return the characters
     */
    public CharSequence draw(int amount) {
        // Removes the first min(amount, limit) characters and moves the rest to the front of a new
        // array of the same capacity. For example, with limit 5, draw(2) returns characters 0..1
        // and leaves the other 3 at index 0 with limit 3. An amount larger than length() drains
        // everything.
        int recvCount = Math.min(amount, limit);
        String result = new String(buffer, 0, recvCount);
        int len = buffer.length;
        char[] newbuf = new char[len];
        System.arraycopy(buffer, recvCount, newbuf, 0, len - recvCount);
        buffer = newbuf;
        limit -= recvCount;
        return result;
    }

    /**
     * Grows only when fewer than length + 1 slots are free, so there is always one spare slot. The
     * capacity doubles until it reaches at least cap + length. For example, cap 16, limit 10 and
     * length 6 grows the buffer to 32.
     */
    private void ensure(int length) {
        int cap = buffer.length;
        if (cap > limit + length) {
            return;
        }
        int newCap = cap;
        while (newCap < cap + length) {
            newCap = newCap << 1;
        }
        char[] newBuf = new char[newCap];
        // Copies the whole old array, not just the live part, so the new slots past cap start as
        // '\0'.
        System.arraycopy(buffer, 0, newBuf, 0, cap);
        buffer = newBuf;
    }

    private void checkRange(int pos) {
        if (pos < 0 || pos >= limit) {
            throw new ArrayIndexOutOfBoundsException(pos);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CharSequenceFIFO) {
            CharSequenceFIFO fifo = (CharSequenceFIFO) obj;
            if (fifo.limit == limit) {
                // Only the live characters count, whatever the capacities.
                if (fifo.toString().equals(toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + toString().hashCode();
        result = 37 * result + limit;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return new String(buffer, 0, limit);
    }

}
