/*
 * Gson fills this reply through the @SerializedName keys, including the nested per-user entries.
 * data stays null when the key is absent, so callers must check for null before iterating; an
 * empty array gives an empty list instead.
 */
package com.app.dataobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * User/searchList reply. status is compared as text with "1"; data may be missing when nothing
 * was found.
 */
public class SearchListResponse {

    /**
     * A numeric status in the JSON is read as its text, so the comparison must be a String
     * comparison, not one with the int 1.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<SearchUserDetail> data = null;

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

    public List<SearchUserDetail> getData() {
        return data;
    }

    public void setData(List<SearchUserDetail> data) {
        this.data = data;
    }

    /**
     * The class is static so Gson can create it without an outer instance. It has getters only, so
     * its fields are set only by Gson's reflection when a reply is parsed.
     */
    public static class SearchUserDetail {

        @SerializedName("id")
        @Expose
        private String id;
        /**
         * The name mapping links the snake_case JSON key to the camelCase field. Without it Gson
         * would look for a "firstName" key and leave this null.
         */
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("position")
        @Expose
        private String position;

        public String getId() {
            return id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPosition() {
            return position;
        }
    }
}
