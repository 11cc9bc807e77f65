/*
 * Gson model holding one API link, read from the JSON key VideoStatusAPI; it is Serializable.
 */
package com.drasavik.smartvideodownloader.videostatus.Data;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class APIlink implements Serializable {

    @SerializedName("VideoStatusAPI")
    public String videoStatusAPI;

}
