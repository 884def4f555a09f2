/*
 * Models the farm list response: an int status, a message and a list of farms. Each farm holds
 * location and supplier strings, eagerly created contact records, a list of farm users, and step 2
 * and step 3 equipment details. All nested classes are non-static inner classes, so each one needs
 * an enclosing instance; the field initializers supply it whenever a Data is built.
 */
package com.app.dataobject;

import java.io.Serializable;
import java.util.ArrayList;

public class FarmListOutput implements Serializable {
    public int status;
    public String msg;
    /**
     * Starts as an empty list, so iterating a freshly built instance sees zero farms instead of
     * throwing on null.
     */
    public ArrayList<Data> data = new ArrayList<>();

    /**
     * Non-static inner class: creating one needs an enclosing FarmListOutput, as in new
     * FarmListOutput().new Data(). Java serialization of a Data also writes that enclosing
     * instance through the hidden outer reference.
     */
    public class Data implements Serializable {
        public String region;
        public String sub_region;
        public String dairy_factory;
        public String farm_id;
        public String farm_name;
        public String farm_gps_cordinates;
        public String supplier_no;
        public String farm_address;
        public String farm_town;
        public String farm_post_code;
        public String last_completed_index;
        public String complete_status;
        public String user_count;
        /**
         * Every contact record and step object is created here, so a new Data never has null
         * sub-objects. Their own string fields still start null, except the primary contact's
         * names.
         */
        public UserDetail user_details = new UserDetail();
        public PrimaryContact primary_contact = new PrimaryContact();
        public SecondaryContact secondary_contact = new SecondaryContact();
        public FieldOfficer field_officer = new FieldOfficer();
        public MachineTechnician machine_technician = new MachineTechnician();
        public ChemicalRepresentative chemical_representative = new ChemicalRepresentative();
        public ArrayList<FarmUser> farm_users = new ArrayList<>();
        public Step2 farmStep2 = new Step2();
        public Step3 farmStep3 = new Step3();

        public String create_date;

        public class UserDetail implements Serializable {
            public String id;
            public String last_name;
            public String first_name;
            public String email;
        }

        public class PrimaryContact implements Serializable {

            public String mobile;
            /**
             * Primary contact names default to "", while the other contact types start with null
             * names, so only this one joins names without producing "null".
             */
            public String first_name="";
            public String last_name="";
            public String id;
            public String email;
            public String role;
        }
        public class SecondaryContact implements Serializable {

            public String mobile;
            public String first_name;
            public String last_name;
            public String id;
            public String email;
            public String role;
        }

        public class FieldOfficer implements Serializable {
            public String company;
            public String id;
            public String last_name;
            public String first_name;
            public String email;
            public String mobile;
        }
        public class MachineTechnician implements Serializable {
            public String company;
            public String id;
            public String last_name;
            public String first_name;
            public String email;
            public String mobile;
        }
        public class ChemicalRepresentative implements Serializable {
            public String company;
            public String id;
            public String last_name;
            public String first_name;
            public String email;
            public String mobile;
        }

        public class FarmUser implements Serializable {
            public String id;
            public String last_name;
            public String first_name;
            public String email;
            public String mobile;
            /**
             * invite_status is the only int among the user fields, so it reads 0 when never set.
             */
            public int invite_status;


        }

        /**
         * Four strings, all null until assigned.
         */
        public class Step2 implements Serializable {
             public String milk_line_size;
            public String air_injector;
            public String dairy_type;
            public String no_of_units;
            }

        /**
         * The three lists start empty, so a fresh Step3 gives empty lists rather than null.
         */
        public class Step3 implements Serializable {
            public ArrayList<FarmHws> farm_hws = new ArrayList<>();
            public ArrayList<FarmTank> farm_tank = new ArrayList<>();
            public ArrayList<FarmCleaning> farm_cleanings = new ArrayList<>();

        }
        /**
         * FarmHws, FarmTank and FarmCleaning declare the same four string fields but are separate
         * types, so values move between them only by copying each field.
         */
        public class FarmHws implements Serializable {

            public String temp;
            public String volume;
            public String reading;
            public String capacity;

            public void FarmHws() {

            }
        }
        public class FarmTank implements Serializable {

            public String temp;
            public String volume;
            public String reading;
            public String capacity;

        }
        public class FarmCleaning implements Serializable {

            public String temp;
            public String volume;
            public String reading;
            public String capacity;


        }


        /**
         * Unlike its siblings it does not implement Serializable, and no field in Data holds one.
         */
        public class CycleObject {

            public String cleaner_sanitiser;
            public String comments;
            public String description;

            public String dose;

        }

    }
}
