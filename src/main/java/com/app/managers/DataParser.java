/*
 * Parses server JSON text in three ways: reading one field with org.json, or mapping with Gson to
 * a User or to a list of a type the caller gives. The methods share no state, and each call builds
 * its own parser.
 */
package com.app.managers;

import com.app.dataobject.User;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for Parsing JSON Data
 * 
 *
 */
public class DataParser
{

    public DataParser()
    {
    }

    // msgType 1 reads "messageId", 2 reads "result"; anything else yields ""
    public String parseJsonString(String responseData, int msgType)
    {
        String result = "";
        try
        {
            JSONObject jsonObject = new JSONObject(responseData);
            switch (msgType)
            {
                case 1:
                    // getInt throws JSONException when "messageId" is missing or not numeric, and
                    // the catch below then leaves result as "". For example, {"messageId":7} gives
                    // "7".
                    result = Integer.toString(jsonObject.getInt("messageId"));
                    break;
                case 2:
                    result = jsonObject.getString("result");
                    break;

            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return result;

    }

    public Object parseDataForObject(String data, String dataForObject)
    {
        Gson gson = new Gson();
        // Only "user", in any letter case, maps to a User, and any other name returns null. A null
        // dataForObject throws NullPointerException here.
        if (dataForObject.equalsIgnoreCase("user"))
        {
            return gson.fromJson(data, User.class);
        }

        return null;

    }

    public List parseJsonArray(String data, Type type)
    {
        Gson gson = new Gson();
        return gson.fromJson(data, type);
    }

}
