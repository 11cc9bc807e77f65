/*
 * Converts VideoInfo's segment url list to and from a JSON text column, using one shared Gson.
 * Null maps to null in both directions, while an empty list is stored as the JSON array [] and
 * reads back as an empty list.
 */
package com.drasavik.smartvideodownloader.entity.greendao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores VideoInfo's segment url list as JSON text.
 */
public class ChunksConverter implements PropertyConverter<List<String>, String> {
    private static final Gson gson = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // The TypeToken keeps the String element type, so the value reads back as a List<String>.
        return databaseValue == null ? null : gson.<List<String>>fromJson(databaseValue, new TypeToken<List<String>>() {}.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
