/*
 * Response codes for a circle membership request, each constant carrying a fixed int that is sent
 * or read in place of the enum.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/** 
 * 圈成员关系请求相应响应类型，响应圈成员申请时，对应的现在约定的值。
 */
public enum RelationshipResponse {
	/** 无\n字符串值：None\n数字值：0 */
	None(0),
	 
	/** 接收\n字符串值：Accept\n数字值：1 */
	Accept(1),
	 
	/** 拒绝\n字符串值：Reject\n数字值：2 */
	Reject(2),
	 
	/** 忽略\n字符串值：Ignore\n数字值：3 */
	Ignore(3);
	
	private int value = 0;  
    private RelationshipResponse(int value) {
        this.value = value;  
    }  
    /**
     * Overloads the enum's name-based valueOf with an int lookup; codes 0 to 3 map to their
     * constants and any other value, such as 7 or -1, falls back to None, so an unknown code
     * cannot be told apart from a real 0.
     */
    public static RelationshipResponse valueOf(int value) { //手写的从int到enum的转换函数  
        switch (value) {  
        case 0:  
            return None;  
        case 1:  
            return Accept;  
        case 2:  
            return Reject;  
        case 3:  
            return Ignore;  
        default:  
            return None;  
        }  
    }  
  
    public int value() {  
        return this.value;  
    } 
}
