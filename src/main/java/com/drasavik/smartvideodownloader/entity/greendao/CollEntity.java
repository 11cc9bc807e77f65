/*
 * Plain greenDAO entity for a bookmark. The id is null until the row is inserted, when the DAO
 * writes the new row id back through setId. Title and url may each be null.
 */
package com.drasavik.smartvideodownloader.entity.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A bookmark: title and url. Table COLL_ENTITY.
 */
@Entity
public class CollEntity {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String url;

    public CollEntity() {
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
}
