/*
 * Maps the invite list JSON through Gson annotations: status, msg and a data object. Data holds a
 * list of farm invites plus an ActionInviteList. That object has seven lists, one per action
 * category, and all seven use FarmDetailReponse entries. Every nested type is a non-static inner
 * class declared at the same level inside InviteListOutput, despite the uneven indentation. No
 * field has a non-null default, so any key missing from the JSON leaves its field null.
 */
package com.app.dataobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteListOutput {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private Data data;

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
     * Returns null when the JSON had no "data" key, because the field has no initializer.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

/**
 * Groups the two invite kinds; callers null-check both getters, since either key may be absent
 * from the response.
 */
public class Data {

    /**
     * Explicitly null, so a missing key gives a null list rather than an empty one.
     */
    @SerializedName("farm_invite_list")
    @Expose
    private List<FarmInviteList> farmInviteList = null;
    @SerializedName("action_invite_list")
    @Expose
    private ActionInviteList actionInviteList;

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<FarmInviteList> getFarmInviteList() {
        return farmInviteList;
    }

    public void setFarmInviteList(List<FarmInviteList> farmInviteList) {
        this.farmInviteList = farmInviteList;
    }

    public ActionInviteList getActionInviteList() {
        return actionInviteList;
    }

    public void setActionInviteList(ActionInviteList actionInviteList) {
        this.actionInviteList = actionInviteList;
    }

}

/**
 * One list per action category, all with FarmDetailReponse as element type, so one loop or adapter
 * can handle any category. The JSON keys must keep the exact spelling in the annotations,
 * including "hygeine".
 */
public class ActionInviteList {

    /**
     * Each category starts null and stays null when its key is absent, even if other categories
     * are present.
     */
    @SerializedName("milk_machine_cleaning")
    @Expose
    private List<FarmDetailReponse> milkMachineCleaning = null;
    @SerializedName("hygeine_tracker")
    @Expose
    private List<FarmDetailReponse> hygeineTracker = null;
    @SerializedName("milk_tank_cleaning")
    @Expose
    private List<FarmDetailReponse> milkTankCleaning = null;
    @SerializedName("cip_cleaning")
    @Expose
    private List<FarmDetailReponse> cipCleaning = null;
    @SerializedName("cooling_performance")
    @Expose
    private List<FarmDetailReponse> coolingPerformance = null;
    @SerializedName("hygeine_investigation")
    @Expose
    private List<FarmDetailReponse> hygeineInvestigation = null;
    /**
     * Its key differs from hygeine_investigation only by the suffix, so the two annotation values
     * must not be swapped when editing.
     */
    @SerializedName("hygeine_investigation_recommendation")
    @Expose
    private List<FarmDetailReponse> hygeineInvestigationRecommendation = null;

    public List<FarmDetailReponse> getMilkMachineCleaning() {
        return milkMachineCleaning;
    }

    public void setMilkMachineCleaning(List<FarmDetailReponse> milkMachineCleaning) {
        this.milkMachineCleaning = milkMachineCleaning;
    }

    public List<FarmDetailReponse> getHygeineTracker() {
        return hygeineTracker;
    }

    public void setHygeineTracker(List<FarmDetailReponse> hygeineTracker) {
        this.hygeineTracker = hygeineTracker;
    }

    public List<FarmDetailReponse> getMilkTankCleaning() {
        return milkTankCleaning;
    }

    public void setMilkTankCleaning(List<FarmDetailReponse> milkTankCleaning) {
        this.milkTankCleaning = milkTankCleaning;
    }

    public List<FarmDetailReponse> getCipCleaning() {
        return cipCleaning;
    }

    public void setCipCleaning(List<FarmDetailReponse> cipCleaning) {
        this.cipCleaning = cipCleaning;
    }

    public List<FarmDetailReponse> getCoolingPerformance() {
        return coolingPerformance;
    }

    public void setCoolingPerformance(List<FarmDetailReponse> coolingPerformance) {
        this.coolingPerformance = coolingPerformance;
    }

    public List<FarmDetailReponse> getHygeineInvestigation() {
        return hygeineInvestigation;
    }

    public void setHygeineInvestigation(List<FarmDetailReponse> hygeineInvestigation) {
        this.hygeineInvestigation = hygeineInvestigation;
    }

    public List<FarmDetailReponse> getHygeineInvestigationRecommendation() {
        return hygeineInvestigationRecommendation;
    }

    public void setHygeineInvestigationRecommendation(List<FarmDetailReponse> hygeineInvestigationRecommendation) {
        this.hygeineInvestigationRecommendation = hygeineInvestigationRecommendation;
    }

}


/**
 * Fields have package access and no modifier, so code outside this package reaches them only
 * through the accessors below.
 */
public class FarmInviteList {
    @SerializedName("farm_id")
    @Expose
    String farm_id;
    @SerializedName("farm_name")
    @Expose
    String farm_name;
    @SerializedName("farm_address")
    @Expose
    String farm_address;
    @SerializedName("farm_post_code")
    @Expose
    String farm_post_code;
    /**
     * Identifies the farm invitation; action entries use action_invite_id instead.
     */
    @SerializedName("farm_invitation_id")
    @Expose
    String farm_invitation_id;
    @SerializedName("create_date")
    @Expose
    String create_date;
    @SerializedName("user_id")
    @Expose
    String user_id;



    /**
     * Kept alongside user_id, so an invite carries both the creator and the user it concerns, as
     * separate strings.
     */
    @SerializedName("created_by")
    @Expose
    String created_by;

    public String getFarm_name() {
        return farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }

    public String getFarm_id() {
        return farm_id;
    }

    public void setFarm_id(String farm_id) {
        this.farm_id = farm_id;
    }

    public String getFarm_address() {
        return farm_address;
    }

    public void setFarm_address(String farm_address) {
        this.farm_address = farm_address;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getFarm_post_code() {
        return farm_post_code;
    }

    public void setFarm_post_code(String farm_post_code) {
        this.farm_post_code = farm_post_code;
    }

    public String getFarm_invitation_id() {
        return farm_invitation_id;
    }

    public void setFarm_invitation_id(String farm_invitation_id) {
        this.farm_invitation_id = farm_invitation_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

    /**
     * Carries the same farm fields as FarmInviteList, plus action_invite_id and action_name, and
     * drops farm_invitation_id; every action category list holds this type.
     */
    public class FarmDetailReponse {

        @SerializedName("farm_id")
        @Expose
        String farm_id;
        @SerializedName("action_invite_id")
        @Expose
        String action_invite_id;
        @SerializedName("action_name")
        @Expose
        String action_name;
        @SerializedName("create_date")
        @Expose
        String create_date;
        @SerializedName("farm_name")
        @Expose
        String farm_name;
        @SerializedName("farm_address")
        @Expose
        String farm_address;
        @SerializedName("farm_post_code")
        @Expose
        String farm_post_code;
        @SerializedName("created_by")
        @Expose
        String created_by;
        @SerializedName("user_id")
        @Expose
        String user_id;

        public String getFarm_name() {
            return farm_name;
        }

        public void setFarm_name(String farm_name) {
            this.farm_name = farm_name;
        }

        public String getFarm_id() {
            return farm_id;
        }

        public void setFarm_id(String farm_id) {
            this.farm_id = farm_id;
        }

        public String getFarm_address() {
            return farm_address;
        }

        public void setFarm_address(String farm_address) {
            this.farm_address = farm_address;
        }

        public String getFarm_post_code() {
            return farm_post_code;
        }

        public void setFarm_post_code(String farm_post_code) {
            this.farm_post_code = farm_post_code;
        }

        public String getAction_invite_id() {
            return action_invite_id;
        }

        public void setAction_invite_id(String action_invite_id) {
            this.action_invite_id = action_invite_id;
        }

        public String getAction_name() {
            return action_name;
        }

        public void setAction_name(String action_name) {
            this.action_name = action_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }


    }
