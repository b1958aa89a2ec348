/*
 * Pairs each referral update outcome with an integer code and maps codes back to constants.
 */
package com.rennotia.healthcenter.modules.referral;

public enum ReferralUpdateEnum {
    Node(0),
    Pending(1),
    Succeed(2),
    Reject(3);

    private int value = 0;
    private ReferralUpdateEnum(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Codes 0 to 2 map to their own constants; any other int, such as 7 or -1, yields Reject.
     */
    public static ReferralUpdateEnum valueOf(int value) {
        ReferralUpdateEnum date;

        switch(value){
            case 0:
                date = Node;
                break;
            case 1:
                date = Pending;
                break;
            case 2:
                date = Succeed;
                break;
            default:
                date = Reject;
        }

        return date;
    }
}
