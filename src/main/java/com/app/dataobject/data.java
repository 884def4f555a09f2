package com.app.dataobject;

/**
 * Sample farm row used by ExpandableListDataPump: farm name, address, owner name, date and user
 * count.
 */
public class data {
    private String farmname = "";
    private String address = "";
    private String ownerName = "";
    private String date = "";
    private int userCount;

    public data() {
    }

    public data(String farmname, String address, String ownerName, String date, int userCount) {
        this.farmname = farmname;
        this.address = address;
        this.ownerName = ownerName;
        this.date = date;
        this.userCount = userCount;
    }

    public String getFarmname() {
        return farmname;
    }
}
