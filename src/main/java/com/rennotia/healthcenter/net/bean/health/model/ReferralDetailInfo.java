/*
 * Carries one referral's details on top of UserIconInfo: hospital, department, city, time left in
 * minutes, user name and avatar, a status string and a numeric id. The fields are public as well
 * as having accessors, so a direct write skips the setter while both ways read the same value.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class ReferralDetailInfo extends UserIconInfo
{
    /**
     * The string fields have no initializers, so they are null until set.
     */
    public String  HospitalName;
    public String  Department;
    public String  CityName;
    /**
     * Whole minutes as an int; 90 means an hour and a half, and no check rejects negatives.
     */
    public int LeftTimeInMinute;
    public String  UserName;
    public String  UserAvatar;
    public String  ReferralStatus;
    /**
     * Starts at 0 until set.
     */
    public int  ReferralId;
    
    public int getLeftTimeInMinute()
    {
        return LeftTimeInMinute;
    }
    
    public void setLeftTimeInMinute(int lefttimeinminute)
    {
        LeftTimeInMinute = lefttimeinminute;
    }
	
    public String getDepartment()
    {
        return Department;
    }
    
	public void setDepartment(String department)
	{
		this.Department = department;
	}
	
    // 城市名稱
    public String getCityName()
    {
        return CityName;
    }
    public void setCityName(String cityName)
    {
        this.CityName = cityName;
    }
    
	public String getHospitalName()
	{
		return HospitalName;
	}
	public void setHospitalName(String hospitalName)
	{
		this.HospitalName = hospitalName;
	}
    
    
    public String getUserName()
    {
        return UserName;
    }
    public void setUserName(String userName)
    {
        this.UserName = userName;
    }
    
    public String getUserAvatar()
    {
        return UserAvatar;
    }
    public void setUserAvatar(String userAvatar)
    {
        this.UserAvatar = userAvatar;
    }
    
    public String getReferralStatus()
    {
        return ReferralStatus;
    }
    
    public void setReferralStatus(String strReferralStatus)
    {
        this.ReferralStatus = strReferralStatus;
    }
    
    public int getReferralId()
    {
        return ReferralId;
    }
    
    public void setReferralId(int strReferralId)
    {
        this.ReferralId = strReferralId;
    }
}
