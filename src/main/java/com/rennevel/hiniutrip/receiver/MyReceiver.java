/*
 * Handles JPush broadcasts. Each action is logged. A received notification posts two EventBus
 * events. An opened notification is parsed from its JSON extras to pick which screen to launch.
 * For a personal message whose user_id matches the stored account, it first marks the message read
 * through MessageHandler, passing this receiver as the GroupView callback, whose methods all do
 * nothing. Any exception during handling is caught and printed, so a bad payload ends handling
 * quietly instead of escaping onReceive.
 */
package com.rennevel.hiniutrip.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.DeleteGroup;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.bean.GroupMessage;
import com.rennevel.hiniutrip.bean.UnReadMessageCount;
import com.rennevel.hiniutrip.callback.GroupView;
import com.rennevel.hiniutrip.holder.IntHolder;
import com.rennevel.hiniutrip.holder.MessageRefreshEvent;
import com.rennevel.hiniutrip.presenter.MessageHandler;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.ui.activity.MessageWebViewActivity;
import com.rennevel.hiniutrip.ui.activity.OrderDetailActivity;
import com.rennevel.hiniutrip.ui.activity.SplashActivity;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver implements GroupView {

    @Override
    public void onReceive(Context context, Intent commonIntent) {
        // Everything is inside one try. A non-numeric user_id or msg_id makes Integer.parseInt
        // throw, and so do parse failures. Either way control lands in the catch, no activity is
        // started and no events are posted.
        try {
            Bundle bundle = commonIntent.getExtras();
            // printBundle runs before any action check, so every broadcast's extras are dumped.
            // Without extras, its keySet call throws and the catch ends handling.
            LogUtils.log("hiniutrip", "[MyReceiver] onReceive - " + commonIntent.getAction() + ", extras: " + printBundle(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(commonIntent.getAction())) {
                LogUtils.log("hiniutrip", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(commonIntent.getAction())) {
                LogUtils.log("hiniutrip", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(commonIntent.getAction())) {
                LogUtils.log("hiniutrip", "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                LogUtils.log("hiniutrip", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // The same IntHolder(0) and MessageRefreshEvent pair is posted when a notification
                // is opened. Here it goes to whatever subscribers are registered on the default
                // bus.
                EventBus.getDefault().post(new IntHolder(0));
                EventBus.getDefault().post(new MessageRefreshEvent());
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(commonIntent.getAction())) {
                LogUtils.log("hiniutrip", "[MyReceiver] 用户点击打开了通知");

                // 消息相关参数
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // fastjson reads the extra JSON as a string map. A key absent from the payload
                // reads as null.
                Map<String, String> extra = JSON.parseObject(extras, Map.class);
                LogUtils.log("hiniutrip", extra.toString());
                String msgId = extra.get("msg_id");
                String userId = extra.get("user_id");
                String type = extra.get("target_type");
                //内链页类型：
                //若即type=0，跳入首页
                //若即type=1，跳到webview
                //若即type=2，跳入旅游产品详情
                //若即type=3，跳入订单详情
                String url = extra.get("target_param");

                // With no user_id, the push is treated as a broadcast message, and target_type is
                // overridden to open the app's home.
                if (TextUtils.isEmpty(userId)) {
                    // 极光推送服务系统消息，不用判断用户
                    type = "0";

                } else { // 个人消息
                    // The stored id defaults to "", so with nothing saved no user_id can match.
                    String account = (String) SpUtils.get("setting", "user_id", "");

                    // 验证用户和已读
                    if (Integer.parseInt(userId) > 0) {
                        if (userId.equals(account)) {
                            if (!TextUtils.isEmpty(msgId) && (Integer.parseInt(msgId) > 0)) {
                                if (AuthRequest.isLoggedIn()) {
                                    // This receiver is passed as the view, but its GroupView
                                    // methods are empty, so the outcome of the request is not
                                    // acted on here.
                                    MessageHandler handler = new MessageHandler(context, this);
                                    handler.setUrl("my/user_msg_set_read");
                                    Map<String, String> m = new HashMap<>();
                                    m.put("message_id", msgId);
                                    handler.setParams(m);
                                    handler.requestMessageSetRead(false);
                                } else {
                                    // Reached only when the message is for the stored account but
                                    // no one is logged in. Then the launcher badge count is
                                    // cleared instead of calling the server.
                                    ShortcutBadger.removeCount(RenneVelApplication.getInstance());
                                }
                            }
                        } else {
                            // 非当前用户，跳入首页
                            type = "0";
                        }
                    }
                }

                // A missing or empty target_type falls back to "0", the home case.
                if (TextUtils.isEmpty(type)) {
                    type = "0";
                }
                // A type outside "0" to "3" matches no case. Nothing is launched, but the refresh
                // events below are still posted.
                switch (type) {
                    case "0": // 启动
                        ActivityManager am = (ActivityManager) RenneVelApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                        // Scans up to 100 running tasks. The first task whose top activity belongs
                        // to this package is brought to the front.
                        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
                        for (ActivityManager.RunningTaskInfo info : list) {                                                        //info.topActivity 当前正在显示的activity
                            if (info.topActivity.getPackageName().equals(RenneVelApplication.getInstance().getPackageName())) {
                                am.moveTaskToFront(info.id, 0);                                                                        // 打开本应用
                                // This return leaves onReceive entirely, so the EventBus posts
                                // below are skipped when an existing task is reused.
                                return;
                            }
                        }
                        Intent homePage = new Intent(RenneVelApplication.getInstance(), SplashActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // receiver's context rather than from an activity.
                        homePage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(homePage);
                        break;
                    case "1": // 网页
                        // The same target_param value is handed to each screen under a different
                        // extra key: "url" here, "id" for the tour and "orderid" for the order.
                        Intent detail = new Intent(RenneVelApplication.getInstance(), MessageWebViewActivity.class);
                        detail.putExtra("url", url);
                        detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(detail);
                        break;
                    case "2": // 旅游产品
                        Intent product = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
                        product.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        product.putExtra("id", url);
                        context.startActivity(product);
                        break;
                    case "3": // 订单
                        Intent order = new Intent(RenneVelApplication.getInstance(), OrderDetailActivity.class);
                        order.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        order.putExtra("orderid", url);
                        context.startActivity(order);
                        break;
                }

                EventBus.getDefault().post(new IntHolder(0));
                EventBus.getDefault().post(new MessageRefreshEvent());

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(commonIntent.getAction())) {
                LogUtils.log("hiniutrip", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(commonIntent.getAction())) {
                // The connection flag defaults to false when the extra is absent.
                boolean connected = commonIntent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtils.log("hiniutrip", "[MyReceiver]" + commonIntent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.log("hiniutrip", "[MyReceiver] Unhandled intent - " + commonIntent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra. The notification id is read as an int
        // and the connection flag as a boolean. The JSON extra is expanded into one line per JSON
        // key. Every other key is read as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty JSON extra is only logged and contributes no line.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtils.log("hiniutrip", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // For example, an extra of {"msg_id":"5"} appends a line ending in "value:
                        // [msg_id - 5]".
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Lines already appended for earlier keys are kept. The rest of this JSON is
                    // dropped.
                    LogUtils.log("hiniutrip", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * GroupView is implemented only so this receiver can be handed to MessageHandler. Every
     * callback here is deliberately empty.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showUnreadCount(UnReadMessageCount.Data data) {

    }

    @Override
    public void showGroupList(GroupList.Data data) {

    }

    @Override
    public void showDeletedGroup(DeleteGroup.Data data) {

    }

    @Override
    public void showGroupDeleteResult(DeleteGroup.Data data) {

    }

    @Override
    public void showMessages(GroupMessage.Data data) {

    }
}
