/*
 * Joins uploaded image URLs, formats scores and spells integers in Chinese numerals.
 * numberToChinese splits the number into four-digit groups from the low end, spells each group
 * with sectionToChinese, appends 万 or 亿 and inserts 零 where a group is shorter than four digits.
 */
package com.elronix.safeheart.util;

import java.math.BigDecimal;
import java.util.List;

/**
 * 字符串工具：图片地址拼接、分数显示、数字转中文
 */
public class StringUtil {

    /**
     * 图片地址之间的分隔符，和上传后拼接地址时用的一样
     */
    private static final String IMAGE_URL_SEPARATOR = "Ψ";

    /**
     * Indexed by digit value; the next two arrays are indexed by place within a four-digit group
     * (ones to thousands) and by group (ones, 万, 亿).
     */
    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CHINESE_UNITS = {"", "十", "百", "千"};
    private static final String[] CHINESE_SECTION_UNITS = {"", "万", "亿"};

    /**
     * 把已经上传的图片地址用 "Ψ" 连起来，例如 ["a", "b"] 得到 "aΨb"，空列表得到 ""
     */
    public static String appendImageUrl(List<String> urls) {
        StringBuilder builder = new StringBuilder();
        // A null list gives an empty string rather than throwing.
        if (urls == null) {
            return builder.toString();
        }
        for (String url : urls) {
            // The separator goes only between entries, so a single URL comes back unchanged.
            if (builder.length() > 0) {
                builder.append(IMAGE_URL_SEPARATOR);
            }
            builder.append(url);
        }
        return builder.toString();
    }

    /**
     * 分数显示：去掉多余的 0，例如 3.0 显示 "3"，0.5 显示 "0.5"
     */
    public static String double2String(double value) {
        // Going through String.valueOf keeps the short decimal form, e.g. 0.1 stays 0.1 instead of
        // the long binary expansion new BigDecimal(0.1) would hold.
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).stripTrailingZeros();
        // toPlainString avoids exponent notation after stripping: 10.0 strips to 1E+1 but prints
        // "10".
        return decimal.toPlainString();
    }

    /**
     * 阿拉伯数字转中文数字，例如 1 → "一"，10 → "十"，21 → "二十一"，105 → "一百零五"
     */
    public static String numberToChinese(int number) {
        if (number == 0) {
            return CHINESE_DIGITS[0];
        }
        if (number < 0) {
            // A negative number is spelled from its absolute value with 负 in front.
            return "负" + numberToChinese(-number);
        }
        StringBuilder result = new StringBuilder();
        int sectionIndex = 0;
        boolean needZero = false;
        while (number > 0) {
            // The lowest four digits; e.g. 10005 gives section 5, then section 1.
            int section = number % 10000;
            // needZero comes from the lower group just handled, so the 零 lands between the groups:
            // 10005 builds "五", then "零五", then "一万零五".
            if (needZero) {
                result.insert(0, CHINESE_DIGITS[0]);
            }
            // An all-zero group adds neither digits nor its 万/亿 unit, e.g. 100000 is section 0,
            // then 10, giving "一十万".
            if (section != 0) {
                result.insert(0, sectionToChinese(section) + CHINESE_SECTION_UNITS[sectionIndex]);
            }
            // 本节不足千位且前面还有高位时，中间要补一个"零"
            needZero = section > 0 && section < 1000;
            number = number / 10000;
            sectionIndex++;
        }
        String text = result.toString();
        // 10..19 读作"十"、"十一"……而不是"一十"
        if (text.startsWith("一十")) {
            // Only the leading 一 is dropped, so "一十万" also becomes "十万".
            text = text.substring(1);
        }
        return text;
    }

    /**
     * 0..9999 之内的数字转中文，中间的连续 0 只读一个"零"
     */
    private static String sectionToChinese(int section) {
        StringBuilder builder = new StringBuilder();
        int unitIndex = 0;
        // zero starts true so the group's trailing zeros are skipped: 10 spells "一十", not "一十零".
        boolean zero = true;
        while (section > 0) {
            int digit = section % 10;
            if (digit == 0) {
                // A run of zeros inside the group adds a single 零: 1005 gives "一千零五".
                if (!zero) {
                    zero = true;
                    builder.insert(0, CHINESE_DIGITS[0]);
                }
            } else {
                zero = false;
                builder.insert(0, CHINESE_DIGITS[digit] + CHINESE_UNITS[unitIndex]);
            }
            // unitIndex advances on zero digits too, so each digit keeps its place unit.
            unitIndex++;
            section = section / 10;
        }
        return builder.toString();
    }
}
