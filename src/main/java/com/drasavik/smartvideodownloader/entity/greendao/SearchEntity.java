package com.drasavik.smartvideodownloader.entity.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A search term typed into the address bar. Table SEARCH_ENTITY; a higher id is a later search.
 */
@Entity
public class SearchEntity {
    @Id(autoincrement = true)
    private Long id;
    private String title;

    public SearchEntity() {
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
}
