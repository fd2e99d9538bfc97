/*
 * Read-only holder for one more-apps entry's name, icon and package id; the constructor sets all
 * three and there is no setter.
 */
package com.pribera.ramadanvideostatus.pojo;

/**
 * One entry of the more-apps list.
 */
public class IslamicVideoappdatapojo {
    private String name, icon, pckgid;

    public IslamicVideoappdatapojo(String name, String icon, String pckgid) {
        this.name = name;
        this.icon = icon;
        this.pckgid = pckgid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPckgid() {
        return pckgid;
    }
}
