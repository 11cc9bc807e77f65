package com.drasavik.smartvideodownloader.entity;

import java.util.List;

/**
 * A video type the sniffer recognises by the Content-Type of a response.
 */
public class VideoFormat {
    private String name;
    private List<String> mimeTypes;

    public VideoFormat(String name, List<String> mimeTypes) {
        this.name = name;
        this.mimeTypes = mimeTypes;
    }

    public String getName() {
        return name;
    }

    public List<String> getMimeTypes() {
        return mimeTypes;
    }
}
