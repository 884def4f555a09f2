package com.app.dataobject;

/**
 * One action row of a recommendation or cooling action list. The constructor order is assignee
 * name, action title, due date, task status, task id, assignee id. The cooling screens keep their
 * "comments" text in assignedTo and use completeStatus ("0" open, "1" done), which starts at "0".
 */
public class PriorityObj {
    private String assignedTo = "";
    private String title = "";
    private String date = "";
    private String taskStatus = "";
    private String taskId = "";
    private String assigneeId = "";
    private String completeStatus = "0";

    public PriorityObj() {
    }

    public PriorityObj(String assignedTo, String title, String date, String taskStatus, String taskId, String assigneeId) {
        this.assignedTo = assignedTo;
        this.title = title;
        this.date = date;
        this.taskStatus = taskStatus;
        this.taskId = taskId;
        this.assigneeId = assigneeId;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public void setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }
}
