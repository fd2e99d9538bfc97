package com.pribera.ramadanvideostatus.adhelper;

/**
 * Holds the ad unit ids and two URLs in one process-wide object that the ad helpers read through
 * getInstance. Each value is a plain string that stays null until its setter is called.
 */
public class IslamicMyAdsIds {

    private String appId;
    private String bannerId;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    private String updateUrl;
    private String moreUrl;

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    private String adMobInter, adMobNative;

    private String fbBanner, fbInter, fbNative;


    /**
     * Public, so code can read it directly, but it is null until getInstance has been called at
     * least once.
     */
    public static IslamicMyAdsIds myAdsIds;

    private IslamicMyAdsIds() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and every later call
     * returns that same object. The getters and setters are not synchronized.
     */
    public static synchronized IslamicMyAdsIds getInstance() {
        if (myAdsIds == null) myAdsIds = new IslamicMyAdsIds();
        return myAdsIds;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public void setAdMobInter(String adMobInter) {
        this.adMobInter = adMobInter;
    }

    public String getAdMobNative() {
        return adMobNative;
    }

    public void setAdMobNative(String adMobNative) {
        this.adMobNative = adMobNative;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * IslamicBannerLoader treats a null banner id as a reason to show no banner at all.
     */
    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbInter() {
        return fbInter;
    }

    public void setFbInter(String fbInter) {
        this.fbInter = fbInter;
    }

    public String getFbNative() {
        return fbNative;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }
}
