/*
 * Turns the action text of a system chat message into a constant. AddFriendResponse is parsed here
 * independently of the message-type enum. Null, empty or unrecognised text gives UnKnow, never
 * null.
 */
package com.rennotia.healthcenter.modules.chat;

import android.text.TextUtils;

public enum ChatSystemActionEnum {

  //邀请成员
  Invite,
  //成员退出
  Out,
  //二维码扫码入群
  QRJoin,
  //文件上传成功
  UploadFile,
  //转诊记录
  Transfer,
  //添加好友通知
  AddFriendResponse,
  //其它信息
  UnKnow,;

  public static ChatSystemActionEnum initValue(String value) {
    ChatSystemActionEnum returnsValue;
    if (TextUtils.isEmpty(value)) {
      returnsValue = ChatSystemActionEnum.UnKnow;
    } else {
      // The match is exact and case-sensitive, e.g. "QRJoin" matches but "qrjoin" gives UnKnow.
      switch (value) {
        case "Invite":
          returnsValue = ChatSystemActionEnum.Invite;
          break;
        case "Out":
          returnsValue = ChatSystemActionEnum.Out;
          break;
        case "QRJoin":
          returnsValue = ChatSystemActionEnum.QRJoin;
          break;
        case "UploadFile":
          returnsValue = ChatSystemActionEnum.UploadFile;
          break;
        case "Transfer":
          returnsValue = ChatSystemActionEnum.Transfer;
          break;
        case "AddFriendResponse":
          returnsValue = ChatSystemActionEnum.AddFriendResponse;
          break;
        default:
          returnsValue = ChatSystemActionEnum.UnKnow;
      }
    }
    return returnsValue;
  }
}
