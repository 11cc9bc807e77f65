/*
 * Gson model for the category reply: a total count and a list of index-and-name pairs, mapped from
 * JSON keys that contain spaces.
 */
package com.drasavik.smartvideodownloader.videostatus.Data;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CatList {

    @SerializedName("Total Category")
    public Integer total_cat;

    @SerializedName("Data")
    public List<Cat_Data> data = new ArrayList<>();

    public class Cat_Data {

        @SerializedName("Index Number")
        public Integer id;

        @SerializedName("Category")
        public String cat_name;

    }
}
