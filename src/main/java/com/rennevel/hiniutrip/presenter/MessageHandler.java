package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.DeleteGroup;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.bean.GroupMessage;
import com.rennevel.hiniutrip.bean.UnReadMessageCount;
import com.rennevel.hiniutrip.callback.GroupView;
import com.rennevel.hiniutrip.holder.IntHolder;
import com.rennevel.hiniutrip.holder.MessageReadEvent;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.Map;

/**
 * Presenter for user messages: unread count, group list, group delete and read, the message list
 * and marking messages read.
 */
public class MessageHandler extends BasePresenter implements HttpHelper.ResponseCallback {

    private AuthRequest api;
    private Context context;
    private GroupView view;

    public MessageHandler(Context context, GroupView view) {
        this.context = context;
        this.view = view;
        api = new AuthRequest() {
            @Override
            public String getPath() {
                return MessageHandler.this.getPath();
            }

            @Override
            public Map<String, String> getParams() {
                return MessageHandler.this.getParams();
            }
        };
    }

    public void requestUnreadCount(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestGroupList(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestGroupMessages(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    public void requestGroupDelete(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    public void requestGroupRead(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    public void requestMessageSetRead(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    public void requestMessageList(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    @Override
    public void onSuccess(String path, String result) {
        // Routing uses the path argument. Paths not listed are ignored.
        if (path.equals("my/user_msg_unread_count")) {
            LogUtils.log("hiniutrip", "未读消息数" + result);
            UnReadMessageCount unReadMessageCount = JSON.parseObject(result,
                    UnReadMessageCount.class);
            handleUnreadCount(unReadMessageCount);
        } else if (path.equals("my/user_msg_group_list_v3")) {
            GroupList groupList = JSON.parseObject(result, GroupList.class);
            handleGroupList(groupList);
            // The raw group list is cached under "setting"/"message" after handling, whatever its
            // code, so an error reply replaces the cached list.
            SpUtils.put("setting", "message", result);
        } else if (path.equals("my/user_msg_group_set_delete")) {
            DeleteGroup deleteGroup = JSON.parseObject(result,
                    DeleteGroup.class);
            handleGroupDelete(deleteGroup);
        } else if (path.equals("my/user_msg_group_set_read")) {
            DeleteGroup read = JSON.parseObject(result, DeleteGroup.class);
            handleGroupRead(read);
        } else if (path.equals("my/user_msg_list")) {
            GroupMessage messages = JSON.parseObject(result, GroupMessage.class);
            handleMessages(messages);
        } else if (path.equals("my/user_msg_set_read")) {
            // The reply is not parsed or checked. Any successful callback posts IntHolder(0) and a
            // MessageReadEvent on the default EventBus, even when the code is non-zero.
            LogUtils.log("hiniutrip", "读消息了" + result);
            EventBus.getDefault().post(new IntHolder(0));
            EventBus.getDefault().post(new MessageReadEvent());
        }
    }

    private void handleMessages(GroupMessage messages) {
        if (messages != null) {
            if (messages.getCode() == 0) {
                view.showMessages(messages.getData());
            } else if (messages.getMessage() != null
                    && messages.getMessage().size() > 0) {
                ToastUtil
                        .showWrongToast((String) messages.getMessage().get(0))
                        .show();
            }
        }
    }

    /**
     * A group-read reply is parsed as DeleteGroup and reported through showGroupDeleteResult.
     */
    private void handleGroupRead(DeleteGroup deleteGroup) {
        if (deleteGroup != null) {
            if (deleteGroup.getCode() == 0) {
                view.showGroupDeleteResult(deleteGroup.getData());
            } else if (deleteGroup.getMessage() != null
                    && deleteGroup.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) deleteGroup.getMessage()
                        .get(0)).show();
            }
        }
    }

    /**
     * Code 0 passes the reply data to showDeletedGroup. Otherwise the first message is toasted if
     * there is one.
     */
    private void handleGroupDelete(DeleteGroup deleteGroup) {
        if (deleteGroup != null) {
            if (deleteGroup.getCode() == 0) {
                view.showDeletedGroup(deleteGroup.getData());
            } else if (deleteGroup.getMessage() != null
                    && deleteGroup.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) deleteGroup.getMessage().get(0))
                        .show();
            }
        }
    }

    private void handleGroupList(GroupList groupList) {
        if (groupList != null) {
            if (groupList.getCode() == 0) {
                view.showGroupList(groupList.getData());
            } else if (groupList.getMessage() != null && groupList.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) groupList.getMessage().get(0)).show();
            }
        }
    }

    /**
     * A null reply is ignored. A non-zero code with no messages shows nothing.
     */
    private void handleUnreadCount(UnReadMessageCount unread) {
        if (unread != null) {
            if (unread.getCode() == 0) {
                view.showUnreadCount(unread.getData());
            } else if (unread.getMessage() != null
                    && unread.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) unread.getMessage().get(0))
                        .show();
            }
        }
    }

    @Override
    public void onStream(String path, InputStream stream) {

    }

    /**
     * Errors are swallowed, so the view's unread count and lists stay as they were.
     */
    @Override
    public void onError(String path, String error) {

    }
}
