/*
 * Names meal components with single-bit codes from 0x01 to 0x40, with Unknown as 0, converted both
 * ways by value() and valueOf(int).
 */
package com.rennotia.healthcenter.net.bean.health;

public enum MealOptions {
    Unknown(0x00),
    Salt(0x01),
    Sugar(0x02),
    Oilfat(0x04),
    Carbs(0x08),
    Veggies(0x10),
    Fruit(0x20),
    Protein(0x40);

    MealOptions(int value) {
        this.value = value;
    }

    private int value = 0x00;

    /**
     * Matches one bit at a time: a combined value such as Salt plus Sugar, 0x03, hits no case and
     * returns Unknown, so a mask has to be split into its bits before each one is decoded.
     */
    public static MealOptions valueOf(int value) {
        switch (value) {
            case 0x00:
                return Unknown;
            case 0x01:
                return Salt;
            case 0x02:
                return Sugar;
            case 0x04:
                return Oilfat;
            case 0x08:
                return Carbs;
            case 0x10:
                return Veggies;
            case 0x20:
                return Fruit;
            case 0x40:
                return Protein;
            default:
                return Unknown;
        }
    }

    public int value() {
        return this.value;
    }
}
