/*
 * An input filter that caps text at a weighted length rather than a character count. Uppercase
 * ASCII letters count by a per-letter weight, other ASCII characters count half, every other
 * character counts one, and the sum is rounded. filter works out how much weighted length is left
 * once the replaced range is removed from the current text, and then accepts, cuts or rejects the
 * incoming characters. The static getStringLength gives the same measure for a plain String after
 * trimming it.
 */
package com.sina.sinamedia.widget;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sina.sinamedia.utils.file.TextUtils;

/**
 * 限定长度的加强型过滤器
 * 字母、非字母长度需要相互换算，仅支持大写字母的换算
 *
 */


public class SinaEditTextFilter implements InputFilter {
    /**
     * Maximum weighted length, compared with getStringLength results.
     */
    private int mLength;

    public SinaEditTextFilter(int max) {
        mLength = max;
    }

    /**
     * 处理规则，
     * 无可用长度，拒绝输入
     * 可用长度>=字符本身，直接放行
     * 否则从start开始按可用长度截断
     *
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        CharSequence mCS = null;

        // The replaced range is removed before measuring, so replacing a selection frees its
        // length. For example, max 10 and current text "abcd" (4 × 0.5 = 2) with nothing replaced
        // leaves 8.
        int residualLength = mLength - getStringLength(new SpannableStringBuilder(dest).delete(dstart, dend));
        // Returning "" rejects the whole insertion; returning null keeps the source unchanged, as
        // the InputFilter contract defines.
        if (residualLength <= 0) {
            mCS = "";
        } else if (residualLength >= end - start) {
            mCS = null;
        } else {
            // The remaining length is used as a count of source characters. With 3 left, pasting
            // "hello" from start 0 gives a cut at 3 and keeps "hel".
            int repairLength = start + residualLength;

            // If the cut would end just after a high surrogate, it moves back one so a surrogate
            // pair is not split. If that leaves nothing, the insertion is rejected.
            if (Character.isHighSurrogate(source.charAt(repairLength - 1))) {
                --repairLength;
                if (repairLength == start) {
                    return "";
                }
            }

            mCS = source.subSequence(start, repairLength);
        }
        return mCS;
    }

    private int getStringLength(Spanned source) {
        float textLength = 0;
        for (int i = 0; i < source.length(); i++) {
            char readChar = source.charAt(i);
            if (readChar >= 'A' && readChar <= 'Z') {
                textLength += getUpperLength(readChar);
            } else if (readChar < 0x80) {
                textLength += 0.5;
            } else {
                textLength++;
            }
        }
        // Math.round on the float sum: "a" is 0.5 and becomes 1, "abc" is 1.5 and becomes 2, and a
        // lone "I" at 0.281 becomes 0.
        return Math.round(textLength);
    }

    public static int getStringLength(String source) {

        float textLength = 0;
        // Input the project helper reports as empty or blank measures 0. Otherwise surrounding
        // whitespace is trimmed before counting, which the private overload used by filter does
        // not do.
        if (TextUtils.isEmptyOrBlank(source)) return 0;
        else source = source.trim();

        for (int i = 0; i < source.length(); i++) {
            char readChar = source.charAt(i);
            if (readChar >= 'A' && readChar <= 'Z') {
                textLength += getUpperLength(readChar);
            } else if (readChar < 0x80) {
                textLength += 0.5;
            } else {
                textLength++;
            }
        }
        return Math.round(textLength);
    }

    /**
     * Every letter from A to Z appears in the switch, each with a fixed weight between 0.281 and
     * 0.859. The 0 default is reached only for characters outside A to Z, which neither caller
     * passes.
     */
    private static float getUpperLength(char upperChar) {
        float rest = 0f;
        switch (upperChar) {
            case 'A':case 'B':case 'K':case 'P':case 'V':case 'X':case 'Y':
                rest = 0.625f;break;
            case 'C':case 'R':
                rest = 0.641f;break;
            case 'D':case 'G':case 'U':
                rest = 0.672f;break;
            case 'E':case 'F':case 'L':case 'J':
                rest = 0.547f;break;
            case 'H':case 'N':case 'Q':
                rest = 0.703f;break;
            case 'I':
                rest = 0.281f;break;
            case 'M':case 'W':
                rest = 0.859f;break;
            case 'O':
                rest = 0.5f;break; case 'S':
                rest = 0.609f;break;
            case 'T':case 'Z':
                rest = 0.594f;break;
        }
        return rest;
    }

}
