/*
 * Maps feed kinds to and from integer codes 0, 1 and 2.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public enum FeedType {
    Default(0),
    Comment(1),
    CheckLog(2);

    private int value = 0;

    private FeedType(int value) {
        this.value = value;
    }

    /**
     * Converts a code to a constant: 1 gives Comment and 2 gives CheckLog, while 0 and any other
     * number, such as 7 or -1, give Default, so it never returns null or throws. The built-in
     * valueOf(String) still exists and throws on unknown names.
     */
    public static FeedType valueOf(int value) {
        FeedType feedType;
        switch (value) {
            case 0:
                feedType = Default;
                break;
            case 1:
                feedType = Comment;
                break;
            case 2:
                feedType = CheckLog;
                break;
            default:
                feedType = Default;
                break;
        }
        return feedType;
    }

    /**
     * Returns the code passed to the constructor, so valueOf(c.value()) gives back c for each of
     * the three constants.
     */
    public int value() {
        return this.value;
    }
}
