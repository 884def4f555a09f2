/*
 * Gson-mapped response: a "msg" string, a "status" string and a "data" array of Datum records.
 * Each Datum carries ids and its own status around one Routine, which holds a routine name, its
 * creator as CreatedBy, a list of SharePdfInviteUser entries and a list of Row objects. Each Row
 * stores rinse readings as strings plus "week1" and "week2", each a Week of sixteen string slots
 * keyed "1" to "16". Callers walk it top-down through getData(), getRoutine(), getRows() and
 * getWeek1() or getWeek2(); every field starts null, so each step needs a null check before going
 * deeper.
 */
package com.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaskMilkResponse {

    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Holds the "data" array; null when the key is missing, so callers check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;
    @Expose
    private String status;

    /**
     * Response-level status, separate from each Datum's own "status" key.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, or null.
     */
    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Inner (non-static) and package-private: each instance is tied to an enclosing
     * WaskMilkResponse, and code outside com.app.model cannot name the type. Unlike
     * WashProgramModel.Week, its sixteen slots have no initializer, so a key missing from the JSON
     * reads back as null rather than "0"; code moving values into WashProgramModel has to decide
     * what a null becomes.
     */
    class Week {
        /**
         * Keys are matched by name, so the non-numeric declaration order has no effect on reading:
         * for example {"1":"2","16":"0"} sets get1() to "2" and get16() to "0" and leaves the
         * other fourteen slots null.
         */
        @SerializedName("12")
        @Expose
        private String _12;
        @SerializedName("14")
        @Expose
        private String _14;
        @SerializedName("9")
        @Expose
        private String _9;
        @SerializedName("16")
        @Expose
        private String _16;
        @SerializedName("13")
        @Expose
        private String _13;
        @SerializedName("15")
        @Expose
        private String _15;
        @SerializedName("2")
        @Expose
        private String _2;
        @SerializedName("1")
        @Expose
        private String _1;
        @SerializedName("8")
        @Expose
        private String _8;
        @SerializedName("11")
        @Expose
        private String _11;
        @SerializedName("6")
        @Expose
        private String _6;
        @SerializedName("4")
        @Expose
        private String _4;
        @SerializedName("3")
        @Expose
        private String _3;
        @SerializedName("7")
        @Expose
        private String _7;
        @SerializedName("10")
        @Expose
        private String _10;
        @SerializedName("5")
        @Expose
        private String _5;

        /**
         * Accessors drop the underscore: get12 and set12 read and write _12, key "12".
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
     * Mapped from a routine's "created_by" object. It declares the same fifteen keys as
     * SharePdfInviteUser, yet the two are unrelated types, so a CreatedBy cannot be stored where a
     * SharePdfInviteUser is expected without copying field by field.
     */
    class CreatedBy {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        /**
         * Every value here, including id, version and is_exist, is kept as the string received;
         * nothing in this class parses or checks it.
         */
        @SerializedName("webservice_token")
        @Expose
        private String webserviceToken;
        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("position")
        @Expose
        private String position;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("invite_status")
        @Expose
        private String inviteStatus;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("version")
        @Expose
        private String version;
        @SerializedName("i_am")
        @Expose
        private String iAm;
        @SerializedName("home_contact")
        @Expose
        private String homeContact;
        @SerializedName("company")
        @Expose
        private String company;
        @SerializedName("is_exist")
        @Expose
        private String isExist;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getWebserviceToken() {
            return webserviceToken;
        }

        public void setWebserviceToken(String webserviceToken) {
            this.webserviceToken = webserviceToken;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getInviteStatus() {
            return inviteStatus;
        }

        public void setInviteStatus(String inviteStatus) {
            this.inviteStatus = inviteStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getIAm() {
            return iAm;
        }

        public void setIAm(String iAm) {
            this.iAm = iAm;
        }

        public String getHomeContact() {
            return homeContact;
        }

        public void setHomeContact(String homeContact) {
            this.homeContact = homeContact;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getIsExist() {
            return isExist;
        }

        public void setIsExist(String isExist) {
            this.isExist = isExist;
        }

    }

    class Row {

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("rinse_temp")
        @Expose
        private String rinseTemp;
        @SerializedName("rinse_litre")
        @Expose
        private String rinseLitre;
        @SerializedName("rinse_after_drop_temp")
        @Expose
        private String rinseAfterDropTemp;
        @SerializedName("rinse_after_qwantity")
        @Expose
        private String rinseAfterQwantity;
        @SerializedName("rinse_qwantity")
        @Expose
        private String rinseQwantity;
        @SerializedName("rinse_after_value")
        @Expose
        private String rinseAfterValue;
        @SerializedName("rinse_after_litre")
        @Expose
        private String rinseAfterLitre;
        @SerializedName("rinse_after_temp")
        @Expose
        private String rinseAfterTemp;
        /**
         * Null when "week1" is absent, whereas WashProgramModel.Row builds both weeks up front;
         * check before calling a numbered getter.
         */
        @SerializedName("week1")
        @Expose
        private Week week1;
        @SerializedName("rinse_after_mins")
        @Expose
        private String rinseAfterMins;
        @SerializedName("week2")
        @Expose
        private Week week2;
        @SerializedName("rinse_value")
        @Expose
        private String rinseValue;
        @SerializedName("rinse_drop_temp")
        @Expose
        private String rinseDropTemp;
        @SerializedName("rinse_mins")
        @Expose
        private String rinseMins;
        @SerializedName("prior")
        @Expose
        private String prior;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRinseTemp() {
            return rinseTemp;
        }

        public void setRinseTemp(String rinseTemp) {
            this.rinseTemp = rinseTemp;
        }

        public String getRinseLitre() {
            return rinseLitre;
        }

        public void setRinseLitre(String rinseLitre) {
            this.rinseLitre = rinseLitre;
        }

        public String getRinseAfterDropTemp() {
            return rinseAfterDropTemp;
        }

        public void setRinseAfterDropTemp(String rinseAfterDropTemp) {
            this.rinseAfterDropTemp = rinseAfterDropTemp;
        }

        public String getRinseAfterQwantity() {
            return rinseAfterQwantity;
        }

        public void setRinseAfterQwantity(String rinseAfterQwantity) {
            this.rinseAfterQwantity = rinseAfterQwantity;
        }

        public String getRinseQwantity() {
            return rinseQwantity;
        }

        public void setRinseQwantity(String rinseQwantity) {
            this.rinseQwantity = rinseQwantity;
        }

        public String getRinseAfterValue() {
            return rinseAfterValue;
        }

        public void setRinseAfterValue(String rinseAfterValue) {
            this.rinseAfterValue = rinseAfterValue;
        }

        public String getRinseAfterLitre() {
            return rinseAfterLitre;
        }

        public void setRinseAfterLitre(String rinseAfterLitre) {
            this.rinseAfterLitre = rinseAfterLitre;
        }

        public String getRinseAfterTemp() {
            return rinseAfterTemp;
        }

        public void setRinseAfterTemp(String rinseAfterTemp) {
            this.rinseAfterTemp = rinseAfterTemp;
        }

        /**
         * Named getWeek1 here, while WashProgramModel.Row names the accessor for the same key
         * getWeek; the JSON key is "week1" in both.
         */
        public Week getWeek1() {
            return week1;
        }

        public void setWeek1(Week week1) {
            this.week1 = week1;
        }

        public String getRinseAfterMins() {
            return rinseAfterMins;
        }

        public void setRinseAfterMins(String rinseAfterMins) {
            this.rinseAfterMins = rinseAfterMins;
        }

        public Week getWeek2() {
            return week2;
        }

        public void setWeek2(Week week2) {
            this.week2 = week2;
        }

        public String getRinseValue() {
            return rinseValue;
        }

        public void setRinseValue(String rinseValue) {
            this.rinseValue = rinseValue;
        }

        public String getRinseDropTemp() {
            return rinseDropTemp;
        }

        public void setRinseDropTemp(String rinseDropTemp) {
            this.rinseDropTemp = rinseDropTemp;
        }

        public String getRinseMins() {
            return rinseMins;
        }

        public void setRinseMins(String rinseMins) {
            this.rinseMins = rinseMins;
        }

        public String getPrior() {
            return prior;
        }

        public void setPrior(String prior) {
            this.prior = prior;
        }

    }

    /**
     * Public inner class reached through Datum.getRoutine(). Its getters return CreatedBy, Row and
     * SharePdfInviteUser, which are package-private, so code outside com.app.model can call them
     * but cannot declare variables of those types by name.
     */
    public class Routine {

        @SerializedName("routine_name")
        @Expose
        private String routineName;
        /**
         * Typed as SharePdfInviteUser, while WashProgramModel stores the same
         * "share_pdf_invite_users" key as UserShare; the two list types cannot be assigned to each
         * other, so converting between the models needs a per-element copy.
         */
        @SerializedName("share_pdf_invite_users")
        @Expose
        private List<SharePdfInviteUser> sharePdfInviteUsers = null;
        @SerializedName("rows")
        @Expose
        private List<Row> rows = null;
        /**
         * A typed CreatedBy here, where WashProgramModel keeps "created_by" as a raw JSONObject;
         * null when the key is absent.
         */
        @SerializedName("created_by")
        @Expose
        private CreatedBy createdBy;

        public String getRoutineName() {
            return routineName;
        }

        public void setRoutineName(String routineName) {
            this.routineName = routineName;
        }

        public List<SharePdfInviteUser> getSharePdfInviteUsers() {
            return sharePdfInviteUsers;
        }

        public void setSharePdfInviteUsers(List<SharePdfInviteUser> sharePdfInviteUsers) {
            this.sharePdfInviteUsers = sharePdfInviteUsers;
        }

        public List<Row> getRows() {
            return rows;
        }

        public void setRows(List<Row> rows) {
            this.rows = rows;
        }

        public CreatedBy getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(CreatedBy createdBy) {
            this.createdBy = createdBy;
        }

    }

    /**
     * One element of the "share_pdf_invite_users" array. It has the same fifteen keys and accessor
     * names as CreatedBy, but adding a key to one class does not add it to the other.
     */
    class SharePdfInviteUser {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("webservice_token")
        @Expose
        private String webserviceToken;
        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("position")
        @Expose
        private String position;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("invite_status")
        @Expose
        private String inviteStatus;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("version")
        @Expose
        private String version;
        @SerializedName("i_am")
        @Expose
        private String iAm;
        @SerializedName("home_contact")
        @Expose
        private String homeContact;
        @SerializedName("company")
        @Expose
        private String company;
        @SerializedName("is_exist")
        @Expose
        private String isExist;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getWebserviceToken() {
            return webserviceToken;
        }

        public void setWebserviceToken(String webserviceToken) {
            this.webserviceToken = webserviceToken;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getInviteStatus() {
            return inviteStatus;
        }

        public void setInviteStatus(String inviteStatus) {
            this.inviteStatus = inviteStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getIAm() {
            return iAm;
        }

        public void setIAm(String iAm) {
            this.iAm = iAm;
        }

        public String getHomeContact() {
            return homeContact;
        }

        public void setHomeContact(String homeContact) {
            this.homeContact = homeContact;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getIsExist() {
            return isExist;
        }

        public void setIsExist(String isExist) {
            this.isExist = isExist;
        }

    }


    /**
     * One element of the top-level "data" array. It is public and inner, so outside code can name
     * it as WaskMilkResponse.Datum. The ids user_id, cp_id, farm_id and local_db_id are all held
     * as strings.
     */
    public class Datum {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("cp_id")
        @Expose
        private String cpId;
        @SerializedName("farm_id")
        @Expose
        private String farmId;
        /**
         * Null when the "routine" key is absent, so getRoutine().getRows() on such a record throws
         * NullPointerException; check each level.
         */
        @SerializedName("routine")
        @Expose
        private Routine routine;
        @SerializedName("local_db_id")
        @Expose
        private String localDbId;
        /**
         * This record's own status, independent of the response-level status on the outer class.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCpId() {
            return cpId;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        public String getFarmId() {
            return farmId;
        }

        public void setFarmId(String farmId) {
            this.farmId = farmId;
        }

        public Routine getRoutine() {
            return routine;
        }

        public void setRoutine(Routine routine) {
            this.routine = routine;
        }

        public String getLocalDbId() {
            return localDbId;
        }

        public void setLocalDbId(String localDbId) {
            this.localDbId = localDbId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

}
