/*
 * Turns the type text of a chat message into a constant. The match is exact on constant names.
 * Null, empty or unrecognised text gives UnKnow instead of null.
 */
package com.rennotia.healthcenter.modules.chat;

import android.text.TextUtils;

/**
 * 视频会诊内，聊天消息类型
 */
public enum ChatMessageTypeEnum {

  //远程转诊
  Referral,
  //系统消息
  ChatSystemMessage,
  //视频通话回调
  ChatCallBackMessage,
  //添加好友结果回调
  AddFriendResponse,
  //其它信息
  UnKnow,;

  public static ChatMessageTypeEnum initValue(String value) {
    ChatMessageTypeEnum returnsValue;
    if (TextUtils.isEmpty(value)) {
      returnsValue = ChatMessageTypeEnum.UnKnow;
    } else {
      // The match is case-sensitive: "referral" is not Referral and maps to UnKnow.
      switch (value) {
        case "Referral":
          returnsValue = ChatMessageTypeEnum.Referral;
          break;
        case "ChatSystemMessage":
          returnsValue = ChatMessageTypeEnum.ChatSystemMessage;
          break;
        case "ChatCallBackMessage":
          returnsValue = ChatMessageTypeEnum.ChatCallBackMessage;
          break;
        case "AddFriendResponse":
          returnsValue = ChatMessageTypeEnum.AddFriendResponse;
          break;
        default:
          returnsValue = ChatMessageTypeEnum.UnKnow;
      }
    }
    return returnsValue;
  }
}
