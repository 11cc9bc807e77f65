package com.drasavik.smartvideodownloader.entity.greendao;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A visited page: title, url and visit time (table HISTORY_ENEITY). itemType is the list row kind
 * (0 a day header, 1 a page) and is not stored.
 */
@Entity
public class HistoryEneity implements MultiItemEntity {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String url;
    private long time;
    @Transient
    private int itemType;

    public HistoryEneity() {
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
