/*
 * Converts string lists to and from JSON with one shared Gson instance.
 */
package app.filter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {

    public static Gson gson = new Gson();

    public static String listToJson(List<String> list) {
        return gson.toJson(list);
    }

    public static List<String> jsonToList(String json) {
        // The TypeToken carries the List<String> element type that erasure would otherwise lose.
        return (List) gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

}
