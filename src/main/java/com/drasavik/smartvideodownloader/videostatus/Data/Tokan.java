package com.drasavik.smartvideodownloader.videostatus.Data;

import l.f.e.z.b;

public class Tokan {

    @b("token")
    public String token;

}
