/*
 * Describes a hospital department by key, name and doctor count.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class HospitalDepartment extends BaseObject {
    private String DepartmentKey;
    private String DepartmentName;
    /**
     * A stored int that starts at 0; it is not counted from any list, and nothing here checks it
     * for a negative value.
     */
    private int DoctorCount;

    public String getDepartmentKey() {
        return DepartmentKey;
    }

    public void setDepartmentKey(String departmentKey) {
        DepartmentKey = departmentKey;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public int getDoctorCount() {
        return DoctorCount;
    }

    public void setDoctorCount(int doctorCount) {
        DoctorCount = doctorCount;
    }


}
