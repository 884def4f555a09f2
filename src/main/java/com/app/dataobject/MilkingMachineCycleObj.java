/*
 * Holds one cleaning-cycle record: name, description, volume, cleanser, dump and start
 * temperatures, comments, dose and pass/fail status, all as strings. The no-arg constructor leaves
 * cycleName null and the rest "". The nine-argument constructor sets every field, but in an order
 * that differs from the declarations.
 */
package com.app.dataobject;

public class MilkingMachineCycleObj {

    /**
     * The only field without an initializer, and the no-arg constructor sets it to null, so check
     * it before calling String methods on a default instance.
     */
    public String cycleName;
    public String cycleDesc="";
    public String volume="";
    public String cleanser="";
    public String dumpTemp="";
    public String startTemp="";
    public String comments="";
    public String dose="";
    public String passFailStatus="";

    /**
     * Repeats the field initializers; dose and passFailStatus are not reassigned but already hold
     * "" from their declarations.
     */
    public MilkingMachineCycleObj() {
        this.cycleName = null;
        this.cycleDesc = "";
        this.volume = "";
        this.cleanser= "";
        this.dumpTemp= "";
        this.startTemp= "";
        this.comments= "";

    }

    /**
     * The fifth argument goes to startTemp and the eighth to dumpTemp. For example, arguments
     * ("Pre", "", "10", "X", "40", "", "5", "35", "") give startTemp "40", dose "5" and dumpTemp
     * "35".
     */
    public MilkingMachineCycleObj(String cycleName, String cycleDesc,String volume,String cleanser, String temperatureStartDumpPreWash,String comments,String dose,String dumpTemp,String passFailStatus) {
        this.cycleName = cycleName;
        this.cycleDesc = cycleDesc;
        this.volume = volume;
        this.cleanser = cleanser;
        this.startTemp = temperatureStartDumpPreWash;
        this.comments = comments;
        this.dose = dose;
        this.dumpTemp = dumpTemp;
        this.passFailStatus = passFailStatus;


    }

    public String getCycleName() {
        return cycleName;
    }

    public void setCycleName(String cycleName) {
        this.cycleName = cycleName;
    }

    public String getCycleDesc() {
        return cycleDesc;
    }

    public void setCycleDesc(String cycleDesc) {
        this.cycleDesc = cycleDesc;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCleanser() {
        return cleanser;
    }

    public void setCleanser(String cleanser) {
        this.cleanser = cleanser;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getStartTemp() {
        return startTemp;
    }

    public void setStartTemp(String startTemp) {
        this.startTemp = startTemp;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDumpTemp() {
        return dumpTemp;
    }

    public void setDumpTemp(String dumpTemp) {
        this.dumpTemp = dumpTemp;
    }

    public String getPassFailStatus() {
        return passFailStatus;
    }

    public void setPassFailStatus(String passFailStatus) {
        this.passFailStatus = passFailStatus;
    }
}
