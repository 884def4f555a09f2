package com.app.dataobject;

/**
 * One farmtable row: farm id, user id and the farm's raw JSON as received from Farm/getFarmList.
 */
public class FarmData {
    private String farmId;
    private String userId;
    private String farmData;

    public FarmData(String farmId, String userId, String farmData) {
        this.farmId = farmId;
        this.userId = userId;
        this.farmData = farmData;
    }

    public String getFarmId() {
        return farmId;
    }

    public String getUserId() {
        return userId;
    }

    public String getFarmData() {
        return farmData;
    }
}
