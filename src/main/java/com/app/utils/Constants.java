package com.app.utils;

/**
 * App-wide constants: server address and paths, request ids, help ids and storage folders.
 */
public class Constants {

    /**
     * Folders of the local database on external storage:
     * <external storage>/<rootFolderName>/<databaseFolder>/dairyapp (see DataBaseHelper).
     * rootFolderName is the folder Login creates.
     */
    public static final String rootFolderName = "dairy";
    public static final String databaseFolder = "database";

    public static class WebServices {
        /**
         * Server base address, ending in "/". Taken from the system property "dairyapp.server"
         * so that no build names a fixed host; localhost by default.
         */
        public static final String WS_BASE_URL = System.getProperty("dairyapp.server", "http://localhost:8080/");

        /** Help rows (form: user_id, version). */
        public static final String WS_HELP = "Dashboard/getHelpData";

        /** Cooling performance records of a farm. */
        public static final String WS_GET_COOLING_LIST = "CoolingPerformance/getCoolingPerformanceList";
    }

    /**
     * Ids that tell the results of LoginManager requests apart. Each value is distinct.
     */
    public static class TaskID {
        public static final int LOGIN_TASK_ID = 1;
        public static final int FORGOT_PASSWORD = 2;
        public static final int FORGOT_PASSWORD_TASK_ID = 3;
        public static final int CREATE_FARM = 4;
        public static final int SEARCH_LIST_ID = 5;
        public static final int REGISTER_USER = 6;
        public static final int UPDATE_USER = 7;
        public static final int FARM_LIST = 8;
        public static final int GET_INVESTIGATION_API = 9;
        public static final int ACTION_LIST = 10;
        public static final int FARM_DETAIL = 11;
        public static final int INVITE_LIST = 12;
        public static final int DELETE_INVEST = 13;
        public static final int ACCEPT_REJECT_INVITATION = 14;
        public static final int ACCEPT_REJECT_INVITATION_INVITE = 15;
        public static final int HIT_SYNC_API = 16;
    }

    /**
     * Keys of the help rows (helptable HELP_ID, as sent by the server) shown by HelpDialog.
     */
    public static class HelpId {
        public static final String DASHBOARD = "dashboard";
        public static final String I_AM_A = "i_am_a";
        public static final String ENTER_DETAILS = "enter_details";
        public static final String ACTIONS = "actions";
        public static final String NEW_FARM = "new_farm";
        public static final String FARM_WATER_DETAILS = "farm_water_details";
        public static final String FARM_EQUIPMEN_DETAILS = "farm_equipment_details";
        public static final String FARM_MILKING_MACHINE = "farm_milking_machine";
        public static final String FARM_CLEANING_HOT_SERVICES = "farm_cleaning_hot_services";
        public static final String FARM_RECOMEMNDATIONS = "farm_recommendations";
        public static final String FARM_SUMMARY = "farm_summary";
        public static final String DESCRIPTION_OF_PRESENTING_PROBLEM = "description_of_presenting_problem";
        public static final String ANY_CHANGES = "any_changes";
        public static final String WATER_DETAILS = "water_details";
        public static final String EQUIPMENT_INSPECTIONS = "equipment_inspections";
        public static final String MILKING_MACHINE_WASH_PROGRAM = "milking_machine_wash_program";
        public static final String MILKING_MACHINE_CLEANING_SOLUTIONS = "milking_machine_cleaning_solutions";
        public static final String CIP_ASSESSMENT = "cip_assessment";
        public static final String SLUG_ASSESSMENT = "slug_assessment";
        public static final String FLOW_RATE = "flow_rate";
        public static final String BULK_MILK_TANK_WASH_PROGRAM = "bulk_milk_tank_wash_program";
        public static final String BULK_MILK_TANK_CLEANING_SOLUTIONS = "bulk_milk_tank_cleaning_solutions";
        public static final String COMPLETE = "complete";
        public static final String RECOMEMNDATION_ACTIONS = "recommendation_actions";
        public static final String DHR_MILKING_MACHINE_WASH_PROGRAM = "dhr_milking_machine_wash_program";
        public static final String DHR_BULK_MILK_TANK_WASH_PROGRAM = "dhr_bulk_milk_tank_wash_program";
        public static final String COOLING_PERFORMANCE_LISTING = "cooling_performance_listing";
        public static final String COOLING_PERFORMANCE_RECOMMENDATIONS = "cooling_performance_recommendations";
        public static final String CIP = "cip";
        public static final String BULKMILK = "bulkmilk";
        public static final String WASHPROGRAM = "washprogram";
        public static final String HYGIENE_TRACKER = "hygiene_tracker";
    }

    /**
     * Settings of the app's debug log (AppInstance.logObj): logging on, and its tag.
     */
    public static class DebugLog {
        public static final boolean APP_MODE = true;
        public static final String APP_TAG = "DairyApp";
    }
}
