/*
 * Holds five cleaning-solution values as strings: alkali wash, active alkalinity, chlorine, acid
 * wash and acid sanitiser. The no-arg constructor keeps the "" defaults, and the five-argument one
 * sets them all at once.
 */
package com.app.dataobject;

public class CleaningSolutionObj {


    public String alkaliWash= "";
    public String activeAlkalinity= "";
    public String chlorine= "";
    public String acidWash= "";
    public String acidSanitiser= "";

    /**
     * Every field keeps its "" initializer, so getters return "" rather than null until a setter
     * stores null.
     */
    public CleaningSolutionObj() {}

    /**
     * Argument order (alkaliWash, acidSanitiser, acidWash, chlorine, activeAlkalinity) differs
     * from field declaration order; all are Strings, so a misordered call still compiles.
     */
    public CleaningSolutionObj(String alkaliWash, String acidSanitiser,String acidWash,String chlorine, String activeAlkalinity) {
        this.alkaliWash = alkaliWash;
        this.acidSanitiser = acidSanitiser;
        this.acidWash = acidWash;
        this.chlorine = chlorine;
        this.activeAlkalinity = activeAlkalinity;


    }

    public String getAlkaliWash() {
        return alkaliWash;
    }

    public void setAlkaliWash(String alkaliWash) {
        this.alkaliWash = alkaliWash;
    }

    public String getAcidSanitiser() {
        return acidSanitiser;
    }

    public void setAcidSanitiser(String acidSanitiser) {
        this.acidSanitiser = acidSanitiser;
    }

    public String getAcidWash() {
        return acidWash;
    }

    public void setAcidWash(String acidWash) {
        this.acidWash = acidWash;
    }

    public String getChlorine() {
        return chlorine;
    }

    public void setChlorine(String chlorine) {
        this.chlorine = chlorine;
    }

    public String getActiveAlkalinity() {
        return activeAlkalinity;
    }

    public void setActiveAlkalinity(String activeAlkalinity) {
        this.activeAlkalinity = activeAlkalinity;
    }}
