package com.app.dataobject;

import java.util.ArrayList;

/**
 * Farm/getFarmDetails reply. Only the nested FarmUser type is referenced by the app (as the row
 * type of the assignee lists), so Data carries just the farm key and its owner with the farm's
 * users.
 */
public class OutputFarmDetails {
    public int status;
    public String msg;
    public Data data = new Data();

    public static class Data {
        public String farm_id;
        public String farm_name;
        public UserDetail user_details = new UserDetail();

        public static class UserDetail {
            public String id;
            public String first_name;
            public String last_name;
            public String email;
            public ArrayList<FarmUser> farm_users = new ArrayList<>();

            public static class FarmUser {
                public String id;
                public String first_name;
                public String last_name;
                public String email;
                public String mobile;
                public int invite_status;
            }
        }
    }
}
