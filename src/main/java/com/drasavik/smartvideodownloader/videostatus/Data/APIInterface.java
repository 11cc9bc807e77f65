package com.drasavik.smartvideodownloader.videostatus.Data;

import u.b;
import u.s.c;
import u.s.e;
import u.s.f;
import u.s.i_2;
import u.s.o_2;
import u.s.x;

public interface APIInterface {

    @e
    @o_2("console/api/api.php")
    b<MoreAppList> doGetAppList(@c("account_name") String name);

    @f("videostatusprovider")
    b<UrlResponse> URL_RESPONSE_CALL();

    @o_2("token")
    b<Tokan> doGetTokan();

    @o_2("catlist")
    b<CatList> doGetCatList(@i_2("Authorization") String str);

    @o_2
    b<VideoList> doGetLink(@x String url, @i_2("Authorization") String token, @i_2("currentpage") String page, @i_2("indexnumber") String indexNumber);

}
