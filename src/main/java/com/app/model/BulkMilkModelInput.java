/*
 * Plain mutable holder of seven row values with one getter and setter each. Nothing is validated,
 * so any field can be null, or status 0, until its setter runs.
 */
package com.app.model;

/**
 * One row to insert into the dairyBulkMilk table. created_by is carried but not stored (no column).
 */
public class BulkMilkModelInput {
    /**
     * Row key kept as text. Nothing here parses it as a number or checks its format.
     */
    private String local_db_id;
    private String cp_id;
    /**
     * The only int field. A model whose setStatus is never called keeps 0.
     */
    private int status;
    /**
     * Record body held as a single string. It is neither parsed nor checked here.
     */
    private String data;
    private String farm_id;
    private String user_id;
    /**
     * Held on this object only. Nothing in this class ties it to the other fields.
     */
    private String created_by;

    public String getLocal_db_id() {
        return local_db_id;
    }

    public void setLocal_db_id(String local_db_id) {
        this.local_db_id = local_db_id;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFarm_id() {
        return farm_id;
    }

    public void setFarm_id(String farm_id) {
        this.farm_id = farm_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }
}
