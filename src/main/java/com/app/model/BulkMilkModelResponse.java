/*
 * Plain mutable holder of six read-back values with a getter and setter each and no checks. Fields
 * stay null, or status 0, until set.
 */
package com.app.model;

/**
 * One row read back from the dairyBulkMilk table. timeStamp is the row's local_db_id.
 */
public class BulkMilkModelResponse {
    /**
     * Stored as text, so ordering rows by it with compareTo is lexical, not numeric: "9" sorts
     * after "10".
     */
    private String timeStamp;
    private String cp_id;
    /**
     * Named in camel case, unlike cp_id beside it and farm_id in the input models. Code that
     * copies between the two shapes must map these names by hand.
     */
    private String farmId;
    private String userId;
    private int status;
    private String data;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getFarmId() {
        return farmId;
    }

    public void setFarmId(String farmId) {
        this.farmId = farmId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
