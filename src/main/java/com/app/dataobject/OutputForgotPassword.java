/*
 * Gson maps the reply keys onto the private fields through @SerializedName. With the Gson built in
 * ApiClient, @Expose has no effect, because that builder does not limit fields to exposed ones.
 */
package com.app.dataobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User/forgotPassword reply. status is compared as text with "1".
 */
public class OutputForgotPassword {

    /**
     * A String field still accepts a numeric status, because Gson reads a JSON number into a
     * String as its text, so 1 becomes "1".
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;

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
}
