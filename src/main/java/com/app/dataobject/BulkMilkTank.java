/*
 * Holds seven string values for one bulk milk tank entry: name, auto, manual, tank, volume,
 * temperature and learning. They are set together by the constructor and then read or changed one
 * at a time through getter and setter pairs.
 */
package com.app.dataobject;

public class BulkMilkTank {
    /**
     * Volume and temperature are plain strings too, so any numeric parsing or unit handling is
     * left to callers; none of the fields has a default, so a value is null only if null was
     * passed or set.
     */
    private String bulkMilkName,bulkMilkAuto,bulkMilkManual,bulkMilkTank, volume, temperature, learning;

    /**
     * Parameters follow field declaration order, and all seven are Strings, so swapped arguments
     * compile without error.
     */
    public BulkMilkTank(String bulkMilkName, String bulkMilkAuto,String bulkMilkManual,String bulkMilkTank, String volume, String temperature, String learning) {
        this.bulkMilkName = bulkMilkName;
        this.bulkMilkAuto = bulkMilkAuto;
        this.bulkMilkManual = bulkMilkManual;
        this.bulkMilkTank = bulkMilkTank;
        this.volume = volume;
        this.temperature = temperature;
        this.learning = learning;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getBulkMilkName() {
        return bulkMilkName;
    }

    public void setBulkMilkName(String bulkMilkName) {
        this.bulkMilkName = bulkMilkName;
    }

    public String getBulkMilkAuto() {
        return bulkMilkAuto;
    }

    public void setBulkMilkAuto(String bulkMilkAuto) {
        this.bulkMilkAuto = bulkMilkAuto;
    }

    public String getBulkMilkManual() {
        return bulkMilkManual;
    }

    public void setBulkMilkManual(String bulkMilkManual) {
        this.bulkMilkManual = bulkMilkManual;
    }

    public String getBulkMilkTank() {
        return bulkMilkTank;
    }

    public void setBulkMilkTank(String bulkMilkTank) {
        this.bulkMilkTank = bulkMilkTank;
    }

    public String getLearning() {
        return learning;
    }

    public void setLearning(String learning) {
        this.learning = learning;
    }
}
