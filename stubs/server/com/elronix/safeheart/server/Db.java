/*
 * The server stand-in's data: named tables of JSON rows, in memory, seeded from stubs/server/data.json,
 * with the small readers the endpoints share.
 */
package com.elronix.safeheart.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Db {
    static final int PAGE_SIZE = 10;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private int sequence = 1000;

    /** The seed data: stubs/server/data.json below the project folder. */
    public static Db seeded() throws IOException {
        Path file = Paths.get(System.getProperty("safeheart.serverData", "stubs/server/data.json"));
        Db db = new Db();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                db.table(table.getKey()).add(row.getAsJsonObject());
            }
        }
        return db;
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row whose key equals the value, or an error naming what was not found. */
    public JsonObject find(String table, String key, String value) throws ApiServer.ApiError {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, key))) {
                return row;
            }
        }
        throw new ApiServer.ApiError(2, "未找到: " + key + "=" + value);
    }

    public String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /** A value as text, whether it came as a string or a number; null when absent. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            if (e.getAsJsonPrimitive().isNumber() && s.endsWith(".0")) {
                s = s.substring(0, s.length() - 2);
            }
            return s;
        }
        return e.toString();
    }

    /** A value that must be there and not empty. */
    public static String need(JsonObject o, String key) throws ApiServer.ApiError {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) {
            throw new ApiServer.ApiError(3, "缺少参数: " + key);
        }
        return s;
    }

    /** A whole number sent as a number or as text; the fallback when absent or empty. */
    public static int num(JsonObject o, String key, int fallback) throws ApiServer.ApiError {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(3, "参数有误: " + key + "=" + s);
        }
    }

    /** The page fIndex (from 1) of the rows; past the end an empty list. */
    public static List<JsonObject> page(List<JsonObject> rows, JsonObject body) throws ApiServer.ApiError {
        int index = Math.max(1, num(body, "fIndex", 1));
        int from = (index - 1) * PAGE_SIZE;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    /** Copies of the rows. */
    public static JsonArray rows(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row.deepCopy());
        }
        return array;
    }

    /** {"Table": rows}, the shape most replies have. */
    public static JsonObject tables(Object... nameThenRows) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < nameThenRows.length; i += 2) {
            Object rows = nameThenRows[i + 1];
            data.add((String) nameThenRows[i], rows instanceof JsonElement ? (JsonElement) rows : rows((List<JsonObject>) rows));
        }
        return data;
    }

    /** The reply of a write: {"fIsSuccess":1,"fMessage":...}. */
    public static JsonObject done(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("fIsSuccess", 1);
        data.addProperty("fMessage", message);
        return data;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
