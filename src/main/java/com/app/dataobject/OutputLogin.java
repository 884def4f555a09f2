package com.app.dataobject;

/**
 * User/login reply: {"status":1,"msg":..,"data":{...}}. data starts as an empty Data, so screens
 * that fill it from the preferences (new OutputLogin().data.x = ...) never meet a null.
 */
public class OutputLogin {
    public int status;
    public String msg;
    public Data data = new Data();

    public static class Data {
        public String id;
        public String first_name;
        public String last_name;
        public String email;
        public String mobile;
        public String company;
        public String i_am;
        public String position;
        public String home_contact;
        public String webservice_token;
        public String version;
    }
}
