/*
 * Mutable holder that the inspection step fills through its setters. An object built with the
 * no-argument constructor returns "" or an empty list from every getter. The lists are handed out
 * and replaced by reference, not copied, so whoever holds them shares their state with this
 * object.
 */
package com.app.dataobject;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One equipment row of the inspection step. The statuses hold the row's choices as text
 * (pass/fail, clean/dirty, found/NotFound) and are "" while unset. imageName holds the stored
 * file names or URLs and imageList the matching thumbnails, index for index; both start empty.
 */
public class ImspectionCommentData {
    private String equipmentName = "";
    private String cleanDirtyStatus = "";
    private String status = "";
    private String depositStatus = "";
    private String condition = "";
    private String comment = "";
    private ArrayList<String> imageName = new ArrayList<>();
    private ArrayList<Bitmap> imageList = new ArrayList<>();

    public ImspectionCommentData() {
    }

    /**
     * condition is not a parameter, so it stays "" and both lists stay empty. Null arguments are
     * stored as given, which replaces the "" defaults.
     */
    public ImspectionCommentData(String equipmentName, String cleanDirtyStatus, String status, String depositStatus, String comment) {
        this.equipmentName = equipmentName;
        this.cleanDirtyStatus = cleanDirtyStatus;
        this.status = status;
        this.depositStatus = depositStatus;
        this.comment = comment;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getCleanDirtyStatus() {
        return cleanDirtyStatus;
    }

    public void setCleanDirtyStatus(String cleanDirtyStatus) {
        this.cleanDirtyStatus = cleanDirtyStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(String depositStatus) {
        this.depositStatus = depositStatus;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * This returns the live list, so adding a name here changes this object. To keep the pairing
     * by index, add the matching thumbnail to getImageList() in the same position.
     */
    public ArrayList<String> getImageName() {
        return imageName;
    }

    /**
     * This replaces the reference, not the contents. Passing null makes getImageName() return
     * null, and passing a list of a different length breaks the pairing with imageList.
     */
    public void setImageName(ArrayList<String> imageName) {
        this.imageName = imageName;
    }

    public ArrayList<Bitmap> getImageList() {
        return imageList;
    }

    /**
     * The same rules apply as for setImageName: the list is shared, not copied, and it should
     * match imageName in length and order.
     */
    public void setImageList(ArrayList<Bitmap> imageList) {
        this.imageList = imageList;
    }
}
