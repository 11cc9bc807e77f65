/*
 * Gson model for one page of videos: paging counters (total pages, total records, records per
 * page, current page) plus that page's entries, read from JSON keys that contain spaces and a
 * slash. The counters are boxed Integers, so any that are missing stay null.
 */
package com.drasavik.smartvideodownloader.videostatus.Data;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoList {

    @SerializedName("Total Pages")
    public Integer totalPages;

    @SerializedName("Total Records")
    public Integer total;

    @SerializedName("Records/Page")
    public Integer recordsPerPage;

    @SerializedName("Current Page")
    public Integer currentPage;

    @SerializedName("Data")
    public List<Datum> data = new ArrayList<>();

    public static class Datum {

        @SerializedName("ID")
        public Integer id;

        /**
         * Declared as String although the category model reads the same key as Integer; Gson's
         * string adapter also accepts a JSON number, so 12 arrives here as "12".
         */
        @SerializedName("Index Number")
        public String index_no;

        @SerializedName("Title")
        public String title;

        @SerializedName("Video")
        public String video;

        @SerializedName("Thumb")
        public String thumb;

        @SerializedName("Category")
        public String category;

    }
}
