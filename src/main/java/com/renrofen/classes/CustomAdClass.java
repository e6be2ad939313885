/*
 * Holds one custom ad's settings (two image URLs, an app URL, a timeout and an active flag) as a
 * mutable bean with plain getters and setters and no validation.
 */
package com.renrofen.classes;

public class CustomAdClass {

    private String adImageUrl;
    private String appUrl;
    private String bgImageUrl;
    /**
     * Stored as given with no range check; stays 0 if setAdTimeOut is never called.
     */
    private int adTimeOut;
    /**
     * False until setActive(true) is called; read back through isActive(), the bean-style pair for
     * a boolean.
     */
    private boolean isActive;

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public void setAdTimeOut(int adTimeOut) {
        this.adTimeOut = adTimeOut;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public int getAdTimeOut() {
        return adTimeOut;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public boolean isActive() {
        return isActive;
    }

}
