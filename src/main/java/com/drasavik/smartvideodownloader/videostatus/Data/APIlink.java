package com.drasavik.smartvideodownloader.videostatus.Data;

import java.io.Serializable;

import l.f.e.z.b;

public class APIlink implements Serializable {

    @b("VideoStatusAPI")
    public String videoStatusAPI;

}
