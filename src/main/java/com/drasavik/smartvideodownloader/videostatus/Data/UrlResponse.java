package com.drasavik.smartvideodownloader.videostatus.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import l.f.e.z.b;

public class UrlResponse implements Serializable {

    @b("APIlinks")
    public List<APIlink> aPIlinks = new ArrayList<>();

}
