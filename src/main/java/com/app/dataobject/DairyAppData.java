package com.app.dataobject;

/**
 * One investigation row of the dairyData table. The constructor order is timeStamp (the record's
 * local_db_id), farmId, userId, status, data (the whole record JSON), type, index (last completed
 * step), date, sync. fhiId is the server id and stays "" until set.
 */
public class DairyAppData {
    private String timeStamp;
    private String farmId;
    private String userId;
    private int status;
    private String data;
    private String type;
    private int index;
    private String date;
    private String sync;
    private String fhiId = "";

    public DairyAppData(String timeStamp, String farmId, String userId, int status, String data, String type, int index, String date, String sync) {
        this.timeStamp = timeStamp;
        this.farmId = farmId;
        this.userId = userId;
        this.status = status;
        this.data = data;
        this.type = type;
        this.index = index;
        this.date = date;
        this.sync = sync;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getFarmId() {
        return farmId;
    }

    public String getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getDate() {
        return date;
    }

    public String getSync() {
        return sync;
    }

    public String getFhiId() {
        return fhiId;
    }

    public void setFhiId(String fhiId) {
        this.fhiId = fhiId;
    }
}
