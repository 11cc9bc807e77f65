/*
 * Holds one video record for the VIDEO_INFO table through VideoInfoDao. Every field not marked
 * @Transient has a column; the primitive long, int and boolean fields go to NOT NULL columns and
 * so always hold a value, while String fields may be NULL. chunks is turned into a single text
 * value by ChunksConverter when stored and back into a list when read. The @Transient fields are
 * never written, so an instance freshly built from a row has them at false or 0.
 */
package com.drasavik.smartvideodownloader.entity.greendao;

import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A found or downloaded video (table VIDEO_INFO). chunks are the segment urls of a segmented
 * (m3u8) video, totalChunks the number of segments already written. The selection flag, the
 * started flag, sizes and speeds of a running download are kept in memory only.
 */
@Entity
public class VideoInfo {
    /**
     * Null until the first insert, when VideoInfoDao copies the row id into it; AbstractDao treats
     * a null id as a record not yet stored.
     */
    @Id(autoincrement = true)
    private Long id;
    private String url;
    private String fileName;
    private String type;
    private long size;
    private long duration;
    private String uri;
    private String path;
    /**
     * Stored as 1 or 0 in an INTEGER column, as are all the other non-transient boolean fields.
     */
    private boolean isCopySuccess;
    private boolean isDoanloadSuccess;
    private boolean isDownloadFailed;
    private long downloadTime;
    /**
     * Stored as one TEXT value in CHUNKS through ChunksConverter; a null list is stored as NULL
     * and read back as null without the converter being called.
     */
    @Convert(converter = ChunksConverter.class, columnType = String.class)
    private List<String> chunks;
    /**
     * Has a column of its own and is not computed from the chunks list, so it is saved as 0 when
     * never set, even while chunks is null.
     */
    private int totalChunks;
    private boolean chunked;
    private String webSite;
    private String sourcePageUrl;
    private boolean isLocked;
    private String chicun;
    /**
     * Not stored: an instance built from a row has it false, whatever it was when the record was
     * saved.
     */
    @Transient
    private boolean checked;
    @Transient
    private boolean startDownload;
    /**
     * The download sizes and speeds from here on live only in memory; a freshly loaded record has
     * them all at 0, while size and duration come from their columns.
     */
    @Transient
    private long allSize;
    @Transient
    private long downloadSize;
    @Transient
    private long downloadSizeNormal;
    @Transient
    private long downloadSpeedNormal;
    @Transient
    private long downloadSpeedPro;

    /**
     * Needed by VideoInfoDao.readEntity, which builds an empty instance and then fills every
     * persisted field from the cursor.
     */
    public VideoInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getIsCopySuccess() {
        return isCopySuccess;
    }

    public void setIsCopySuccess(boolean isCopySuccess) {
        this.isCopySuccess = isCopySuccess;
    }

    public boolean getIsDoanloadSuccess() {
        return isDoanloadSuccess;
    }

    public void setIsDoanloadSuccess(boolean isDoanloadSuccess) {
        this.isDoanloadSuccess = isDoanloadSuccess;
    }

    public boolean getIsDownloadFailed() {
        return isDownloadFailed;
    }

    public void setIsDownloadFailed(boolean isDownloadFailed) {
        this.isDownloadFailed = isDownloadFailed;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are written on the
     * next update, when bindValues converts the current list.
     */
    public List<String> getChunks() {
        return chunks;
    }

    public void setChunks(List<String> chunks) {
        this.chunks = chunks;
    }

    public int getTotalChunks() {
        return totalChunks;
    }

    public void setTotalChunks(int totalChunks) {
        this.totalChunks = totalChunks;
    }

    public boolean getChunked() {
        return chunked;
    }

    public void setChunked(boolean chunked) {
        this.chunked = chunked;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public void setSourcePageUrl(String sourcePageUrl) {
        this.sourcePageUrl = sourcePageUrl;
    }

    public boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getChicun() {
        return chicun;
    }

    public void setChicun(String chicun) {
        this.chicun = chicun;
    }

    /**
     * isChecked and the other accessors of transient fields are never called by VideoInfoDao.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isStartDownload() {
        return startDownload;
    }

    public void setStartDownload(boolean startDownload) {
        this.startDownload = startDownload;
    }

    public long getAllSize() {
        return allSize;
    }

    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadSizeNormal() {
        return downloadSizeNormal;
    }

    public void setDownloadSizeNormal(long downloadSizeNormal) {
        this.downloadSizeNormal = downloadSizeNormal;
    }

    public long getDownloadSpeedNormal() {
        return downloadSpeedNormal;
    }

    public void setDownloadSpeedNormal(long downloadSpeedNormal) {
        this.downloadSpeedNormal = downloadSpeedNormal;
    }

    public long getDownloadSpeedPro() {
        return downloadSpeedPro;
    }

    public void setDownloadSpeedPro(long downloadSpeedPro) {
        this.downloadSpeedPro = downloadSpeedPro;
    }
}
