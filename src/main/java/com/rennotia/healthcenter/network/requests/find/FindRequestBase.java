/*
 * Holds the JSON key names shared by the location-based find requests, which nest latitude and
 * longitude in an LbsData object beside a city key.
 */
package com.rennotia.healthcenter.network.requests.find;

import com.rennotia.healthcenter.network.requests.BaseRequest;

/**
 * 找到类请求的基类
 */
public class FindRequestBase extends BaseRequest {
    
    //经纬度
    public static final String LATITUDE = "Latitude";
    public static final String LONGITUDE = "Longitude";
    
    
    //经纬度复合类型的名字
    public static final String LBS_DATA = "LbsData";
    
    //地区的key
    public static final String CITY_KEY = "CityKey";
   
}
