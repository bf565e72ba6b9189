/*
 * Checks mobile numbers, postal codes and 18-character ID numbers against fixed patterns. The ID
 * check runs its steps in order and returns the reason for the first step that fails, or an empty
 * string when all pass.
 */
package com.obvelix.ppg.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 输入格式校验工具类
 */
public class MatcherUtil {

    /**
     * Eleven digits, where the first is 1 and the second is 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern POST = Pattern.compile("^\\d{6}$");
    private static final Pattern DIGITS_17 = Pattern.compile("^\\d{17}$");

    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
            10, 5, 8, 4, 2 };
    /** 加权和模11后对应的校验码 */
    private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7',
            '6', '5', '4', '3', '2' };

    /**
     * 是否为11位手机号码
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 是否为6位邮政编码
     */
    public static boolean isPost(String post) {
        return post != null && POST.matcher(post).matches();
    }

    /**
     * 校验18位身份证号码
     * @return 校验通过返回空串，否则返回错误原因
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        // Null is reported as a length error rather than thrown.
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String ai = idCard.substring(0, 17);
        if (!DIGITS_17.matcher(ai).matches()) {
            return "身份证号码前17位应全部为数字";
        }

        // 出生日期
        String birthday = ai.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as month 13 or 30 February instead of
        // rolling them over into a later date.
        format.setLenient(false);
        Date birthDate;
        try {
            birthDate = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证号码中的出生日期无效";
        }
        if (!format.format(birthDate).equals(birthday)) {
            return "身份证号码中的出生日期无效";
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(birthday.substring(0, 4));
        // Refuses years before 1900, years more than 150 years back, and birth dates later than
        // now.
        if (year < 1900 || now.get(Calendar.YEAR) - year > 150
                || birthDate.after(now.getTime())) {
            return "身份证号码中的出生日期不在有效范围";
        }

        // 校验码
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (ai.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X;
        // a lowercase x also passes because of toUpperCase.
        char checkCode = CHECK_CODES[sum % 11];
        if (Character.toUpperCase(idCard.charAt(17)) != checkCode) {
            return "身份证号码校验位错误，不是有效的身份证号码";
        }
        return "";
    }
}
