/*
 * Declares deletion of a logger entry identified by its integer id.
 */
package com.rennotia.healthcenter.activity;

public interface DeleteLoggerPresenter {
    void deleteLogger(int loggerId);
}
