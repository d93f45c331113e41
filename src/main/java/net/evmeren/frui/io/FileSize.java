/*
 * Parses size expressions such as "2KB", "1.5M" or "4b" into byte counts. toLong scans to the
 * first character that is neither digit nor point, splits there into number and unit, gets the
 * unit's power from getMultiplier and checks for long overflow in double arithmetic. It then
 * multiplies as a long for whole numbers, or as a BigDecimal when there is one point. An
 * expression with no unit must be whole, or have a fraction of zeros only.
 */
package net.evmeren.frui.io;

import java.math.BigDecimal;

/**
 * FileSize
 */
public final class FileSize {

    /**
     * define byte size of block unit.
     */
    public static final int BLOCK = 512;

    /**
     * define byte size of K unit.
     */
    public static final int K = 1000;

    /**
     * define byte size of KB unit.
     */
    public static final int KB = 1024;

    private FileSize() {}

    /**
     * Converts the expression to a long.
     * Units for expressions are case-insensitive: B (blocks of 512 bytes), K, KB, M, MB, G, GB, etc.
     * Units without a trailing "B" are powers of 1000, the others powers of 1024.
     * @param expression To describe a size
     * @return converted bytes
     */
    public static long toLong(String expression) {
        // Counts points seen so far; a second one stops the scan before any unit is read, so the
        // expression is rejected at the end.
        int numOfPoint = 0;
        int posOfPoint = -1;
        int endOfDigits = expression.length(); // last + 1
        for (int i = 0, end = endOfDigits; i < end; i++) {
            char ch = expression.charAt(i);
            if (ch == '.') {
                posOfPoint = i;
                numOfPoint++;
                if (numOfPoint > 1) {
                    break;
                }
            } else if (!Character.isDigit(ch)) {
                // A sign or a unit with no number before it, as in "-1" or "K", is rejected here.
                if (i == 0) {
                    throw new IllegalArgumentException("invalid expression: " + expression);
                }
                endOfDigits = i;
                String sizeAsStr = expression.substring(0, endOfDigits);
                String unitAsStr = expression.substring(endOfDigits);

                double sizeAsDbl = Double.parseDouble(sizeAsStr);
                // Only "b" on its own means 512-byte blocks; a unit ending in B is then binary and
                // any other unit decimal, so "2KB" gives 2 * 1024 = 2048 and "3M" gives 3 * 1000 *
                // 1000 = 3000000.
                boolean isBlock = unitAsStr.equalsIgnoreCase("b");
                boolean isK = !isBlock && !unitAsStr.substring(unitAsStr.length() - 1).equalsIgnoreCase("B");
                int unit = isBlock ? 0 : getMultiplier(unitAsStr);

                // Below Integer.MAX_VALUE and at most G, the product stays under 2^31 * 1024^3 =
                // 2^61 and fits a long, so the double check runs only outside that range; "10E" is
                // 1e19, above Long.MAX_VALUE, and is rejected.
                if (sizeAsDbl >= Integer.MAX_VALUE || unit > 3) {
                    double check;
                    if (isBlock) {
                        check = sizeAsDbl * BLOCK;
                    } else {
                        check = sizeAsDbl;
                        for (int j = 0; j < unit; j++) {
                            check *= (isK) ? K : KB;
                        }
                    }
                    if (check >= Long.MAX_VALUE) {
                        throw new IllegalArgumentException("size too large: " + check);
                    }
                }

                if (numOfPoint == 0) {
                    long sizeAsLong = Long.parseLong(sizeAsStr);
                    if (isBlock) {
                        return sizeAsLong * BLOCK;
                    }
                    for (int j = 0; j < unit; j++) {
                        sizeAsLong *= (isK) ? K : KB;
                    }
                    return sizeAsLong;
                }
                
                // BigDecimal keeps the fraction exact and longValue drops what is left below one
                // byte: "1.5K" gives 1500, and "1.9999b" gives 1023.9488 and so 1023.
                if (numOfPoint == 1) {
                    BigDecimal bd = new BigDecimal(sizeAsStr);
                    if (isBlock) {
                        bd = bd.multiply(BigDecimal.valueOf(BLOCK));
                    } else {
                        for (int j = 0; j < unit; j++) {
                            bd = bd.multiply(BigDecimal.valueOf((isK) ? K : KB));
                        }
                    }
                    return bd.longValue();
                }
            }
        }
        
        // no unit
        if (numOfPoint == 0) {
            // An empty expression also reaches here, and Long.parseLong throws
            // NumberFormatException.
            return Long.parseLong(expression);
        }

        // integer with a zero-only fraction, e.g. "1.00"
        if (numOfPoint == 1 && posOfPoint >= 1) {
            // The fraction must be non-empty and all zeros, so "1.00" gives 1 while "1.5", "1."
            // and ".0" end in the exception.
            final String frag = expression.substring(posOfPoint + 1);
            final int fragLen = frag.length();
            if (fragLen > 0) {
                int numOfZeros = 0;
                for (int i = 0; i < fragLen; i++) {
                    if (frag.charAt(i) == '0') {
                        numOfZeros++;
                    }
                }
                if (numOfZeros == fragLen) {
                    return Long.parseLong(expression.substring(0, posOfPoint));
                }
            }
        }

        throw new IllegalArgumentException("invalid expression: " + expression);
    }

    /**
     * K maps to 1 up to Y at 8, in any case. With Z or Y even a size of 1 passes Long.MAX_VALUE,
     * so toLong rejects every nonzero size in those units.
     */
    private static int getMultiplier(final String unitAsStr) {
        String unitAsStrUCase = unitAsStr.toUpperCase();
        if (unitAsStrUCase.equals("K") || unitAsStrUCase.equals("KB")) {
            return 1;
        }
        if (unitAsStrUCase.equals("M") || unitAsStrUCase.equals("MB")) {
            return 2;
        }
        if (unitAsStrUCase.equals("G") || unitAsStrUCase.equals("GB")) {
            return 3;
        }
        if (unitAsStrUCase.equals("T") || unitAsStrUCase.equals("TB")) {
            return 4;
        }
        if (unitAsStrUCase.equals("P") || unitAsStrUCase.equals("PB")) {
            return 5;
        }
        if (unitAsStrUCase.equals("E") || unitAsStrUCase.equals("EB")) {
            return 6;
        }
        if (unitAsStrUCase.equals("Z") || unitAsStrUCase.equals("ZB")) {
            return 7;
        }
        if (unitAsStrUCase.equals("Y") || unitAsStrUCase.equals("YB")) {
            return 8;
        }
        throw new IllegalArgumentException("invalid unit: " + unitAsStrUCase);
    }

}
