/*
 * Extends the chat library's FromToMessage with public tag, description and id fields and a string
 * type constant.
 */
package com.rennevel.hiniutrip.bean;

import com.moor.imkf.model.entity.FromToMessage;

import java.util.List;

public class MyFromToMessage extends FromToMessage {

	public static final String MSG_TYPE_MYTAG="6";

	public List<String> tags;//标签

	public String des;//描述

	public String id;
}
