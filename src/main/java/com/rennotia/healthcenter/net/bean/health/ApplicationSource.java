package com.rennotia.healthcenter.net.bean.health;

/// <summary>
/// This class is the definition of the ApplicationSource data type
/// </summary>
public enum ApplicationSource {
    ///<summary>
    ///The source is not specified
    ///</summary>
    Unknown(0x00),
    ///<summary>
    ///The commit from iOS App in the phone
    ///</summary>
    iOSApp(0x01),
    ///<summary>
    ///The commit from Android App in the phone
    ///</summary>
    AndroidApp(0x02),
    ///<summary>
    ///The commit from WindowsPhone App in the phone
    ///</summary>
    WindowsPhoneApp(0x03),
    ///<summary>
    ///The commit from Mobile
    ///</summary>
    Mobile(0x07),
    ///<summary>
    ///The commit from Web
    ///</summary>
    Web(0x08),
    ///<summary>
    ///The commit from Loggers' App in the phone
    ///</summary>
    LoggersApp(0x10),
    ///<summary>
    ///The commit from iOS Loggers' App in the phone
    ///</summary>
    iOSLoggersApp(0x11),
    ///<summary>
    ///The commit from Android Loggers' App in the phone
    ///</summary>
    AndroidLoggersApp(0x12),
    ///<summary>
    ///The commit from PatientManager's App in the phone
    ///</summary>
    PatientManagerApp(0x20),
    ///<summary>
    ///The commit from iOS PatientManager's App in the phone
    ///</summary>
    iOSPatientManagerApp(0x21),
    ///<summary>
    ///The commit from Android PatientManager's App in the phone
    ///</summary>
    AndroidPatientManagerApp(0x22),
    ///<summary>
    ///The commit from Jibo App in the phone
    ///</summary>
    JiboApp(0x30),
    ///<summary>
    ///The commit from JiboApple App in the phone
    ///</summary>
    iOSJiboApp(0x31),
    ///<summary>
    ///The commit from JiboAndroid App in the phone
    ///</summary>
    AndroidJiboApp(0x32);

    private ApplicationSource(int v) {
        this.value = v;
    }

    /**
     * Set only by the constructor. value() returns the hex code the constant was declared with, so
     * valueOf(c.value()) gives back c only while the declarations and the switch below list the
     * same numbers.
     */
    private int value;

    /**
     * The high hex digit groups an app family and the low digit the phone platform: 0 for the
     * family itself, 1 for iOS, 2 for Android. For example, 0x22 is AndroidPatientManagerApp.
     * Codes 0x04 to 0x06, 0x09 and any other unlisted value map to Unknown.
     */
    public static ApplicationSource valueOf(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 1:
                return iOSApp;
            case 2:
                return AndroidApp;
            case 3:
                return WindowsPhoneApp;
            case 7:
                return Mobile;
            case 8:
                return Web;
            case 0x10:
                return LoggersApp;
            case 0x11:
                return iOSLoggersApp;
            case 0x12:
                return AndroidLoggersApp;
            case 0x20:
                return PatientManagerApp;
            case 0x21:
                return iOSPatientManagerApp;
            case 0x22:
                return AndroidPatientManagerApp;
            case 0x30:
                return JiboApp;
            case 0x31:
                return iOSJiboApp;
            case 0x32:
                return AndroidJiboApp;
            default:
                return Unknown;
        }
    }

    public int value() {
        return this.value;
    }
}
