package com.rennotia.healthcenter.network;

/**
 * Holds the HTTP status a request's answer came with, so that its error listener can still read it
 * when Volley reports an error without a network response. 0 until an answer has come.
 */
public class ResponseCode {

    private int responseCode = 0;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
