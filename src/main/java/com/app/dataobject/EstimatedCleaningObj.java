package com.app.dataobject;

/**
 * One flow-rate row of the estimated cleaning step (flow_rate_unit). The constructor order is
 * unit, position (letter_line), volume, time, flow, comment, status ("1" pass, "0" fail, ""
 * unset). hashCode is left as Object's, so each row has its own map key even when the texts are
 * equal.
 */
public class EstimatedCleaningObj {
    private String unit;
    private String position;
    private String volume;
    private String time;
    private String flow;
    private String comment;
    private String status;
    private boolean timeFlag;
    private boolean volumeFlag;

    public EstimatedCleaningObj(String unit, String position, String volume, String time, String flow, String comment, String status) {
        this.unit = unit;
        this.position = position;
        this.volume = volume;
        this.time = time;
        this.flow = flow;
        this.comment = comment;
        this.status = status;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeFlag(boolean timeFlag) {
        this.timeFlag = timeFlag;
    }

    public void setVolumeFlag(boolean volumeFlag) {
        this.volumeFlag = volumeFlag;
    }
}
