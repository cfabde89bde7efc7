/*
 * Settings store kept as an in-memory JSONObject that is loaded once from its file; every write
 * goes through putAll, which updates the object and then rewrites the whole file, and reads and
 * writes synchronize on the store.
 */
package com.lorretec;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A settings store: one JSON file, written again on every change.
 */
public final class KvStore {
    public final File file;
    private final JSONObject values;

    public KvStore(File file) {
        this.file = file;
        JSONObject loaded = new JSONObject();
        try {
            if (file.exists()) {
                // A missing file starts the store empty; an unreadable or malformed file also
                // starts it empty after the error is printed.
                loaded = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        this.values = loaded;
    }

    public final synchronized HashMap getAll() {
        // A snapshot copy, so later changes to the store don't show in it.
        HashMap<String, Object> all = new HashMap<>();
        for (Iterator<String> keys = this.values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            all.put(key, this.values.opt(key));
        }
        return all;
    }

    public final synchronized void putAll(Map<?, ?> all) {
        try {
            for (Map.Entry<?, ?> entry : all.entrySet()) {
                // With org.json a null value removes the key instead of storing it.
                this.values.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Runs while the lock is held, so writes reach the file one at a time.
        save();
    }

    public final synchronized String getString(String key, String def) {
        Object value = this.values.opt(key);
        // Non-string values come back as text; a stored 5 reads as "5".
        return value == null ? def : value.toString();
    }

    public final void putString(String key, String value) {
        HashMap<String, Object> one = new HashMap<>();
        one.put(key, value);
        putAll(one);
    }

    public final String getCipherKey() {
        return getString("cipher_key", "");
    }

    /**
     * Nothing to write or release: every change is already in the file.
     */
    public final void close() {
    }

    private void save() {
        try {
            this.file.getParentFile().mkdirs();
            // The whole object is rewritten each time, and a write failure surfaces as
            // IllegalStateException while the in-memory change stays.
            Files.write(this.file.toPath(), this.values.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("can't write " + this.file, e);
        }
    }
}
