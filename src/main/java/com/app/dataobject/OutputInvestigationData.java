package com.app.dataobject;

/**
 * Retrofit reply type of FarmHygeineInvestigation/getInvestigationList. The body is not read by
 * the app (the screens fetch the list with their own HTTP calls), so only status and msg are kept;
 * data is left out because the server may send it as an array or as a string.
 */
public class OutputInvestigationData {
    public String status;
    public String msg;
}
