package com.drasavik.smartvideodownloader.videostatus.Data;

import java.util.ArrayList;
import java.util.List;

import l.f.e.z.b;

public class VideoList {

    @b("Total Pages")
    public Integer totalPages;

    @b("Total Records")
    public Integer total;

    @b("Records/Page")
    public Integer page;

    @b("Current Page")
    public Integer perPage;

    @b("Data")
    public List<Datum> data = new ArrayList<>();

    public static class Datum {

        @b("ID")
        public Integer id;

        @b("Index Number")
        public String index_no;

        @b("Title")
        public String title;

        @b("Video")
        public String video;

        @b("Thumb")
        public String thumb;

        @b("Category")
        public String category;

    }
}
