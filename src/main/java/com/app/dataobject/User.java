package com.app.dataobject;

/**
 * A user as the server describes one (same keys as the login reply's data). Filled by Gson in
 * DataParser.parseDataForObject(.., "user").
 */
public class User {
    public String id;
    public String first_name;
    public String last_name;
    public String email;
    public String mobile;
    public String company;
    public String i_am;
    public String position;
    public String home_contact;
}
