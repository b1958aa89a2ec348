/*
 * Holds everything a cellphone registration request sends: the phone number object, the login
 * identity and password, the SMS code, names and email, and client, device, culture and time zone
 * details. It also carries the role, source, refer and trial fields. Each field has a plain getter
 * and setter, and no field depends on another. It extends BaseObject, not Login, so it repeats
 * several fields that Login also declares. Changing one of those shared fields needs the same
 * change in both classes.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;

/**
 * 手机注册
 * 
 *
 */
public class RegisterByCellphone extends BaseObject {

	/**
	 * Serialization identity for this class. Change it only when a deliberate break with earlier
	 * serialized forms is wanted.
	 */
	private static final long serialVersionUID = -528447420834418065L;
	
	/*<PropertyObject ObjectType="GlobalCellphoneNumber" 
	PropertyName="Cellphone"
      PropertyType="OBJECT"
      NickName="手机号码"
      Description="手机号码"
	 * */
	private GlobalCellphoneNumber Cellphone;
	
	/*<PropertySimpleType 
	PropertyName="ClientVersion"
    PropertyType="String"
     NickName="客户端版本号"
     Description="客户端版本号"
	 * */
	private String ClientVersion = "";
	
	/*<PropertySimpleType 
	PropertyName="CultureCode"
   PropertyType="String"
    NickName="文化标识"
    Description="文化标识"
	 * */
	private String CultureCode = "";
	
	/*<PropertySimpleType 
	PropertyName="DeviceId"
       PropertyType="String"
        NickName="设备号"
       Description="设备号"
	 * */
	private String DeviceId = "";
	
	/*<PropertySimpleType 
	PropertyName="EmailAddress"
       PropertyType="String"
      NickName="邮箱号"
      Description="邮箱号"
	 * */
	private String EmailAddress = "";
	
	/*<PropertySimpleType 
	PropertyName="FirstName"
       PropertyType="String"
      NickName="姓"
      Description="姓"
	 * */
	private String FirstName = "";
	
	/*<PropertySimpleType 
	PropertyName="LastName"
       PropertyType="String"
        NickName="名"
       Description="名"
	 * */
	private String LastName = "";
	
	/*<PropertySimpleType 
	PropertyName="FunctionalRole"
       PropertyType="INT"
        NickName="功能角色"
       Description="功能角色"
	 * */
	private int FunctionalRole = 0;
	
	/*
	 * <PropertySimpleType 
	PropertyName="LoginIdentity"
       PropertyType="String"
      NickName="唯一登录标识"
       Description="注册手机或邮箱号"
	 * */
	private String LoginIdentity = "";
	
	
	/*
	 * <PropertySimpleType 
	PropertyName="Password"
       PropertyType="String"
      NickName="登录密码"
      Description="原始登录密码"
	 * */
	private String Password = "";
	
	/*
	 * <PropertySimpleType 
	PropertyName="Refer"
       PropertyType="String"
      NickName="来源页面"
      Description="来源页面（渠道）标识链接"
	 * */
	private String Refer = "";
	
	
	/*
	 * <PropertySimpleType 
	PropertyName="SourceType"
      PropertyType="INT"
     NickName="操作来源"
      Description="操作来源"
	 * */
	private int SourceType = 0;
	
	/*
	 * <PropertySimpleType 
	PropertyName="TimeZoneKey"
      PropertyType="String"
          NickName="时区标识"
      Description="时区标识"
	 * */
	private String TimeZoneKey = "";
	
	/*
	 * <PropertySimpleType 
	PropertyName="VerificationCode"
      PropertyType="String"
      NickName="短信验证码"
      Description="短信验证码"
	 * */
	private String VerificationCode = "";
	
	/*
	 * <PropertySimpleType 
	PropertyName="DeviceKey"
      PropertyType="String"
      NickName="追踪设备标识"
      Description="追踪设备标识"
	 * */
	private String DeviceKey = "";
	
	/*
	 * <PropertySimpleType 
	PropertyName="IsTrial"
      PropertyType="INT"
      NickName="是否试用"
      Description="是否试用，1代表试用，0代表真实设备，如果传空或者为null，默认为0。"
	 * */
	private int IsTrial = 0;
	
	
	/**
	 * Returns the held GlobalCellphoneNumber itself, so changes made through the returned object
	 * also change this request. It is the only field with no default and stays null until set.
	 */
	public GlobalCellphoneNumber getCellphone() {
		return Cellphone;
	}
	public void setCellphone(GlobalCellphoneNumber cellphone) {
		Cellphone = cellphone;
	}
	/**
	 * Same role as Login's ClientVersion field, but declared separately here.
	 */
	public String getClientVersion() {
		return ClientVersion;
	}
	public void setClientVersion(String clientVersion) {
		ClientVersion = clientVersion;
	}
	public String getCultureCode() {
		return CultureCode;
	}
	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}
	public String getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	public String getEmailAddress() {
		return EmailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	}
	/**
	 * FirstName and LastName are independent strings. Nothing here builds a full name from them or
	 * checks their order.
	 */
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public int getFunctionalRole() {
		return FunctionalRole;
	}
	/**
	 * Stores any int. The same role field exists in Login with the same default of 0.
	 */
	public void setFunctionalRole(int functionalRole) {
		FunctionalRole = functionalRole;
	}
	public String getLoginIdentity() {
		return LoginIdentity;
	}
	/**
	 * Kept apart from Cellphone and EmailAddress. Nothing here checks that the identity matches
	 * either of them.
	 */
	public void setLoginIdentity(String loginIdentity) {
		LoginIdentity = loginIdentity;
	}
	public String getPassword() {
		return Password;
	}
	/**
	 * Stores the password exactly as given. No hashing happens in this class, unlike
	 * ResetPassword, which hashes the new password with MD5 before sending it.
	 */
	public void setPassword(String password) {
		Password = password;
	}
	public String getRefer() {
		return Refer;
	}
	public void setRefer(String refer) {
		Refer = refer;
	}
	public int getSourceType() {
		return SourceType;
	}
	public void setSourceType(int sourceType) {
		SourceType = sourceType;
	}
	public String getTimeZoneKey() {
		return TimeZoneKey;
	}
	public void setTimeZoneKey(String timeZoneKey) {
		TimeZoneKey = timeZoneKey;
	}
	/**
	 * The SMS code is held as a String, so leading zeros are kept.
	 */
	public String getVerificationCode() {
		return VerificationCode;
	}
	public void setVerificationCode(String verificationCode) {
		VerificationCode = verificationCode;
	}
	/**
	 * DeviceKey and DeviceId are two separate fields. Setting one leaves the other unchanged.
	 */
	public String getDeviceKey() {
		return DeviceKey;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
	public int getIsTrial() {
		return IsTrial;
	}
	/**
	 * Stores any int. Nothing here limits the value to the 1 and 0 described on the field.
	 */
	public void setIsTrial(int isTrial) {
		IsTrial = isTrial;
	}
	
	
}
