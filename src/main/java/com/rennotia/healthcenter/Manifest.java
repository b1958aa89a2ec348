/*
 * Holds the app's custom push-message permission names, each prefixed with the package name.
 */
package com.rennotia.healthcenter;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE="com.rennotia.healthcenter.permission.MIPUSH_RECEIVE";
        public static final String JPUSH_MESSAGE="com.rennotia.healthcenter.permission.JPUSH_MESSAGE";
    }
}
