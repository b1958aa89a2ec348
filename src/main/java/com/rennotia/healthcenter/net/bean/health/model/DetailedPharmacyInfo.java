/*
 * Adds a distance string, its description and a further Location field to the facility data it
 * extends.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class DetailedPharmacyInfo extends DetailedFacilityInfo {

    private static final long serialVersionUID = 1504412022963321316L;

    /**
     * Separate from the inherited LbsData and Location; writing one leaves the others as they
     * were.
     */
    private Location LbsDate;
    private String DistanceDescription;
    /**
     * Kept as text, so the class does no arithmetic on it.
     */
    private String Distance;

    public String getDistanceDescription() {
        return DistanceDescription;
    }

    public void setDistanceDescription(String distanceDescription) {
        DistanceDescription = distanceDescription;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public Location getLbsDate() {
        return LbsDate;
    }

    public void setLbsDate(Location lbsDate) {
        LbsDate = lbsDate;
    }
}
