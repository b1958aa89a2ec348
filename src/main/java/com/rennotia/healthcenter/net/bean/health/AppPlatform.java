package com.rennotia.healthcenter.net.bean.health;

/**
 * This class is the definition of the AppPlatform data type
 */
public enum AppPlatform {
    /// <summary>
    /// application platform
    /// </summary>
    None(0),
    Android(1),
    iOS(2);

    private AppPlatform(int v) {
        this.value = v;
    }

    private int value = 0;

    public int value() {
        return this.value;
    }

    /**
     * Codes other than 1 and 2 fall back to None, so an unrecognized platform reads the same as an
     * explicit 0.
     */
    public static AppPlatform valueOf(int value) {
        switch (value) {
            case 0:
                return None;
            case 1:
                return Android;
            case 2:
                return iOS;
            default:
                return None;
        }
    }
}
