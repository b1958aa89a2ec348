/*
 * Gives each kind of payment category detail, two-step or one-step DropDownList, Input and Photo,
 * a code from 0 to 3, converted both ways by value() and valueOf(int).
 */
package com.rennotia.healthcenter.net.bean.health;

public enum PaymentBasicCategoryDetailEnum {

    DropDownListTwoSteps(0x0),

    DropDownListOneStep(0x1),

    Input(0x2),

    Photo(0x3);

    private PaymentBasicCategoryDetailEnum(int value) {
        this.value = value;
    }

    private int value = 0x0;

    /**
     * Codes outside 0 to 3 fall back to DropDownListTwoSteps, which also holds code 0.
     */
    public static PaymentBasicCategoryDetailEnum valueOf(int value) {
        switch (value) {
            case 0x0:
                return DropDownListTwoSteps;
            case 0x1:
                return DropDownListOneStep;

            case 0x2:
                return Input;

            case 0x3:
                return Photo;

            default:
                return DropDownListTwoSteps;
        }
    }

    public int value() {
        return this.value;
    }
}
