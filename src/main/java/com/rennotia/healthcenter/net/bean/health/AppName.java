/*
 * Maps application names to fixed integer codes and back: value() gives a constant's code and
 * valueOf(int) decodes one, with None for any code outside 0 to 4.
 */
package com.rennotia.healthcenter.net.bean.health;

/**
 * This class is the definition of the AppName data type
 */
public enum AppName {
    /// <summary>
    /// application name
    /// </summary>
    None(0),
    Jibo(1),
    RemoteRound(2),
    HealthCenter(3),
    Tangban(4);

    private AppName(int v) {
        this.value = v;
    }

    /**
     * The 0 here is overwritten by the constructor for every constant.
     */
    private int value = 0;

    public int value() {
        return this.value;
    }

    /**
     * Overloads the built-in valueOf(String); 3 gives HealthCenter, while 7 or -1 falls through to
     * None, the same as code 0.
     */
    public static AppName valueOf(int value) {
        switch (value) {
            case 0:
                return None;
            case 1:
                return Jibo;
            case 2:
                return RemoteRound;
            case 3:
                return HealthCenter;
            case 4:
                return Tangban;
            default:
                return None;
        }
    }
}
