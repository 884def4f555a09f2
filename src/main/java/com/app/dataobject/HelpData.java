/*
 * Holds one help entry as plain text; the constructor sets every field, and only title and
 * description can be changed afterwards.
 */
package com.app.dataobject;

/**
 * One help text from Dashboard/getHelpData, as stored in helptable. The constructor order is
 * id, help_id, last_updated_date, title, version, description.
 */
public class HelpData {
    /**
     * Every value is kept as a String, including id and version, so no number parsing or
     * validation happens here. The field names keep the server's snake_case keys, and so do the
     * getters.
     */
    private String id;
    private String help_id;
    private String last_updated_date;
    private String title;
    private String version;
    private String description;

    public HelpData(String id, String help_id, String last_updated_date, String title, String version, String description) {
        this.id = id;
        this.help_id = help_id;
        this.last_updated_date = last_updated_date;
        this.title = title;
        this.version = version;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getHelp_id() {
        return help_id;
    }

    public String getLast_updated_date() {
        return last_updated_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
