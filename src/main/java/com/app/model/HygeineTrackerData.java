/*
 * Gson-mapped data: rows, each pairing a Double threshold with Graph points of a date string and a
 * Double value, plus UserShare entries from "share_pdf_invite_users". Fields are public and start
 * null, so an absent key leaves its field null.
 */
package com.app.model;

import com.app.dataobject.UserShare;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HygeineTrackerData {
    @SerializedName("rows")
    @Expose
    public List<Row> rows = null;
    @SerializedName("share_pdf_invite_users")
    @Expose
    public ArrayList<UserShare> sharePdfInviteUsers = null;

    public static class Row {

        @SerializedName("threshold")
        @Expose
        public Double threshold;
        @SerializedName("graphs")
        @Expose
        public List<Graph> graphs = null;


    }


    public static class Graph {

        @SerializedName("date")
        @Expose
        public String date;
        @SerializedName("value")
        @Expose
        public Double value;

    }


}
