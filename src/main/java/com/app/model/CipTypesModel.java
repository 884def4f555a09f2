package com.app.model;

import com.app.dataobject.UserShare;

import java.util.List;

import org.json.JSONObject;

/**
 * Stored form of a CIP wash routine (column "data" of dairyCip): routine name, invitees and four
 * sections ("After Milking", "Pre Rinse", "Wash", "Final Rinse"), each holding named steps with
 * their image names or URLs. Bulk-milk and wash-program records are also read through this class
 * for their routine_name only, so the key names must not clash with theirs.
 */
public class CipTypesModel {
    /**
     * Not written by Gson: the callers put the org.json object under "created_by" themselves after
     * serialising the model.
     */
    private transient JSONObject created_by;
    private String routine_name;
    private List<UserShare> share_pdf_invite_users = null;
    private List<Sections> rows = null;

    public JSONObject getCreated_by() {
        return created_by;
    }

    public void setCreated_by(JSONObject created_by) {
        this.created_by = created_by;
    }

    public String getRoutine_name() {
        return routine_name;
    }

    public void setRoutine_name(String routine_name) {
        this.routine_name = routine_name;
    }

    public List<UserShare> getShare_pdf_invite_users() {
        return share_pdf_invite_users;
    }

    public void setShare_pdf_invite_users(List<UserShare> share_pdf_invite_users) {
        this.share_pdf_invite_users = share_pdf_invite_users;
    }

    public List<Sections> getRows() {
        return rows;
    }

    public void setRows(List<Sections> rows) {
        this.rows = rows;
    }

    /**
     * One section of the routine, e.g. "After Milking", with its steps in display order.
     */
    public static class Sections {
        private String section;
        private List<Row> rows = null;

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public List<Row> getRows() {
            return rows;
        }

        public void setRows(List<Row> rows) {
            this.rows = rows;
        }
    }

    /**
     * One step. image holds bare local file names until a sync replaces them with URLs; it may be
     * null for steps added by hand.
     */
    public static class Row {
        private String name;
        private List<String> image = null;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }
    }

    public static class Images {
        private String filename;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
