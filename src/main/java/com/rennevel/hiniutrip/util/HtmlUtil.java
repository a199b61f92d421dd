/*
 * String helpers for display: wrapping an HTML fragment into a full page sized for the phone, and
 * masking phone and card numbers. None of them fails on null input; they return it unchanged or
 * treat it as empty.
 */
package com.rennevel.hiniutrip.util;

import android.text.TextUtils;

/**
 * 网页片段与显示文字的处理
 */
public class HtmlUtil {

    /**
     * 把 html 片段包成适配手机宽度的完整页面，供 WebView.loadData 使用
     */
    public static String wrapHtml(String fragment) {
        // A null fragment gives an empty body rather than the text null.
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (fragment == null ? "" : fragment) + "</body></html>";
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 手机号隐藏中间四位：13812345678 → 138****5678
     */
    public static String formatTel(String tel) {
        if (tel == null || tel.length() < 11) {
            return tel;
        }
        // Only the first three and last four characters are kept, with exactly four stars between;
        // e.g. the 12-character 123456789012 gives 123****9012.
        return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
    }

    /**
     * 证件号只显示前后各四位，中间用 * 代替
     */
    public static String formatCardNo(String cardNo) {
        // Eight characters or fewer come back unchanged, since there is no middle to hide; above
        // that one star replaces each hidden character, e.g. 18 characters keep 4 + 4 and get 10
        // stars.
        if (cardNo == null || cardNo.length() <= 8) {
            return cardNo;
        }
        StringBuilder builder = new StringBuilder(cardNo.substring(0, 4));
        for (int i = 4; i < cardNo.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(cardNo.substring(cardNo.length() - 4)).toString();
    }
}
