/*
 * Fixed lookup tables: one of video format names, and one of formats paired with the MIME types
 * that identify them. Both come from Arrays.asList, so they are fixed-size and reject add and
 * remove.
 */
package app.util;

import com.drasavik.smartvideodownloader.entity.VideoFormat;

import java.util.Arrays;
import java.util.List;

public class VideoFormats {
    /**
     * Holds four names; f4v and json appear in formats but not here.
     */
    public static final List<String> formatNames = Arrays.asList("m3u8", "mp4", "flv", "mpeg");
    /**
     * m3u8 is listed first, and its MIME types include the generic application/octet-stream.
     */
    public static final List<VideoFormat> formats = Arrays.asList(new VideoFormat("m3u8", Arrays.asList("application/octet-stream", "application/vnd.apple.mpegurl", "application/mpegurl", "application/x-mpegurl", "audio/mpegurl", "audio/x-mpegurl")), new VideoFormat("mp4", Arrays.asList("video/mp4", "application/mp4", "video/h264")), new VideoFormat("flv", Arrays.asList("video/x-flv")), new VideoFormat("f4v", Arrays.asList("video/x-f4v")), new VideoFormat("json", Arrays.asList("application/json")), new VideoFormat("mpeg", Arrays.asList("video/vnd.mpegurl")));
}
