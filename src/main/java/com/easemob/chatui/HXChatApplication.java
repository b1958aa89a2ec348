package com.easemob.chatui;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 应用的聊天部分: 退出聊天账号
 */
public class HXChatApplication {

	private static final HXChatApplication instance = new HXChatApplication();

	public static HXChatApplication getInstance() {
		return instance;
	}

	/**
	 * Signs the user out of chat, dropping the conversations kept on this device; callback may be
	 * null.
	 */
	public void logout(EMCallBack callback) {
		EMClient.getInstance().logout(true, callback);
	}
}
