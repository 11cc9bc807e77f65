package com.drasavik.smartvideodownloader.entity;

/**
 * One page of the tutorial: its text and picture.
 */
public class JiaochengInfo {
    private String name;
    private int iconRes;

    public JiaochengInfo(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
