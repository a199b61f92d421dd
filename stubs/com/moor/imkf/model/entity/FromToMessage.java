// Stand-in for the 7moor customer-chat SDK's message (com.moor.imkf.model.entity.FromToMessage):
// the fields the chat code copies and reads.
package com.moor.imkf.model.entity;

import java.util.List;

public class FromToMessage {

    public Long _id;

    public String type;

    public String message;

    public Long when;

    public String from;

    public String sessionId;

    public String msgType;

    public String userType;

    public String sendState;

    public String unread;

    public Long recordTime;

    public String filePath;

    public String fileName;

    public String fileSize;

    public String fileProgress;

    public String fileDownLoadStatus;

    public String fileUpLoadStatus;

    public String displayName;

    public String im_icon;

    public String exten;

    public String deviceInfo;

    public Boolean showHtml;

    public String voiceSecond;

    public String voiceText;

    public Integer iframeHeight;

    public Integer iframeWidth;

    public List<String> investigates;

    public String tonotify;
}
