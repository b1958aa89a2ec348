/*
 * A chat fragment that keeps all of FragmentChat's behaviour, sets its own layout and leaves the
 * header name unchanged.
 */
package com.rennotia.healthcenter.modules.support.fragments;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;

public class BaseChatFragment extends FragmentChat{
	@Override
	protected void setupHeaderName() {
	      
	 }
	@Override
	protected int getLayoutId() {
		return R.layout.em_doctor_chat;
	}


}
