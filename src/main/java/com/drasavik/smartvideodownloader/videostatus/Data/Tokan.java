/*
 * Gson model carrying the single token string from the token reply.
 */
package com.drasavik.smartvideodownloader.videostatus.Data;

import com.google.gson.annotations.SerializedName;

public class Tokan {

    @SerializedName("token")
    public String token;

}
