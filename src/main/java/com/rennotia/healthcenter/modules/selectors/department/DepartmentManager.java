/*
 * Combines root and secondary department selection with control of a dialog in one contract.
 */
package com.rennotia.healthcenter.modules.selectors.department;

public interface DepartmentManager extends RootDepartmentSelector, SecondaryDepartmentSelector {
    void showDialog();
    void hideDialog();
}
