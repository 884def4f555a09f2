/*
 * Models the action response as status, msg, then data.open.action_details: a list of actions,
 * each with an id, name, completion status, date and a list of user details. Each level is created
 * by a field initializer, so the chain down to action_details is never null on a fresh instance.
 * All nested classes are inner classes and need their enclosing instance.
 */
package com.app.dataobject;

import java.util.ArrayList;

public class OutputActionData{
    public int status;
    public String msg;
    public Data data = new Data();

    public class Data
    {
        public Open open = new Open();

        public class Open
        {
            public ArrayList<ActionDetails> action_details = new ArrayList<>();

            public class ActionDetails
            {
                public String action_id;
                public String action_name;
                public String complete_status;
                public String create_date;
                /**
                 * Starts empty, so an action built without users gives an empty list, not null.
                 */
                public ArrayList<UserDetails> user_details = new ArrayList<>();

                public class UserDetails {
                    public String id;
                    public String first_name;
                    public String last_name;
                    public String mobile;
                    public String email;
                }
            }
        }
    }
}
