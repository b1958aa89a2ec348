/*
 * Lists an order's states as consecutive codes from 0x00 to 0x0B; value() encodes a state and
 * valueOf(int) decodes one.
 */
package com.rennotia.healthcenter.net.bean.health;

public enum OrderStatus {
    Initial(0x00),

    WaitBuyerPay(0x01),

    PayFinished(0x02),

    WaitAccept(0x03),

    OnGoing(0x04),

    Finished(0x05),

    Refunding(0x06),

    RefundFinished(0x07),

    Expired(0x08),

    Failed(0x09),

    Invalid(0x0A),

    Deleted(0x0B);

    /**
     * Here the codes run 0 to 11 in declaration order, so each equals ordinal(), but decoding goes
     * through the switch and does not depend on that.
     */
    private OrderStatus(int value) {
        this.value = value;
    }

    private int value = 0x0;

    /**
     * Any code past 0x0B, such as 12, or any negative code returns Initial, so an unknown status
     * reads the same as code 0.
     */
    public static OrderStatus valueOf(int value) {
        switch (value) {
            case 0x0:
                return Initial;
            case 0x1:
                return WaitBuyerPay;

            case 0x2:
                return PayFinished;

            case 0x3:
                return WaitAccept;

            case 0x4:
                return OnGoing;

            case 0x5:
                return Finished;

            case 0x6:
                return Refunding;
            case 0x7:
                return RefundFinished;
            case 0x8:
                return Expired;
            case 0x9:
                return Failed;
            case 0x0A:
                return Invalid;
            case 0x0B:
                return Deleted;

            default:
                return Initial;
        }
    }

    public int value() {
        return this.value;
    }
}
