/*
 * Holds the ten readings of one water test as strings, stored through a constructor and read back
 * through plain getters.
 */
package com.app.dataobject;

/**
 * One water test tab (water_details). The constructor order is hotWater, coldWater, comments,
 * date, waterSampleTakenFrom, ph, coliCount, iron, totalPlate, hardness. The no-argument form
 * leaves every value "", so an empty tab still writes all its keys.
 */
public class WaterDetailObj {
    /**
     * Every field starts as "" rather than null, so each getter on a no-argument instance returns
     * an empty string that can be written or compared without a null check.
     */
    private String hotWater = "";
    private String coldWater = "";
    private String comments = "";
    private String date = "";
    private String waterSampleTakenFrom = "";
    private String ph = "";
    private String coliCount = "";
    private String iron = "";
    private String totalPlate = "";
    private String hardness = "";

    public WaterDetailObj() {
    }

    /**
     * Stores the arguments exactly as passed, with no null check, so a null argument replaces the
     * "" default and the matching getter then returns null.
     */
    public WaterDetailObj(String hotWater, String coldWater, String comments, String date, String waterSampleTakenFrom,
                          String ph, String coliCount, String iron, String totalPlate, String hardness) {
        this.hotWater = hotWater;
        this.coldWater = coldWater;
        this.comments = comments;
        this.date = date;
        this.waterSampleTakenFrom = waterSampleTakenFrom;
        // Readings such as ph, iron and hardness are kept as text, so no number parsing or range
        // check happens here and any string the caller passes is kept.
        this.ph = ph;
        this.coliCount = coliCount;
        this.iron = iron;
        this.totalPlate = totalPlate;
        this.hardness = hardness;
    }

    public String getHotWater() {
        return hotWater;
    }

    public String getColdWater() {
        return coldWater;
    }

    public String getComments() {
        return comments;
    }

    public String getDate() {
        return date;
    }

    public String getWaterSampleTakenFrom() {
        return waterSampleTakenFrom;
    }

    public String getPh() {
        return ph;
    }

    public String getColiCount() {
        return coliCount;
    }

    public String getIron() {
        return iron;
    }

    public String getTotalPlate() {
        return totalPlate;
    }

    public String getHardness() {
        return hardness;
    }
}
