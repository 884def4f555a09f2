/*
 * Holds a farm name and a farm id as public strings, both null until set.
 */
package com.app.dataobject;

public class InputFarmDetail {
    public String name;

    public String farm_id;

}
