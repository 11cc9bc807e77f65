/*
 * Builds Retrofit clients with Gson conversion for three servers, each base URL passed through
 * NetUtils.server. getClient and More_getClient add an interceptor that runs every response
 * through getResponseString before passing it on. getClient_inte instead logs whole requests and
 * responses and returns a ready APIInterface proxy rather than the Retrofit. Every call builds a
 * fresh OkHttpClient and Retrofit, and nothing is cached between calls.
 */
package com.drasavik.smartvideodownloader.videostatus.Data;

import java.io.IOException;
import java.nio.charset.Charset;

import app.util.NetUtils;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    public static Retrofit getClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // The interceptor returns the same Response it received, and the body stays readable for
        // the Gson converter because getResponseString decodes a copy of the buffered bytes.
        okHttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response res = chain.proceed(chain.request());
                getResponseString(res);
                return res;
            }
        });
        OkHttpClient okHttpClient = new OkHttpClient(okHttpBuilder);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(NetUtils.server("http://203.0.113.2:1452/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        return retrofitBuilder.build();
    }

    public static APIInterface getClient_inte() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        // BODY level prints request and response lines, headers and complete bodies, buffering
        // each body in order to do so.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The bearer token is a credential: the log shows its header without the value.
        loggingInterceptor.redactHeader("Authorization");

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(loggingInterceptor);
        OkHttpClient okHttpClient = new OkHttpClient(okHttpBuilder);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(NetUtils.server("http://203.0.113.2:1133/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        return retrofitBuilder.build().create(APIInterface.class);
    }

    /**
     * Built the same way as getClient, differing only in the base URL.
     */
    public static Retrofit More_getClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response res = chain.proceed(chain.request());
                getResponseString(res);
                return res;
            }
        });
        OkHttpClient okHttpClient = new OkHttpClient(okHttpBuilder);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(NetUtils.server("http://203.0.113.1/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        return retrofitBuilder.build();
    }

    /**
     * Pulls the whole body into the source's in-memory buffer, then decodes a copy of those bytes,
     * so the caller gets the text while the body can still be consumed afterwards.
     */
    public static String getResponseString(Response response) {
        ResponseBody responseBody = response.body();
        BufferedSource bufferedSource = responseBody.source();
        // request(Long.MAX_VALUE) keeps reading until end of stream because the buffer can never
        // hold that many bytes. If reading fails, the trace is printed and decoding goes on with
        // whatever was buffered.
        try {
            //Request paramater as Long.MAX_VALUE
            bufferedSource.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = bufferedSource.getBuffer();
        Charset charset = Charset.forName("UTF-8");

        // The charset comes from the Content-Type, with UTF-8 as the fallback: "application/json;
        // charset=ISO-8859-1" decodes as Latin-1, while plain "application/json" decodes as UTF-8.
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"));
        }

        if (charset == null)
            return " ";


        // Reading the clone leaves the original buffer's bytes unconsumed, so the converter
        // downstream still receives the full body.
        return buffer.clone().readString(charset);
    }
}
