package com.pribera.ramadanvideostatus.pojo;

/**
 * One category of the home grid. For an ad category, catname holds "title**package".
 */
public class IslamicVideoCategorypojo {
    private String catid, catname, catimage, ads;

    public IslamicVideoCategorypojo(String catid, String catname, String catimage, String ads) {
        this.catid = catid;
        this.catname = catname;
        this.catimage = catimage;
        this.ads = ads;
    }

    /**
     * For an ad category this returns the whole "title**package" string, unsplit.
     */
    public String getCatname() {
        return catname;
    }

    public String getCatimage() {
        return catimage;
    }

    public String getAds() {
        return ads;
    }
}
