/*
 * Gson adapter that reads any JSON value into plain Java types by recursion. Arrays become
 * ArrayList and objects become LinkedTreeMap, which keeps key order. Strings, booleans and null
 * come back as they are, and numbers come back as Long or Double.
 */
package com.app.common.util.json;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map<String, Object> 解析：对象转 Map，数组转 List，整数保持整数（Gson 默认会转成 double）
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    // Each element is read by this same method, so nesting of any depth is
                    // handled.
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                double dbNum = in.nextDouble();
                // A value outside the long range cannot be cast, so 1e20 stays a Double.
                if (dbNum > Long.MAX_VALUE || dbNum < Long.MIN_VALUE) {
                    return dbNum;
                }
                long lngNum = (long) dbNum;
                // Whole numbers come back as Long and fractions as Double: 3 gives 3L, 3.5 gives
                // 3.5.
                if (dbNum == lngNum) {
                    return lngNum;
                }
                return dbNum;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Reached only for tokens that do not start a value, such as END_DOCUMENT.
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // 序列化不经过此适配器
    }
}
