package com.app.model;

import com.app.dataobject.UserShare;

import java.util.List;

import org.json.JSONObject;

/**
 * Stored form of a bulk milk tank wash routine (column "data" of dairyBulkMilk): routine name,
 * invitees and one flat list of steps with their image names or URLs.
 */
public class BulkMilkModel {
    /**
     * Not written by Gson: the callers put the org.json object under "created_by" themselves after
     * serialising the model.
     */
    private transient JSONObject created_by;
    private String routine_name;
    private List<UserShare> share_pdf_invite_users = null;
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
     * One step; image may be null for steps added by hand.
     */
    public static class Row {
        private String name;
        private List<String> image = null;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }
    }
}
