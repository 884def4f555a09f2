/*
 * A plain mutable record whose sixteen fields are all Strings, each with one getter and one
 * setter. No method parses, trims or checks a value, so numeric-looking fields such as volume,
 * startTemp, dose and dumpTemp hold exactly the text they were given. The day ticks are also text,
 * not booleans, which keeps every field serialisable the same way.
 */
package com.app.dataobject;

/**
 * A wash cycle of the farm wizard and the recommendation screens: the cycle fields of
 * MilkingMachineCycleObj plus the seven day ticks ("1" ticked, "0" not). The constructor order is
 * cycleName, cycleDesc, volume, cleanser, startTemp, comments, dose, dumpTemp, passFailStatus,
 * then mon to sun. The no-argument form leaves the texts "" and the days "0", so a fresh object
 * can be compared and serialised without null checks.
 */
public class MilkingMachineCycleObjNew {
    private String cycleName = "";
    private String cycleDesc = "";
    private String volume = "";
    private String cleanser = "";
    private String startTemp = "";
    private String comments = "";
    private String dose = "";
    private String dumpTemp = "";
    /**
     * passFailStatus starts empty like the other texts. Nothing here limits it to particular
     * values.
     */
    private String passFailStatus = "";
    /**
     * The day defaults are the text "0", not an empty string. A fresh object therefore reads as no
     * days ticked, not as days left unset.
     */
    private String mon = "0";
    private String tue = "0";
    private String wed = "0";
    private String thu = "0";
    private String fri = "0";
    private String sat = "0";
    private String sun = "0";

    public MilkingMachineCycleObjNew() {
    }

    /**
     * All sixteen parameters are Strings, so arguments passed in the wrong order still compile and
     * end up in the wrong fields. The order is the nine cycle texts, then the days from mon to
     * sun. A null argument is stored as null and replaces the "" or "0" default.
     */
    public MilkingMachineCycleObjNew(String cycleName, String cycleDesc, String volume, String cleanser, String startTemp, String comments, String dose, String dumpTemp, String passFailStatus,
                                     String mon, String tue, String wed, String thu, String fri, String sat, String sun) {
        this.cycleName = cycleName;
        this.cycleDesc = cycleDesc;
        this.volume = volume;
        this.cleanser = cleanser;
        this.startTemp = startTemp;
        this.comments = comments;
        this.dose = dose;
        this.dumpTemp = dumpTemp;
        this.passFailStatus = passFailStatus;
        this.mon = mon;
        this.tue = tue;
        this.wed = wed;
        this.thu = thu;
        this.fri = fri;
        this.sat = sat;
        this.sun = sun;
    }

    /**
     * Every getter returns the stored reference as it is. A null can only come back if one was
     * passed to the constructor or a setter.
     */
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

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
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

    public String getMon() {
        return mon;
    }

    /**
     * The day setters accept any text; nothing limits them to "1" or "0", so callers must pass
     * only those two values to keep the ticks meaningful.
     */
    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getTue() {
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public String getWed() {
        return wed;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    public String getThu() {
        return thu;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public String getFri() {
        return fri;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }
}
