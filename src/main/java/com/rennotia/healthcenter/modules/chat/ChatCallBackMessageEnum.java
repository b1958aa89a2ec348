/*
 * Turns the callback text of a video-call chat message into a constant. The match is exact on the
 * constant names. Null, empty or any other text gives UnKnow, so callers never receive null.
 */
package com.rennotia.healthcenter.modules.chat;

import android.text.TextUtils;

public enum ChatCallBackMessageEnum {

  /************** 已处理 **************/
  Cancel,         //取消视频通话
  BeCancel,       //主叫取消视频通话
  TimeOut,        //已超时
  ConnectSucceed, //视频连接成功

  /************** 未处理 **************/
  UnKnow,; //其它信息

  public static ChatCallBackMessageEnum initValue(String value) {
    ChatCallBackMessageEnum returnsValue;
    if (TextUtils.isEmpty(value)) {
      returnsValue = ChatCallBackMessageEnum.UnKnow;
    } else {
      // A String switch compares with equals, so "cancel" or "Cancel " falls to default and yields
      // UnKnow.
      switch (value) {
        case "Cancel":
          returnsValue = ChatCallBackMessageEnum.Cancel;
          break;
        case "BeCancel":
          returnsValue = ChatCallBackMessageEnum.BeCancel;
          break;
        case "TimeOut":
          returnsValue = ChatCallBackMessageEnum.TimeOut;
          break;
        case "ConnectSucceed":
          returnsValue = ChatCallBackMessageEnum.ConnectSucceed;
          break;
        default:
          returnsValue = ChatCallBackMessageEnum.UnKnow;
      }
    }
    return returnsValue;
  }
}
