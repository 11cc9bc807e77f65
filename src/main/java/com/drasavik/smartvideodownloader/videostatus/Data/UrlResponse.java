/*
 * Gson model wrapping the APIlinks array. It is Serializable as a whole because ArrayList and
 * APIlink both are.
 */
package com.drasavik.smartvideodownloader.videostatus.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UrlResponse implements Serializable {

    @SerializedName("APIlinks")
    public List<APIlink> aPIlinks = new ArrayList<>();

}
