/*
 * Rounds a double to a given number of decimal places.
 */
package solvazo.tools;

import java.math.BigDecimal;

// round to any number of precision
public abstract class Rounding {

    public static double roundTo(final double toRound, final int decimalPlace) {
        double result = 0.0f;
        // A decimalPlace of 1 rounds half away from zero to a whole number, e.g. 2.5 to 3.0 and
        // -2.5 to -3.0; other scales use half-even BigDecimal rounding.
        if (decimalPlace == 1) {
            if (toRound > 0) {
                result = (int) (toRound + 0.5);
            } else {
                result = (int) (toRound - 0.5);
            }
        } else {
            BigDecimal bd = new BigDecimal(toRound);
            bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_EVEN);
            result = bd.doubleValue();
        }
        return result;
    }
}
