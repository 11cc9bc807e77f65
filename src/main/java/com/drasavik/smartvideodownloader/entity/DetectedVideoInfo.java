package com.drasavik.smartvideodownloader.entity;

/**
 * A resource URL seen while a page loads, queued for the video sniffer.
 */
public class DetectedVideoInfo {
    private final String url;
    private final String sourcePageUrl;
    private final String title;

    public DetectedVideoInfo(String url, String sourcePageUrl, String title) {
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getTitle() {
        return title;
    }
}
