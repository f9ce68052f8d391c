/*
 * Local stand-in for the app's server: the in-memory store of the backend stand-in.
 * Collections of JSON objects seeded from seed.json, marks (praise, collect, follow, ...) and
 * uploaded files. Nothing is written to disk; every start begins from the seed again.
 */
package com.cybevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collections by name, each a list of objects with an int "id", plus marks: sets of user ids
 * keyed by "kind:target" (e.g. "praise_ask:3" holds the users who praised ask 3).
 */
final class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, Set<Integer>> marks = new HashMap<String, Set<Integer>>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Objects of the seed that are not collections (config, pages). */
    final JsonObject config;

    Store() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                list.add(item.getAsJsonObject());
            }
            collections.put(e.getKey(), list);
        }
        JsonObject seededMarks = seed.getAsJsonObject("marks");
        if (seededMarks != null) {
            for (Map.Entry<String, JsonElement> e : seededMarks.entrySet()) {
                for (JsonElement uid : e.getValue().getAsJsonArray()) {
                    marks(e.getKey()).add(uid.getAsInt());
                }
            }
        }
    }

    synchronized List<JsonObject> all(String name) {
        List<JsonObject> list = collections.get(name);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            collections.put(name, list);
        }
        return list;
    }

    synchronized JsonObject find(String name, int id) {
        for (JsonObject o : all(name)) {
            if (o.has("id") && o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    /** Items whose field equals the value (compared as text). */
    synchronized List<JsonObject> where(String name, String field, Object value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : all(name)) {
            if (o.has(field) && !o.get(field).isJsonNull() && text(o.get(field)).equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Stores the item under the next free id and stamps its create_time. */
    synchronized JsonObject add(String name, JsonObject item) {
        int max = 0;
        for (JsonObject o : all(name)) {
            max = Math.max(max, o.get("id").getAsInt());
        }
        item.addProperty("id", max + 1);
        if (!item.has("create_time")) {
            item.addProperty("create_time", now());
        }
        all(name).add(item);
        return item;
    }

    synchronized boolean remove(String name, JsonObject item) {
        return all(name).remove(item);
    }

    synchronized Set<Integer> marks(String key) {
        Set<Integer> set = marks.get(key);
        if (set == null) {
            set = new LinkedHashSet<Integer>();
            marks.put(key, set);
        }
        return set;
    }

    synchronized boolean marked(String kind, int target, int uid) {
        return marks(kind + ":" + target).contains(uid);
    }

    synchronized int count(String kind, int target) {
        return marks(kind + ":" + target).size();
    }

    /** Targets of the kind that the user has marked, in the order marked. */
    synchronized List<Integer> targets(String kind, int uid) {
        List<Integer> out = new ArrayList<Integer>();
        for (Map.Entry<String, Set<Integer>> e : marks.entrySet()) {
            if (e.getKey().startsWith(kind + ":") && e.getValue().contains(uid)) {
                out.add(Integer.parseInt(e.getKey().substring(kind.length() + 1)));
            }
        }
        return out;
    }

    static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
