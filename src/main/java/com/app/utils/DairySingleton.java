package com.app.utils;

/**
 * The investigation (and cooling record) being edited. All fields are static, so
 * DairySingleton.x and dairySingleton.x are the same value, even through a null reference.
 * Text fields start empty, never null.
 */
public class DairySingleton {

    private static DairySingleton instance;

    /** local_db_id (TIME_STAMPID) of the open investigation row. */
    public static String timeStamp = "";
    /** Full record JSON as loaded from the database. */
    public static String dairyData = "";
    /** "0" = made on this device, "1" = downloaded from the server. */
    public static String sync = "";
    /** Email of the record's owner, "" when none. */
    public static String owner = "";
    /** "NEW" until the record is first saved, then "OLD". */
    public static String dairyDataType = "";
    /** Record status: 1 open, 2 completed. */
    public static int status;

    /** JSON text of each step of the investigation. */
    public static String investigationStepOne = "";
    public static String investigationStepTwo = "";
    public static String investigationStepThree = "";
    public static String investigationStepFour = "";
    public static String investigationStepFive = "";
    public static String investigationStepSix = "";
    public static String investigationStepSeven = "";
    public static String investigationStepEight = "";
    public static String investigationStepNine = "";
    public static String investigationStepTen = "";
    public static String bulkMilkTankCleaning = "";
    public static String completeInvestigation = "";
    public static String investigationRecommendation1 = "";
    public static String investigationRecommendation2 = "";
    public static String investigationRecommendation3 = "";
    public static String investigationRecommendation4 = "";

    /** Cooling performance record being edited. */
    public static String coolingdata = "";
    /** "new" or "old". */
    public static String coolingtype = "";
    public static int statuscooling;
    public static String timeStampCooling = "";
    public static boolean finalise;

    public static DairySingleton getInstance() {
        if (instance == null) {
            instance = new DairySingleton();
        }
        return instance;
    }

    public static String getDairyData() {
        return dairyData;
    }
}
