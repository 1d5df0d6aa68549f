// Stand-in of the camera platform for runs and tests on this machine: reading request fields and
// building the {code, count, body} answers.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Json {

    private Json() {
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static long lng(JsonObject o, String key, long def) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsLong();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static double dbl(JsonObject o, String key, double def) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsDouble();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static List<String> strs(JsonObject o, String key) {
        List<String> list = new ArrayList<String>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** {"code": code, "count": count, "body": body}; a null body is sent as JSON null. */
    static JsonObject answer(int code, int count, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("count", count);
        o.add("body", body == null ? JsonNull.INSTANCE : body);
        return o;
    }

    static JsonObject ok() {
        return answer(0, 0, null);
    }

    static JsonObject ok(JsonObject body) {
        return answer(0, 1, body);
    }

    static JsonObject ok(JsonArray body) {
        return answer(0, body.size(), body);
    }

    static JsonObject fail(int code) {
        return answer(code, 0, null);
    }

    /** One page of the list (pages count from 1), with count the size of the whole list. */
    static JsonObject page(JsonArray all, int pageNo, int pageSize) {
        return answer(0, all.size(), slice(all, (Math.max(pageNo, 1) - 1) * Math.max(pageSize, 0), pageSize));
    }

    /** The items from start (counted from 0), at most size of them. */
    static JsonArray slice(JsonArray all, int start, int size) {
        JsonArray page = new JsonArray();
        if (size <= 0) {
            size = all.size();
        }
        for (int i = Math.max(start, 0); i < all.size() && page.size() < size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static JsonArray ints(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) {
            a.add(v);
        }
        return a;
    }

    static String join(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int v : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        return sb.toString();
    }
}
