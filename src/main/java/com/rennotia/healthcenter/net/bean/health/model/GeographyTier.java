/*
 * Stores one geographic tier as a key-name item, adding country and parent keys, post and
 * telephone codes, a tier number and a sort key for SortableByPinYin. Every member is a plain
 * field with an accessor pair.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class GeographyTier extends ThirdPartyKeyNameItem implements SortableByPinYin {

    /**
     * Under Java serialization, this fixed value must stay the same for previously written
     * instances to read back.
     */
    private static final long serialVersionUID = -5717891408394283222L;
    private String CountryKey;
    /**
     * Only the key string is stored; nothing here looks up the parent tier.
     */
    private String ParentKey;
    private String PostCode;
    private String TelCode;
    /**
     * A plain int that starts at 0, with no range check.
     */
    private int TierValue;
    /**
     * Never computed here; it stays null until a caller sets it through setSortLetters.
     */
    private String sortLetters;

    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    @Override
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getCountryKey() {
        return CountryKey;
    }

    public void setCountryKey(String countryKey) {
        CountryKey = countryKey;
    }

    public String getParentKey() {
        return ParentKey;
    }

    public void setParentKey(String parentKey) {
        ParentKey = parentKey;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getTelCode() {
        return TelCode;
    }

    public void setTelCode(String telCode) {
        TelCode = telCode;
    }

    public int getTierValue() {
        return TierValue;
    }

    public void setTierValue(int tierValue) {
        TierValue = tierValue;
    }


}
