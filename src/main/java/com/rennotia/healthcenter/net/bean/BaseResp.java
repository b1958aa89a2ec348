/*
 * Wraps a response with a success flag, optional exception info and a payload of any type T.
 */
package com.rennotia.healthcenter.net.bean;

public class BaseResp<T> extends BaseBean {

    private static final long serialVersionUID = 1325002920459714515L;

    /**
     * All three fields start as false or null, so a response with nothing set reads as failed,
     * with no data and no exception info.
     */
    private boolean IsSuccess = false;
    private ExceptionInfo ExceptionInfo = null;
    private T Data = null;


    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public ExceptionInfo getExceptionInfo() {
        return ExceptionInfo;
    }

    public void setExceptionInfo(ExceptionInfo ExceptionInfo) {
        this.ExceptionInfo = ExceptionInfo;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
