/*
 * Decides whether a dialog may be shown for a caller by checking the caller's simple class name
 * against a fixed list of names.
 */
package com.rennotia.healthcenter.util;

public class ShowDialogUtils {


  private static final String[] TABLE = new String[] { "SplashActivity",
          "SplashVideoActivity", "UpdateService", "SyncLogService",
          "LogReminderService", "GetCareCircleList",
          "UpdateViewMessageStamp", "QueryUnReadFeedCount",
          "GetDoctorListForPatient", "SendMessage", "QueryInternalMessage",
          "CreateOrUpdateFeed", "LikeFeed", "UnlikeFeed",
          "GetPendingUserConnectionRequests", "QueryUsersExt", 
          "QueryFeed",
          "QueryHXHistoryMessage", "GetUserConsByPhoneContacts","GetFunctionalRoleByUserKey"};


  /** 类名不在TABLE中时才可以弹出提示框 */
  public static <T> boolean canShow(T t) {
      boolean flag = false;
      // Only the simple name is matched, so packages are ignored, and t must be non-null or
      // getClass throws; e.g. an object of class SendMessage gives false and any unlisted name
      // gives true.
      String clsName = t.getClass().getSimpleName();
      for (String cls : TABLE) {
          if (clsName.equals(cls)) {
              return flag;
          }
      }
      flag = true;
      return flag;
  }
}
