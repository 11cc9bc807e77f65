package com.drasavik.smartvideodownloader.core;

import static org.junit.Assert.assertEquals;

import app.util.NetUtils;

import org.junit.After;
import org.junit.Test;

/**
 * The one server setting every fixed address goes through (first info, feedback, video status with
 * its ports, the ad-filter list): scheme, host and port are replaced, path and query kept; unset, the
 * address stays as written.
 */
public class ServerAddressTest {
    @After
    public void tearDown() {
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    @Test
    public void serverSettingReplacesSchemeHostAndPortOnly() {
        assertEquals("http://203.0.113.2:1452/", NetUtils.server("http://203.0.113.2:1452/"));

        System.setProperty(NetUtils.SERVER_PROPERTY, "http://127.0.0.1:8099/");
        assertEquals("http://127.0.0.1:8099/", NetUtils.server("http://203.0.113.2:1452/"));
        assertEquals("http://127.0.0.1:8099/Videodw/first?a=1", NetUtils.server("https://api.example/Videodw/first?a=1"));
    }
}
