/*
 * An InputFilter that limits how many digits can follow the first '.' or ',' in a field, and
 * blocks a second separator.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitFilter implements InputFilter {
    
    private final int decimalDigits;

    /**
     * Constructor.
     *
     * @param decimalDigits maximum decimal digits
     */
    public DecimalDigitFilter(int decimalDigits) {
        super();
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        int dotPos = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            // Both '.' and ',' count as the separator, so text in locales that use a decimal comma
            // is handled the same way.
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }
        if (dotPos >= 0) {

            // protects against many dots
            if (source.equals(".") || source.equals(","))  {
                return "";
            }
            // if the text is entered before the dot
            if (dend <= dotPos) {
                return null;
            }
            // len - dotPos counts the separator plus the digits after it. With decimalDigits 2 and
            // "1.2", 3 - 1 = 2 is not greater than 2, so a digit is accepted. With "1.23", 4 - 1 =
            // 3 > 2, so the input is dropped.
            if (len - dotPos > decimalDigits) {
                return "";
            }
        }

        return null;
    }

}
