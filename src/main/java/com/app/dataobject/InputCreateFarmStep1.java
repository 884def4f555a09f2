/*
 * Wraps one InputCreateFarm in a field named farmStep1, null until assigned.
 */
package com.app.dataobject;

public class InputCreateFarmStep1 {
    public InputCreateFarm farmStep1;
}
