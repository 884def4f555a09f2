package com.app.dataobject;

/**
 * One hot water service row of the farm wizard (farm_hws): volume and temperature as typed.
 */
public class MilkHws {
    private String volume;
    private String temperature;

    public MilkHws(String volume, String temperature) {
        this.volume = volume;
        this.temperature = temperature;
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
}
