/*
 * Types a message as chat, system or check through codes 0 to 2.
 */
package com.rennotia.healthcenter.net.bean.health;

public enum MessageType {

	ChatMessage(0x0),

	SystemMessage(0x1),

	CheckMessage(0x2);

	private MessageType(int value) {
		this.value = value;
	}

	private int value = 0x00;

	/**
	 * Unknown codes fall back to ChatMessage, the same constant as code 0.
	 */
	public static MessageType valueOf(int value) {
		switch (value) {
		case 0x0:
			return ChatMessage;
		case 0x1:
			return SystemMessage;

		case 0x2:
			return CheckMessage;

		default:
			return ChatMessage;
		}
	}

	public int value() {
		return this.value;
	}
}
