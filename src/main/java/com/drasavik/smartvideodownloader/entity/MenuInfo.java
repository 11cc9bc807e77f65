package com.drasavik.smartvideodownloader.entity;

/**
 * One entry of a menu grid: name, icon and text colour (0 keeps the layout's colour).
 */
public class MenuInfo {
    private String name;
    private int iconId;
    private int textColor;

    public MenuInfo(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
