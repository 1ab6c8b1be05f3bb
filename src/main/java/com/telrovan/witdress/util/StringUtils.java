package com.telrovan.witdress.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null, or an object whose text is empty or "null".
     */
    public static boolean isEmpty(Object obj) {
        return obj == null || obj.toString().length() == 0 || obj.toString().equals("null");
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 生成 6 位数字短信验证码
     */
    public static String generateCode() {
        return String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }

    /**
     * Returns the hint shown when the password field loses focus: a warning when the password
     * repeats the account or its tail, otherwise the strength from the length and the kinds of
     * characters used (digits, lower case, upper case, symbols).
     */
    public static String passwordStrength(String account, String password) {
        if (!isEmpty(account) && (password.contains(account) || (password.length() >= 4 && account.endsWith(password)))) {
            return "密码不要使用手机号或手机尾号";
        }
        int kinds = 0;
        if (password.matches(".*\\d.*")) kinds++;
        if (password.matches(".*[a-z].*")) kinds++;
        if (password.matches(".*[A-Z].*")) kinds++;
        if (password.matches(".*[^0-9a-zA-Z].*")) kinds++;
        if (password.length() < 6 || kinds == 1) {
            return "密码强度：弱";
        } else if (password.length() < 8 || kinds == 2) {
            return "密码强度：中";
        }
        return "密码强度：强";
    }

    public static String base64Encode(String str) {
        return Base64.encodeToString(str.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String base64Decode(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT), UTF_8);
    }

    /**
     * Decodes a value the server sends encoded, such as an inviter's phone number (base64 text).
     */
    public static String decodeCustom(String str) {
        return base64Decode(str);
    }

    /**
     * 获取剪贴板文字，没有时返回 ""
     */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
