package com.drasavik.smartvideodownloader.videostatus.Data;

import java.io.IOException;
import java.nio.charset.Charset;

import r.a0;
import r.b0;
import r.d0;
import r.k0;
import r.l0;

import s.e;
import s.h;

import u.o_2;

public class APIClient {
    public static o_2 getClient() {
        d0.a okHttpBuilder = new d0.a();
        okHttpBuilder.a(new a0() {
            @Override
            public k0 intercept(a0.a chain) {
                k0 res = chain.a(chain.b());
                getResponseString(res);
                return res;
            }
        });
        d0 okHttpClient = new d0(okHttpBuilder);
        o_2.b retrofitBuilder = new o_2.b();
        retrofitBuilder.b("http://203.0.113.2:1452/");
        retrofitBuilder.a(u.r.a.a.c());
        retrofitBuilder.b = okHttpClient;
        return retrofitBuilder.c();
    }

    public static APIInterface getClient_inte() {
        r.q0.a loggingBuilder = new r.q0.a();

        loggingBuilder.b_3 = r.q0.a.a_2.BODY;

        d0.a okHttpBuilder = new d0.a();
        okHttpBuilder.a(loggingBuilder);
        d0 okHttpClient = new d0(okHttpBuilder);
        o_2.b retrofitBuilder = new o_2.b();
        retrofitBuilder.b("http://203.0.113.2:1133/");
        retrofitBuilder.a(u.r.a.a.c());
        retrofitBuilder.b = okHttpClient;
        return retrofitBuilder.c().b(APIInterface.class);
    }

    public static o_2 More_getClient() {
        d0.a okHttpBuilder = new d0.a();
        okHttpBuilder.a(new a0() {
            @Override
            public k0 intercept(a0.a chain) {
                k0 res = chain.a(chain.b());
                getResponseString(res);
                return res;
            }
        });
        d0 okHttpClient = new d0(okHttpBuilder);
        o_2.b retrofitBuilder = new o_2.b();
        retrofitBuilder.b("http://203.0.113.1/");
        retrofitBuilder.a(u.r.a.a.c());
        retrofitBuilder.b = okHttpClient;
        return retrofitBuilder.c();
    }

    public static String getResponseString(k0 response) {
        l0 responseBody = response.i;
        s.h bufferedSource = responseBody.m();
        try {
            //Request paramater as Long.MAX_VALUE
            bufferedSource.p(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        e buffer = bufferedSource.k();
        Charset charset = Charset.forName("UTF-8");

        b0 contentType = responseBody.g();
        if (contentType != null) {
            charset = contentType.a(Charset.forName("UTF-8"));
        }

        if (charset == null)
            return " ";


        return buffer.clone().T(charset);
    }
}
