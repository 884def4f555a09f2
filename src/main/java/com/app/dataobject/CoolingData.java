package com.app.dataobject;

/**
 * One cooling-performance row of the dairyCooling table. The constructor order is timeStamp (the
 * record's local_db_id), cpId (server id, "" until synced), farmId, userId, status (text), data
 * (the record JSON), sync.
 */
public class CoolingData {
    private String timeStamp;
    private String cpId;
    private String farmId;
    private String userId;
    private String status;
    private String data;
    private String sync;

    public CoolingData(String timeStamp, String cpId, String farmId, String userId, String status, String data, String sync) {
        this.timeStamp = timeStamp;
        this.cpId = cpId;
        this.farmId = farmId;
        this.userId = userId;
        this.status = status;
        this.data = data;
        this.sync = sync;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getCpId() {
        return cpId;
    }

    public String getFarmId() {
        return farmId;
    }

    public String getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getSync() {
        return sync;
    }
}
