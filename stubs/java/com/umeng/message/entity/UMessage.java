/*
 * Stand-in for Umeng push's message entity (com.umeng.message.entity.UMessage): the fields the app
 * reads. display_type tells PushAgent.deliver a notification ("notification", the default) from a
 * custom message ("custom").
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
	public static final String DISPLAY_TYPE_CUSTOM = "custom";

	public String display_type = DISPLAY_TYPE_NOTIFICATION;
	public String custom;
	public String title;
	public String text;
	public String ticker;
	public int builder_id;
	public Map<String, String> extra = new HashMap<String, String>();
}
