package com.app.interfaces;

/**
 * Result of a web service call made through LoginManager. Success carries the task id of the
 * request (Constants.TaskID), failure the message to show.
 */
public interface ServiceRedirection {

    void onSuccessRedirection(int taskID);

    void onFailureRedirection(String errorMessage);
}
