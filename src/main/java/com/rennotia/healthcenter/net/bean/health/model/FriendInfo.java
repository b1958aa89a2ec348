/*
 * Holds a contact's data on top of UserIconInfo: relation type, functional role, permissions,
 * phone book name, invite data, addresses, hospital and department names and a sort key. It
 * implements SortableByPinYin through getSortLetters and setSortLetters. Relation type and role
 * are stored as strings, and the constants and nested enums give the values they are compared or
 * converted with.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class FriendInfo extends UserIconInfo implements
        SortableByPinYin {

    /**
     * The four constants below (NoRelation, Friends, AtoBPending, BtoAPending) match
     * UserRelationType member names, so UserRelationType.valueOf(getRelationType()) succeeds for
     * them. Calling it with "Pending" throws IllegalArgumentException, and calling it with a null
     * relation type throws NullPointerException.
     */
    public static final String RELATION_TYPE_NO_RELATION = "NoRelation";

    public static final String RELATION_TYPE_FRIENDS = "Friends";

    public static final String RELATION_TYPE_A_TO_B_PENDING = "AtoBPending";

    public static final String RELATION_TYPE_B_TO_A_PENDING = "BtoAPending";

    /**
     * Has no matching UserRelationType member.
     */
    public static final String RELATION_TYPE_PENDING = "Pending";

    /**
     * "None" has no FunctionalRole member, while "Doctor" and "Patient" match member names
     * exactly.
     */
    public static final String FUNCTION_ROLE_STRING_NONE = "None";

    public static final String FUNCTION_ROLE_STRING_DOCTOR = "Doctor";

    public static final String FUNCTION_ROLE_STRING_PATIENT = "Patient";

    public enum UserRelationType {
        NoRelation, Friends, AtoBPending, BtoAPending
    }

    public enum FunctionalRole {
        /**
         * Each role carries an integer code read through getFunctionRole; the string field of the
         * same name is read through getStringFunctionalRole instead.
         */
        Doctor(17), Patient(18);

        int functionalRole;

        private FunctionalRole(int functionalRole) {
            this.functionalRole = functionalRole;
        }

        public int getFunctionRole() {
            return functionalRole;
        }
    }

    private String ProfessionalField;
    private String Background;
    /**
     * Both permission values are plain ints with no range check here.
     */
    private int PermissionByTarget;
    private int PermissionToTarget;
    private String PhoneBookName;
    private long InviteTime;

    private String hxUserKey;
    private boolean IsLaissezAddFriend;


    private String UserAddress;
    private String HospitalAddress;
    /**
     * Shares its name with the nested enum, so its accessors are named getStringFunctionalRole and
     * setStringFunctionalRole to keep them apart from the enum.
     */
    private String FunctionalRole;
    private String FullName;

    /**
     * Backs the SortableByPinYin methods; nothing in this class fills it, so it stays null until a
     * caller sets it.
     */
    private String sortLetters;

    private GlobalCellphoneNumber globalCellphoneNumber;

    /**
     * Kept as a string rather than a UserRelationType, so any value is accepted, including ones
     * outside the constants above.
     */
    private String RelationType;
    private String HospitalName;
    private String DepartmentName;
    private String LastItemKey;

    /**
     * Defaults to false; read through isCora and written through setCora.
     */
    private boolean IsCora = false;

    public String getProfessionalField() {
        return ProfessionalField;
    }

    public void setProfessionalField(String professionalField) {
        ProfessionalField = professionalField;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public int getPermissionByTarget() {
        return PermissionByTarget;
    }

    public void setPermissionByTarget(int permissionByTarget) {
        PermissionByTarget = permissionByTarget;
    }

    public int getPermissionToTarget() {
        return PermissionToTarget;
    }

    public void setPermissionToTarget(int permissionToTarget) {
        PermissionToTarget = permissionToTarget;
    }

    public String getPhoneBookName() {
        return PhoneBookName;
    }

    public void setPhoneBookName(String phoneBookName) {
        PhoneBookName = phoneBookName;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the others.
     */
    private String VerificationMessage;

    public long getInviteTime() {
        return InviteTime;
    }

    public void setInviteTime(long inviteTime) {
        InviteTime = inviteTime;
    }

    public String getVerificationMessage() {
        return VerificationMessage;
    }

    public void setVerificationMessage(String verificationMessage) {
        VerificationMessage = verificationMessage;
    }

    public String getHxUserKey() {
        return hxUserKey;
    }

    public void setHxUserKey(String hxUserKey) {
        this.hxUserKey = hxUserKey;
    }

    /**
     * Uses a get prefix for a boolean, unlike isCora.
     */
    public boolean getIsLaissezAddFriend() {
        return IsLaissezAddFriend;
    }

    public void setIsLaissezAddFriend(boolean isLaissezAddFriend) {
        IsLaissezAddFriend = isLaissezAddFriend;
    }

    public String getUserAddress() {
        return UserAddress;
    }

    public void setUserAddress(String address) {
        UserAddress = address;
    }

    public String getHospitalAddress() {
        return HospitalAddress;
    }

    public void setHospitalAddress(String address) {
        HospitalAddress = address;
    }

    public String getStringFunctionalRole() {
        return FunctionalRole;
    }

    public void setStringFunctionalRole(String functionalRole) {
        FunctionalRole = functionalRole;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    @Override
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public GlobalCellphoneNumber getGlobalCellphoneNumber() {
        return globalCellphoneNumber;
    }

    public void setGlobalCellphoneNumber(
            GlobalCellphoneNumber globalCellphoneNumber) {
        this.globalCellphoneNumber = globalCellphoneNumber;
    }

    public String getRelationType() {
        return RelationType;
    }

    public void setRelationType(String relationType) {
        RelationType = relationType;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getLastItemKey() {
        return LastItemKey;
    }

    public void setLastItemKey(String LastItemKey) {
        this.LastItemKey = LastItemKey;
    }

    public boolean isCora() {
        return IsCora;
    }

    public void setCora(boolean cora) {
        IsCora = cora;
    }


}
