/*
 * Public strings for editing an existing farm. It matches InputCreateFarm field for field, except
 * that it adds user_id and farm_id and has no farmStep1. Every field starts null.
 */
package com.app.dataobject;

public class InputUpdateFarm {

    public String user_id;

    public String name;

    public String dairy_factory;

    public String region;

    public String sub_region;

    public String supplier_no;

    public String primary_name;

    public String primary_mobile;

    public String primary_email;
    public String primary_role;

    public String secondary_name;

    public String secondary_mobile;

    public String secondary_email;
    public String secondary_role;


    /**
     * Together with user_id, this is the field InputCreateFarm lacks; the farm and contact fields
     * keep the same names there.
     */
    public String farm_id;

    public String farm_town;
    public String gps_coordinates;
    public String farm_address;
    public String postcode;
    public String field_officer;
    public String fo_company;
    public String fo_mobile;
    public String fo_email;
    public String machine_technician;
    public String mt_company;
    public String mt_mobile;
    public String mt_email;
    public String chemical_representative;
    public String cr_company;
    public String cr_mobile;
    public String cr_email;
}
