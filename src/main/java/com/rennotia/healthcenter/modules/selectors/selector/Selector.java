/*
 * Contract for showing and dismissing a message dialog and reporting errors.
 */
package com.rennotia.healthcenter.modules.selectors.selector;

public interface Selector {
    void showDialog(String msg);
    void dismissDialog();
    void showError(String error);
}
