/*
 * Gives each functional role an integer code, with PhysicianOrganization and HealthCareCustomer at
 * 0x01 and 0x02 and Doctor and Patient at 0x11 and 0x12.
 */
package com.rennotia.healthcenter.net.bean.health;

public enum FunctionalRole {
    None(0x0),
    PhysicianOrganization(0x1),
    HealthCareCustomer(0x2),
    Doctor(0x11),
    Patient(0x12);

    private FunctionalRole(int value) {
        this.value = value;
    }

    private int value = 0x00;

    /**
     * Decimal 17 is 0x11 and returns Doctor; codes in the gaps, such as 3 or 0x10, return None.
     */
    public static FunctionalRole valueOf(int value) {
        switch (value) {
            case 0x00:
                return None;
            case 0x01:
                return PhysicianOrganization;
            case 0x02:
                return HealthCareCustomer;
            case 0x11:
                return Doctor;
            case 0x12:
                return Patient;
            default:
                return None;
        }
    }

    public int value() {
        return this.value;
    }
}
