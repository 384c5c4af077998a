/*
 * Wraps two JSON libraries. fastjson is used only to test whether text parses as a JSON object,
 * and Gson turns strings into beans or typed lists. parseString2Bean and parseString2List build a
 * new default Gson on every call, while GsonToBean reuses one shared Gson that has a custom
 * adapter for Map<String, Object>.
 */
package app.channel;

import com.app.common.util.json.MapTypeAdapter;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    /**
     * Returns true only when fastjson parses the text as an object; text that throws while parsing
     * gives false.
     */
    public static boolean isJson(String content) {
        try {
            JSON.parseObject(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public static <T> T parseString2Bean(String bodyString, Class<T> beanClass) {
        Gson gson = new Gson();
        return gson.fromJson(bodyString, beanClass);
    }

    public static <T> List<T> parseString2List(String bodyString, Class<T> beanClass) {
        Gson gson = new Gson();
        // Generic type arguments are erased at runtime, so this type object stands for
        // List<beanClass>; with Foo.class, Gson reads a JSON array into a List<Foo>.
        ListParameterizedType type = new ListParameterizedType(beanClass);
        return gson.fromJson(bodyString, type);
    }

    public static class ListParameterizedType implements ParameterizedType {
        public Class<?> wrapped;

        public ListParameterizedType(Class<?> wrapper) {
            this.wrapped = wrapper;
        }

        @NotNull
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{wrapped};
        }

        @NotNull
        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            // List is a top-level type, so it has no owner type.
            return null;
        }
    }


    /**
     * Maps declared as Map<String, Object> go through MapTypeAdapter instead of Gson's default
     * handling. The instance is built once, when the class loads.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(
                    new TypeToken<Map<String, Object>>() {
                    }.getType(),
                    new MapTypeAdapter()
            )
            .create();

    /**
     * Unlike parseString2Bean, this uses the shared, configured Gson, so Map<String, Object>
     * values pass through MapTypeAdapter.
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }
}
