/*
 * Lets code that holds only this interface close a logger screen through finishActivity.
 */
package com.rennotia.healthcenter.activity;

public interface DeletableLoggerView {
    void finishActivity();
}
