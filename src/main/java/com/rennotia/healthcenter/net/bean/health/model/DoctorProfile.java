/*
 * Holds a doctor's profile on top of the fields inherited from UserProfile: department and
 * hospital names, map forms of department and hospital, credentials, a program list and product
 * data. Every member is a plain field with a getter and setter, and no method derives one value
 * from another. Getters hand back the stored list or map object, so a caller that edits a returned
 * collection edits this profile too.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoctorProfile extends UserProfile {
    /**
     * Under Java serialization, this fixed value must stay the same for previously written
     * instances to read back without an InvalidClassException.
     */
    private static final long serialVersionUID = -968710297165476823L;

    /**
     * The name is kept separately from the Department map; setting one does not update the other.
     */
    private String DepartmentName;
    /**
     * The name is kept separately from the Hospital map, and nothing here keeps the two in step.
     */
    private String HospitalName;
    private String DoctorKey;
    private String Background;
    private String ProfessionnalFieldDescription;
    private Map<String, String> Department;
    private Map<String, String> Hospital;
    private String DoctorSponserRelationship;
    private String ProfessionalTitle;
    private String JobTitle;
    private String LicenseNumber;
    /**
     * Starts as null, unlike ProductList, so callers must check it before iterating.
     */
    private List<ProgramShort> ProgramList;
    /**
     * Stored as given; nothing here picks it out of ProductList, so the two can disagree.
     */
    private Product CheapestProduct;
    /**
     * Starts as an empty list, so getProductList returns a non-null list unless setProductList is
     * called with null.
     */
    private ArrayList<Product> ProductList = new ArrayList<Product>();

    /**
     * Static accessor for the constant above; it doesn't depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getDoctorKey() {
        return DoctorKey;
    }

    public void setDoctorKey(String doctorKey) {
        DoctorKey = doctorKey;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public Map<String, String> getDepartment() {
        return Department;
    }

    public void setDepartment(Map<String, String> department) {
        Department = department;
    }

    public String getDoctorSponserRelationship() {
        return DoctorSponserRelationship;
    }

    public void setDoctorSponserRelationship(String doctorSponserRelationship) {
        DoctorSponserRelationship = doctorSponserRelationship;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public Map<String, String> getHospital() {
        return Hospital;
    }

    public void setHospital(Map<String, String> hospital) {
        Hospital = hospital;
    }

    public String getLicenseNumber() {
        return LicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    public String getProfessionalTitle() {
        return ProfessionalTitle;
    }

    public void setProfessionalTitle(String professionalTitle) {
        ProfessionalTitle = professionalTitle;
    }

    public String getProfessionnalFieldDescription() {
        return ProfessionnalFieldDescription;
    }

    public void setProfessionnalFieldDescription(String professionnalFieldDescription) {
        ProfessionnalFieldDescription = professionnalFieldDescription;
    }

    public List<ProgramShort> getProgramList() {
        return ProgramList;
    }

    public void setProgramList(List<ProgramShort> programList) {
        ProgramList = programList;
    }

    public Product getCheapestProduct() {
        return CheapestProduct;
    }

    public void setCheapestProduct(Product cheapestProduct) {
        CheapestProduct = cheapestProduct;
    }

    public ArrayList<Product> getProductList() {
        return ProductList;
    }

    public void setProductList(ArrayList<Product> productList) {
        ProductList = productList;
    }
}
