/*
 * Extends the pharmacy list contract with filter controls: setters for the province, city,
 * district, drug type, insurance type and sort labels, show and hide calls for the city, district,
 * drug type, insurance type and sort selectors, and the search query.
 */
package com.rennotia.healthcenter.modules.pharmacy;

public interface PharmacySelector extends PharmacyList {

    void setProvinceName(String name);

    void setCityName(String name);

    void setDistrictName(String name);

    void setDrugTypeName(final CharSequence name);

    void setInsuranceTypeName(final CharSequence name);

    void setSortByName(final CharSequence name);


    void showDrugTypeSelector();

    void showSortBySelector();



    void showCitySelector();
    void showInsuranceTypeSelector();
    void hideCitySelector();
    void hideInsuranceTypeSelector();



    void showDistrictSelector();
    void hideDistrictSelector();
    void hideDrugTypeSelector();
    void hideSortBySelector();


    // get the search query
    CharSequence getQuery();

}
