package com.app.managers;

import android.content.Context;

import retrofit2.Call;

import sdei.support.lib.communication.GetWebServiceData;
import sdei.support.lib.interfaces.CallBack;

/**
 * This class is used for calling appropriate methods for getting data from
 * service.
 * 
 *
 */
public class CommunicationManager
{

    private Context context;

    public CommunicationManager(Context context)
    {
        this.context = context;
    }

    /**
     * A new GetWebServiceData is built for every call, so requests share no state here.
     */
    public void CallWebService(CallBack back, int taskId, Call call) {
        new GetWebServiceData(back, taskId, call).getWebServiceData();
    }
}
