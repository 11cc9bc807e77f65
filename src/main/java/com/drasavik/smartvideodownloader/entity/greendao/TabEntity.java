/*
 * Holds one browser tab for the TAB_ENTITY table through TabEntityDao, which reads and writes only
 * id, title and url; the two bitmaps are @Transient, so an instance built from a row has both null
 * until the caller sets them.
 */
package com.drasavik.smartvideodownloader.entity.greendao;

import android.graphics.Bitmap;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A browser tab: title and url are stored (table TAB_ENTITY); the favicon and the page preview
 * are kept in memory only.
 */
@Entity
public class TabEntity {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String url;
    @Transient
    private Bitmap icon;
    @Transient
    private Bitmap bitmap;

    public TabEntity() {
    }

    /**
     * Leaves id null, so inserting the tab lets SQLite assign its key.
     */
    public TabEntity(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
