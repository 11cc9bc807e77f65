package com.drasavik.smartvideodownloader.videostatus.Data;

import java.util.ArrayList;
import java.util.List;

import l.f.e.z.b;

public class CatList {

    @b("Total Category")
    public Integer total_cat;

    @b("Data")
    public List<Cat_Data> data = new ArrayList<>();

    public class Cat_Data {

        @b("Index Number")
        public Integer id;

        @b("Category")
        public String cat_name;

    }
}
