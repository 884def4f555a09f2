/*
 * Static helpers that build fixed sample data: three farm entries keyed by farm name, empty maps
 * for actions and inspection comments, and a list of three sample users.
 */
package com.app.dataobject;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListDataPump {
    /**
     * Keys come from getFarmname, so two entries with the same farm name would leave only the last
     * one; the three names here differ, giving three entries. HashMap iteration order does not
     * follow the put order.
     */
    public static HashMap<String, data> getData1() {

        HashMap<String, data> expandableListDetail = new HashMap<String, data>();


        data data = new data("Farm-1","Melbourne 123","Alex","10/03/2017",4);
        data data1 = new data("Farm-2","Sydney D-44","Sam","05/03/2017",5);
        data data2 = new data("Farm-3","Melbourne 45","Chris Lee","02/03/2017",6);

        expandableListDetail.put(data.getFarmname(), data);
        expandableListDetail.put(data1.getFarmname(), data1);
        expandableListDetail.put(data2.getFarmname(), data2);





        return expandableListDetail;
    }

    /**
     * Returns a new, empty map on each call; the same holds for getImspectionCommentData below.
     */
    public static HashMap<String,ActionData> getActionData() {
        HashMap<String, ActionData> expandableListActionDetail = new HashMap<String, ActionData>();

        return expandableListActionDetail;
    }

    public static HashMap<String, ImspectionCommentData> getImspectionCommentData() {

        HashMap<String, ImspectionCommentData> expandableListCommentList = new HashMap<String, ImspectionCommentData>();

        return expandableListCommentList;
    }

    /**
     * ArrayList keeps the order of the three add calls, so index 0 is the first user created.
     */
    public static ArrayList<UserSearch> getUsers() {

        ArrayList<UserSearch> userList = new ArrayList<>();


        UserSearch data = new UserSearch("Alex","user.one@mail.example","+10000000000");
        UserSearch data1 = new UserSearch("Sam","user.two@mail.example","+10000000000");
        UserSearch data2 = new UserSearch("Chris","user.three@mail.example","+10000000000");

        userList.add(data);
        userList.add(data1);
        userList.add(data2);




        return userList;
    }
}
