package app.filter;

import java.util.List;

import l.f.e.i_2;

public class JsonUtils {

    public static i_2 gson = new i_2();

    /**
     * AdFilterDaoImpl stores list columns through this method.
     */
    public static String listToJson(List<String> list) {
        return gson.g(list);
    }

    public static List<String> jsonToList(String json) {
        return (List) gson.c(json, new l.f.e.b0.a<List<String>>() {}.b);
    }

}
