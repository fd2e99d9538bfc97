package com.pribera.ramadanvideostatus.pojo;

/**
 * One in-house ad: its image address and the package its store page opens.
 */
public class IslamicVideoImagePojo {
    private String adimage, adpkg;

    public IslamicVideoImagePojo(String adimage, String adpkg) {
        this.adimage = adimage;
        this.adpkg = adpkg;
    }

    public String getAdimage() {
        return adimage;
    }

    public String getAdpkg() {
        // A package name such as com.example.duaapp; the tests expect it inside a Play Store
        // details link.
        return adpkg;
    }
}
