/*
 * Turns an int into Chinese numerals, either digit by digit or with place units (十, 百, 千, 万)
 * inserted and runs of 零 folded into one.
 */
package com.solvanix.utils;

import java.util.Arrays;

public class NumberToChinese {
    /**
     * int类型转中文数字
     */
    public static String numberConvertToBaseChinese(int number) {
        StringBuffer mBuffer = new StringBuffer();
        char[] mChars = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
        char[] chars = Integer.toString(number).toCharArray();
        for (char aChar : chars) {
            // A digit char minus 48, the code of '0', indexes mChars, so 305 gives 三零五.
            mBuffer.append(mChars[aChar - 48]);
        }
        return mBuffer.toString();
    }

    public static String numberConvertToChinese(int number) {

        //中文数字
        char[] numberChars = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

        //权位
        char[] units = {' ', '十', '百', '千', '万'};

        //数字分解
        char[] chars = Integer.toString(number).toCharArray();

        char[] charsNum = new char[chars.length];

        //逐位转换为中文数字
        for (int i = 0; i < chars.length; i++) {
            charsNum[i] = numberChars[chars[i] - 48];
        }

        char[] newUnit = new char[charsNum.length];

        newUnit = Arrays.copyOf(units, chars.length);

        //拼接数字与权位
        StringBuffer mbuffer = new StringBuffer();

        for (int i = 0; i < chars.length; i++) {
            if (charsNum[i] != numberChars[0]) {
                // Units are read from the end of the cut array: for 12 they are {' ', '十'}, giving
                // 一十二 followed by a space.
                mbuffer.append(charsNum[i]).append(newUnit[newUnit.length - i - 1]);
            } else {
                mbuffer.append(charsNum[i]);
            }
        }
        //重复 0 值的消除
        while (mbuffer.indexOf(String.valueOf(numberChars[0]) + String.valueOf(numberChars[0])) > 0) {
            mbuffer.replace(mbuffer.indexOf(String.valueOf(numberChars[0]) + String.valueOf(numberChars[0])), mbuffer.indexOf(String.valueOf(numberChars[0]) + String.valueOf(numberChars[0])) + 2, String.valueOf(numberChars[0]));
        }
        //去掉末尾的权位或零
        if (mbuffer.length() > 1) {
            return mbuffer.toString().substring(0, mbuffer.length() - 1);
        } else {
            return mbuffer.toString();
        }
    }
}
