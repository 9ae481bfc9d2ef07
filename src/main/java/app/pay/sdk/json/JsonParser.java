/*
 * Thin Gson wrapper: each instance owns one Gson, and parse behaves exactly like fromJson.
 */
package app.pay.sdk.json;

import com.google.gson.Gson;

public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public <T> T parse(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
