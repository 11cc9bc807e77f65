/*
 * Serializable holder for a media item's title, URL, size label and duration label.
 */
package app.listeners;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    public String sizeLabel;
    public String durationLabel;
    public String title;
    public String url;

    /**
     * All four fields start as empty strings, so readers never get null from a new instance.
     */
    public MediaInfo() {
        this.title = "";
        this.url = "";
        this.sizeLabel = "";
        this.durationLabel = "";
    }
}
