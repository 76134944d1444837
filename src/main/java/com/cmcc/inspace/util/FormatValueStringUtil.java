/*
 * Formats values for display: digit grouping, ten-thousand units, percentages, rounding, removal
 * of a few HTML tags and of topic hashes, and masking of names and phone numbers. All methods are
 * static and keep no state.
 */
package com.cmcc.inspace.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatValueStringUtil {

    public static String fomatLongString(Long value) {
        // Groups digits in threes with no decimals, e.g. 1234567 gives "1,234,567".
        DecimalFormat df = new DecimalFormat("#,###");
        return String.valueOf(df.format(value));
    }

    public static String fomatLongString(String value) {
        // Null or empty input becomes "0"; non-numeric text throws NumberFormatException at the
        // parse below.
        if (value == null || "".equals(value)) {
            value = "0";
        }
        DecimalFormat df = new DecimalFormat("#,###");
        return String.valueOf(df.format(Double.parseDouble(value)));
    }

    public static String fomatIntString(int value) {
        DecimalFormat df = new DecimalFormat("#,###");
        return String.valueOf(df.format(value));
    }

    public static String fomatDoubleString(Double value) {
        // Always two decimals, e.g. 1234.5 gives "1,234.50".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return String.valueOf(df.format(value));
    }

    public static String formatDoubleString(Double value) {
        DecimalFormat df = new DecimalFormat("#,##0.0");
        return String.valueOf(df.format(value));
    }

    public static String formatValueStringToWan(String value) {
        String result = "0";
        if (value != null && !"".equals(value.trim())) {
            // Uses double division and string concatenation, e.g. "25000" gives "2.5" and "30000"
            // gives "3.0".
            result = Double.parseDouble(value)/10000 + "";
        }
        return result;
    }

    public static String formatValueStringToWanInt(String value) {
        String result = "0";
        if (value != null && !"".equals(value.trim())) {
            // Division by 10000 always terminates, so this exact divide cannot throw; toBigInteger
            // then truncates toward zero, e.g. "25000" gives "2" and "-25000" gives "-2".
            result = new BigDecimal(value.trim()).divide(BigDecimal.valueOf(10000)).toBigInteger() + "";
        }
        return result;
    }

    /**
     * 把格式化文本去除
     * @param val
     * @return
     */
    public static String fomatString(String val){
        String result = val;
        result = result.replaceAll("<p>","");
        result = result.replaceAll("</p>","");
        result = result.replaceAll("<br/>","");
        return result;
    }

    /**
     * 格式化微报话题,去掉首尾的#号
     * @return
     */
    public static String formatTopicString(String topic){
        String result = topic;
        // Strips only when both ends are '#', e.g. "#abc#" gives "abc" and "##" gives an empty
        // string; a single "#" is kept, and a null topic throws.
        if(topic.length() > 1 && topic.charAt(0) == '#' && topic.charAt(topic.length()-1) == '#'){
            result = topic.substring(1,topic.length()-1);
        }
        return result;
    }

    /**
     * 根据部分与全部计算百分比，返回带百分比符号的数值，保留两位小数
     * @param now
     * @param all
     * @return
     */
    public static String caculatePercent(double now, double all) {
        if (all == 0) {
            return "--";
        }
        double value = now / all;
        DecimalFormat df = new DecimalFormat("###0.00");
        // E.g. now 1 and all 3 give 0.3333, formatted as "33.33%".
        String valueStr = df.format(value * 100);
        return valueStr + "%";

    }
    /**
     * 按scale参数且模式为ROUND_HALF_UP（即四舍五入）保留精度，以后的数字四舍五入。
     *
     * @param v1
     * @param scale  精确到小数点以后几位
     * @return  四舍五入后的结果
     */
    public static double roundDouble(double v1, int scale) {
        // valueOf goes through the double's decimal string, so 2.675 rounds to 2.68 at scale 2.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        return b1.setScale(scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * 用户名加密，规则如下
     * 名字
     * 长度为1  ——→ 明文：穷 密文：穷
     * 长度为2  ——→ 明文：张三 密文：张*
     * 长度为3  ——→ 明文：唐三藏 密文：唐*藏
     * 长度大于等于4 ——→ 明文：南宫三省 密文：南**省
     */
    public static String userNameSecurity(String userName) {
        if (userName == null || userName.isEmpty()) {
            return "";
        }
        String outputStr = null;

        if (userName.length() == 1) {
            outputStr = userName;
        }

        if (userName.length() >= 2) {
            char head = userName.toCharArray()[0];
            char tail = userName.toCharArray()[userName.length() - 1];
            // With two characters the loop below sets nothing, so the result is the first
            // character plus '*'.
            if (userName.length() == 2) {
                tail = '*';
            }
            char[] replaceSymbol = new char[userName.length()];
            replaceSymbol[0] = head;
            for (int i = 1; i < userName.length() - 1; i++)
                replaceSymbol[i] = '*';
            replaceSymbol[userName.length() - 1] = tail;
            outputStr = String.valueOf(replaceSymbol);
        }
        return outputStr;

    }

    /**
     * 手机号
     * 加密规则 12345678988 加密为 123****8988，长度不为11时原样返回
     */
    public static String phoneSecurity(String phoneStr) {
        if (phoneStr == null || phoneStr.isEmpty()) {
            return "";
        }

        // Only strings of exactly 11 chars are masked, keeping the first 3 and last 4.
        if (phoneStr.toCharArray().length != 11) {
            return phoneStr;
        }
        return phoneStr.substring(0, 3) + "****" +phoneStr.substring(7,11);
    }
}
