package com.drasavik.smartvideodownloader.entity;

/**
 * A home-page shortcut: name, icon resource, target url, and whether it is an ad (then the icon
 * comes from iconUrl).
 */
public class TuijianInfo {
    private String name;
    private int icon;
    private String url;
    private boolean isAd;
    private String iconUrl;

    public TuijianInfo(String name, int icon, String url, boolean isAd) {
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.isAd = isAd;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAd() {
        return isAd;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
