package app.listeners;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    public String mimeType;
    public String thumbnail;
    public String title;
    public String url;

    /**
     * Every field starts as an empty string, never null.
     */
    public MediaInfo() {
        this.title = "";
        this.url = "";
        this.mimeType = "";
        this.thumbnail = "";
    }
}
