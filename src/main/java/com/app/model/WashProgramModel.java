/*
 * Holds a routine record for Gson: a name, the creator as a raw JSONObject, a list of UserShare
 * entries and a list of Row objects. Each Row carries a description, rinse readings kept as
 * strings and two Week objects of sixteen string slots. The outer class and Row carry no
 * @SerializedName, so under Gson's default naming their field names are the JSON keys, the same
 * keys that WaskMilkResponse.Routine and WaskMilkResponse.Row map by annotation. Unlike that
 * response model, Row and Week start with defaults ("" and "0") instead of null.
 */
package com.app.model;

import com.app.dataobject.UserShare;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

/**
 * Accessors hand back and store the very references they are given, with no copying or null
 * checks, so a caller that edits the list from getRows() edits this model's rows.
 */
public class WashProgramModel {
    /**
     * Typed as an org.json JSONObject, unlike the CreatedBy class the response model uses for the
     * same "created_by" key, so callers read the creator's values by key name.
     */
    private JSONObject created_by;
    private String routine_name;
    /**
     * Declared as List<UserShare>, while WaskMilkResponse.Routine holds the same key as
     * SharePdfInviteUser elements, so moving data between the two models needs a per-element copy.
     */
    private List<UserShare> share_pdf_invite_users = null;
    /**
     * Null until setRows or deserialization fills it; callers must check before iterating.
     */
    private List<Row> rows = null;

    public JSONObject getCreated_by() {
        return created_by;
    }

    public void setCreated_by(JSONObject created_by) {
        this.created_by = created_by;
    }

    public String getRoutine_name() {
        return routine_name;
    }

    public void setRoutine_name(String routine_name) {
        this.routine_name = routine_name;
    }

    public List<UserShare> getShare_pdf_invite_users() {
        return share_pdf_invite_users;
    }

    public void setShare_pdf_invite_users(List<UserShare> share_pdf_invite_users) {
        this.share_pdf_invite_users = share_pdf_invite_users;
    }

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so it can be built without an outer WashProgramModel, and Gson can use its
     * implicit no-arg constructor, which runs the "0" initializers. A numbered key absent from the
     * JSON therefore reads back as "0", not null: for example {"3":"1"} gives get3() == "1" and
     * get1() == "0".
     */
    public static class Week {

        @SerializedName("12")
        @Expose
        private String _12="0";
        @SerializedName("14")
        @Expose
        private String _14="0";
        @SerializedName("9")
        @Expose
        private String _9="0";
        @SerializedName("16")
        @Expose
        private String _16="0";
        @SerializedName("13")
        @Expose
        private String _13="0";
        @SerializedName("15")
        @Expose
        private String _15="0";
        @SerializedName("2")
        @Expose
        private String _2="0";
        @SerializedName("1")
        @Expose
        private String _1="0";
        @SerializedName("8")
        @Expose
        private String _8="0";
        @SerializedName("11")
        @Expose
        private String _11="0";
        @SerializedName("6")
        @Expose
        private String _6="0";
        @SerializedName("4")
        @Expose
        private String _4="0";
        @SerializedName("3")
        @Expose
        private String _3="0";
        @SerializedName("7")
        @Expose
        private String _7="0";
        @SerializedName("10")
        @Expose
        private String _10="0";
        @SerializedName("5")
        @Expose
        private String _5="0";

        /**
         * Each accessor is named after its key without the underscore: get12 and set12 use field
         * _12, key "12".
         */
        public String get12() {
            return _12;
        }

        public void set12(String _12) {
            this._12 = _12;
        }

        public String get14() {
            return _14;
        }

        public void set14(String _14) {
            this._14 = _14;
        }

        public String get9() {
            return _9;
        }

        public void set9(String _9) {
            this._9 = _9;
        }

        public String get16() {
            return _16;
        }

        public void set16(String _16) {
            this._16 = _16;
        }

        public String get13() {
            return _13;
        }

        public void set13(String _13) {
            this._13 = _13;
        }

        public String get15() {
            return _15;
        }

        public void set15(String _15) {
            this._15 = _15;
        }

        public String get2() {
            return _2;
        }

        public void set2(String _2) {
            this._2 = _2;
        }

        public String get1() {
            return _1;
        }

        public void set1(String _1) {
            this._1 = _1;
        }

        public String get8() {
            return _8;
        }

        public void set8(String _8) {
            this._8 = _8;
        }

        public String get11() {
            return _11;
        }

        public void set11(String _11) {
            this._11 = _11;
        }

        public String get6() {
            return _6;
        }

        public void set6(String _6) {
            this._6 = _6;
        }

        public String get4() {
            return _4;
        }

        public void set4(String _4) {
            this._4 = _4;
        }

        public String get3() {
            return _3;
        }

        public void set3(String _3) {
            this._3 = _3;
        }

        public String get7() {
            return _7;
        }

        public void set7(String _7) {
            this._7 = _7;
        }

        public String get10() {
            return _10;
        }

        public void set10(String _10) {
            this._10 = _10;
        }

        public String get5() {
            return _5;
        }

        public void set5(String _5) {
            this._5 = _5;
        }
    }

    /**
     * Description starts as "" and both weeks are built up front, so a fresh Row gives non-null
     * getWeek() and getWeek2() with every slot "0"; the rinse strings and prior stay null until
     * set.
     */
    public static class Row {
        private String description = "";
        private Week week1 = new Week();
        private Week week2 = new Week();


        /**
         * Field names double as JSON keys (for example "rinse_after_qwantity"), so renaming one
         * here changes the key the row is read from and written to.
         */
        private String rinse_litre, rinse_temp, rinse_drop_temp,
                rinse_mins, rinse_value, rinse_qwantity,
                rinse_after_litre, rinse_after_temp,
                rinse_after_mins, rinse_after_value,
                rinse_after_qwantity, rinse_after_drop_temp,prior;




        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRinse_litre() {
            return rinse_litre;
        }

        public void setRinse_litre(String rinse_litre) {
            this.rinse_litre = rinse_litre;
        }

        public String getRinse_temp() {
            return rinse_temp;
        }

        public void setRinse_temp(String rinse_temp) {
            this.rinse_temp = rinse_temp;
        }


        /**
         * getWeek and setWeek work on week1, key "week1"; the second pair works on week2.
         */
        public Week getWeek() {
            return week1;
        }

        /**
         * Passing null replaces the prebuilt Week, after which getWeek() returns null.
         */
        public void setWeek(Week value) {
            this.week1 = value;
        }

        public void setWeek2(Week value) {
            this.week2 = value;
        }

        public Week getWeek2() {
            return week2;
        }

        public String getRinse_after_drop_temp() {
            return rinse_after_drop_temp;
        }

        public void setRinse_after_drop_temp(String rinse_after_drop_temp) {
            this.rinse_after_drop_temp = rinse_after_drop_temp;
        }

        public String getRinse_after_qwantity() {
            return rinse_after_qwantity;
        }

        public void setRinse_after_qwantity(String rinse_after_qwantity) {
            this.rinse_after_qwantity = rinse_after_qwantity;
        }

        public String getRinse_qwantity() {
            return rinse_qwantity;
        }

        public void setRinse_qwantity(String rinse_qwantity) {
            this.rinse_qwantity = rinse_qwantity;
        }

        public String getRinse_after_value() {
            return rinse_after_value;
        }

        public void setRinse_after_value(String rinse_after_value) {
            this.rinse_after_value = rinse_after_value;
        }

        public String getRinse_after_litre() {
            return rinse_after_litre;
        }

        public void setRinse_after_litre(String rinse_after_litre) {
            this.rinse_after_litre = rinse_after_litre;
        }

        public String getRinse_after_temp() {
            return rinse_after_temp;
        }

        public void setRinse_after_temp(String rinse_after_temp) {
            this.rinse_after_temp = rinse_after_temp;
        }

        public String getRinse_after_mins() {
            return rinse_after_mins;
        }

        public void setRinse_after_mins(String rinse_after_mins) {
            this.rinse_after_mins = rinse_after_mins;
        }

        public String getRinse_value() {
            return rinse_value;
        }

        public void setRinse_value(String rinse_value) {
            this.rinse_value = rinse_value;
        }

        public String getRinse_drop_temp() {
            return rinse_drop_temp;
        }

        public void setRinse_drop_temp(String rinse_drop_temp) {
            this.rinse_drop_temp = rinse_drop_temp;
        }

        public String getRinse_mins() {
            return rinse_mins;
        }

        public void setRinse_mins(String rinse_mins) {
            this.rinse_mins = rinse_mins;
        }

        /**
         * prior is part of the multi-field declaration above and, unlike description, has no
         * default.
         */
        public String getPrior() {
            return prior;
        }

        public void setPrior(String prior) {
            this.prior = prior;
        }


    }


}
