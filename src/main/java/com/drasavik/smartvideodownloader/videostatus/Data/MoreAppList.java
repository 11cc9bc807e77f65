/*
 * Gson model for the app-list reply: a message string and a list of entries, each holding an ID,
 * name, package name, description and three icon strings. JSON keys are upper-case or camel-case
 * names that differ from the Java field names, so renaming a field is safe but changing a
 * SerializedName value breaks parsing. Plain getters and setters expose every field, and no field
 * is validated.
 */
package com.drasavik.smartvideodownloader.videostatus.Data;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MoreAppList {

    @SerializedName("MESSAGE")
    private String mESSAGE;

    @SerializedName("DATA")
    private List<DATum> data = new ArrayList<>();

    /**
     * Returns the held list itself, so changes a caller makes show up in this object.
     */
    public List<DATum> getDATA() {
        return data;
    }

    public String getMESSAGE() {
        return mESSAGE;
    }

    /**
     * Replaces the reference outright; passing null makes getDATA return null.
     */
    public void setDATA(List<DATum> data) {
        this.data = data;
    }

    public void setMESSAGE(String mESSAGE) {
        this.mESSAGE = mESSAGE;
    }

    /**
     * Non-static inner class holding one app entry. ID is a boxed Integer and stays null when the
     * key is absent.
     */
    public class DATum {

        @SerializedName("Description")
        private String description;

        @SerializedName("Icon")
        private String icon;

        @SerializedName("ID")
        private Integer id;

        @SerializedName("PackageName")
        private String packageName;

        @SerializedName("Name")
        private String name;

        @SerializedName("IconInter")
        private String iconInter;

        @SerializedName("IconNativ")
        private String iconNativ;

        public String getDescription() {
            return description;
        }

        public Integer getID() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconInter() {
            return iconInter;
        }

        public String getIconNativ() {
            return iconNativ;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setID(Integer id) {
            this.id = id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconInter(String iconInter) {
            this.iconInter = iconInter;
        }

        public void setIconNativ(String iconNativ) {
            this.iconNativ = iconNativ;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

    }
}
