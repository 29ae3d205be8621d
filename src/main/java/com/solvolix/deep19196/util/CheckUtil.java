/*
 * Validates input for login, registration, verification codes and payment parameters. Each check
 * method returns the message of the first rule that fails, or "" when all pass, so callers show
 * the text when it is non-empty. It also adds a space-stripping input filter to an EditText and
 * reports whether an active network is connected.
 */
package com.solvolix.deep19196.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.solvolix.deep19196.bean.PayOrderInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.regex.Pattern;

/**
 * 输入校验：check* 方法返回要提示给用户的错误文字，通过时返回 ""。
 */
public class CheckUtil {

    // 大陆手机号：1 开头共 11 位数字
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    // 验证码：4-6 位数字
    private static final Pattern CODE = Pattern.compile("^\\d{4,6}$");
    // 注册账号：字母开头，其后只有字母或数字（长度另查）
    private static final Pattern NORMAL_ACCOUNT = Pattern.compile("^[a-zA-Z][a-zA-Z0-9]*$");
    // 金额（元）：数字，可带小数
    private static final Pattern AMOUNT = Pattern.compile("^\\d+(\\.\\d+)?$");

    public CheckUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 给输入框加一个过滤器：输入（或粘贴）的空格都被丢掉
     */
    public static void inputFilterSpace(EditText editText) {
        InputFilter noSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted slice from start to end is examined; text already in the box
                // (dest) is left as it is.
                String input = source.subSequence(start, end).toString();
                if (input.indexOf(' ') < 0) {
                    // Returning null tells the framework to accept the inserted text unchanged,
                    // which keeps any spans it carries.
                    return null; // 原样接受
                }
                // For example, pasting "ab c d" inserts "abcd".
                return input.replace(" ", "");
            }
        };
        // The new filter is appended rather than set alone, so filters already on the box keep
        // working and run before this one.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }

    public static boolean isPhoneNumberValid(String phone) {
        // A 1 followed by exactly ten digits passes; null, a 12-digit number or a number starting
        // with 2 returns false.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static String checkCodeVaild(String code) {
        if (TextUtils.isEmpty(code)) {
            return "请输入验证码";
        }
        if (!CODE.matcher(code).matches()) {
            return "验证码格式不正确";
        }
        return "";
    }

    /**
     * 账号注册时的账号：字母开头，6-20 位字母或数字
     */
    public static String checkNomalAccountVaild(String account) {
        if (TextUtils.isEmpty(account)) {
            return "请输入账号";
        }
        // Length is checked before the pattern, so "abc" gets the length message even though its
        // characters are valid.
        if (account.length() < 6 || account.length() > 20) {
            return "账号长度为6-20位";
        }
        // For example, "1abcdef" fails here because it starts with a digit, and "abc_123" fails
        // because of the underscore.
        if (!NORMAL_ACCOUNT.matcher(account).matches()) {
            return "账号须以字母开头，只能包含字母和数字";
        }
        return "";
    }

    /**
     * 登录账号（手机号也是账号）：4-20 位
     */
    public static String checkAccountVaild(String account) {
        if (TextUtils.isEmpty(account)) {
            return "请输入账号";
        }
        if (account.length() < 4 || account.length() > 20) {
            // Only the length is checked, so any characters pass; a 3-character entry gets the
            // length message.
            return "账号长度为4-20位";
        }
        return "";
    }

    public static String checkPasswdVaild(String passwd) {
        if (TextUtils.isEmpty(passwd)) {
            return "请输入密码";
        }
        if (passwd.length() < 6 || passwd.length() > 20) {
            return "密码长度为6-20位";
        }
        // Only the plain space character is rejected; tabs and other whitespace pass.
        if (passwd.contains(" ")) {
            return "密码不能包含空格";
        }
        return "";
    }

    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which also counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * 游戏传入的支付参数：订单号、区服、金额（元，正数）
     */
    public static String checkPayParamsVaild(PayOrderInfo payOrderInfo) {
        if (payOrderInfo == null) {
            return "支付参数不能为空";
        }
        if (TextUtils.isEmpty(payOrderInfo.getOrder())) {
            return "订单号不能为空";
        }
        if (TextUtils.isEmpty(payOrderInfo.getServerNum())) {
            return "区服不能为空";
        }
        // Concatenating with "" turns whatever getAmount returns into its printed text, so one
        // pattern checks it; a null would print as "null" and fail.
        String amount = payOrderInfo.getAmount() + "";
        // For example, "6.00" passes; "0" and "0.0" match the pattern but fail the
        // greater-than-zero test; "-1" and "1." fail the pattern.
        if (!AMOUNT.matcher(amount).matches() || Double.parseDouble(amount) <= 0) {
            return "支付金额不正确";
        }
        return "";
    }
}
