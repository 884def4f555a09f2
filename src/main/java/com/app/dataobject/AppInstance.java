/*
 * Creates one shared AppInstance lazily and, on that first call only, fills the public static
 * fields with fresh empty objects and a logger. Other code then reads and replaces app-wide state
 * through these statics.
 */
package com.app.dataobject;

import com.app.utils.Constants;

import debug.LogUtility;

public class AppInstance {

    private static AppInstance appInstance;
    /**
     * These statics are null until getAppInstance has run once, so reading them before that first
     * call gives null.
     */
    public static User userObj;
    public static data dataObj ;
    public static OutputLogin outputLogin;
    public static OutputRegistration outputRegistration;
    public static OutputForgotPassword outputForgotPassword;
    public static FarmListOutput farmListOutput;
    public static SearchListResponse searchListResponse;
    public static transient FarmListOutput.Data selectedFarm ;
    public static OutputFarmDetails outputFarmDetails;
    public static OutputActionData outputActionData;
    public static InviteListOutput inviteListOutput;
    public static LogUtility logObj;

    public static AppInstance getAppInstance()
    {
        // Only the first call, while appInstance is null, creates the objects; later calls return
        // the same instance and leave any replaced static values in place.
        if (appInstance == null) {
            appInstance = new AppInstance();
            userObj = new User();
            dataObj = new data();
            outputLogin = new OutputLogin();
            outputRegistration = new OutputRegistration();
            farmListOutput = new FarmListOutput();
            // Data is a non-static inner class, so it needs an enclosing FarmListOutput; a
            // throwaway one is created just to build it.
            selectedFarm= (new FarmListOutput()).new Data();
            outputFarmDetails = new OutputFarmDetails();
            outputActionData = new OutputActionData();
            inviteListOutput = new InviteListOutput();
            searchListResponse = new SearchListResponse();
            outputForgotPassword = new OutputForgotPassword();

            logObj = new LogUtility
                    (Constants.DebugLog.APP_MODE,
                            Constants.DebugLog.APP_TAG);
        }

        return appInstance;
    }
}
