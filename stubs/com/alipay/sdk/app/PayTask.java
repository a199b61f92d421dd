// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask).
// A payment answers "6001" (cancelled by the user); only a test that calls answerPaidForTest
// makes it answer "9000" (paid). A paid order is then notified to the merchant's server, as the
// payment service does: a form POST of out_trade_no, total_amount and trade_status to the order
// string's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: nothing in the app calls it.
     */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Returns at once with a fixed answer and shows nothing, whereas Alipay's payV2 opens its
     * payment screen and blocks until the user is done there; the result entry, always empty here,
     * carries Alipay's signed payment response when the payment succeeds.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户取消");
        result.put("result", "");
        if (paid) {
            notifyMerchant(orderInfo);
        }
        return result;
    }

    private static void notifyMerchant(String orderInfo) {
        try {
            Map<String, String> order = new HashMap<String, String>();
            for (String pair : orderInfo.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    order.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            if (order.get("notify_url") == null) {
                return;
            }
            String body = "trade_status=TRADE_SUCCESS";
            for (String key : new String[]{"out_trade_no", "total_amount"}) {
                body += "&" + key + "=" + URLEncoder.encode(String.valueOf(order.get(key)), "UTF-8");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // A merchant's server that can't be reached misses the notice; the payment stands.
        }
    }
}
