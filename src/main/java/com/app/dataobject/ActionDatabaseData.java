package com.app.dataobject;

/**
 * One actiontable row. The constructor order is actionData (the action's raw JSON), userId,
 * actionId, key (the group key of the list), type ("Open" or "Close"). showStatus tells the list
 * whether the row passes the current search filter.
 */
public class ActionDatabaseData {
    private String actionData;
    private String userId;
    private String actionId;
    private String key;
    private String type;
    private boolean showStatus;

    public ActionDatabaseData(String actionData, String userId, String actionId, String key, String type) {
        this.actionData = actionData;
        this.userId = userId;
        this.actionId = actionId;
        this.key = key;
        this.type = type;
    }

    public String getActionData() {
        return actionData;
    }

    public String getUserId() {
        return userId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }
}
