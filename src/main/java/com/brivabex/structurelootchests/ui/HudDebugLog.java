/*
 * Keeps an in-memory log of timestamped debug lines and appends it to a file from a task on the
 * client thread. Callers write through log, once (deduplicated by tag), frame (deduplicated by
 * JSON content) or the status/flushStatus pair, which holds only the latest status until it is
 * logged. Each burst of log calls queues one flush, and flush empties the buffer only after a
 * successful append. Nothing is recorded until setPath supplies a file, although enabled starts
 * true. langValue is a separate helper that reads one key from the mod's language JSON.
 */
package com.brivabex.structurelootchests.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * HUD/stats diagnostics, buffered and appended to a file.
 *
 * Active only while enabled and a path has been set; parent directories are created automatically.
 */
public final class HudDebugLog {
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Lines not yet written to disk; guarded by the class lock in log and flush.
     */
    private static final StringBuilder BUFFER = new StringBuilder();
    private static boolean enabled = true;
    /**
     * True while a flush task is queued, so a burst of log calls schedules a single write.
     */
    private static boolean flushQueued;
    private static Path path;

    private HudDebugLog() {
    }

    public static void setPath(Path p) {
        path = p;
    }

    public static void enable(boolean on) {
        enabled = on;
    }

    public static boolean enabled() {
        return enabled && path != null;
    }

    /** Log a line only once per tag. */
    private static final Set<String> printed = new HashSet<>();
    public static void once(String tag, String message) {
        if (!enabled || path == null) return;
        // Set.add returns false for a tag already seen, so each tag is logged once for the life of
        // the class, even if the path changes.
        if (printed.add(tag)) {
            log(tag + " " + message);
        }
    }

    public static synchronized void status(String message) {
        lastStatus = message;
    }

    private static volatile String lastStatus = "";

    /** Log the last recorded status line, if any. */
    public static void flushStatus() {
        // The volatile field is read once so the check and the log use the same value; the status
        // is not cleared, so each call logs it again.
        String s = lastStatus;
        if (s != null && !s.isEmpty()) {
            log("STATUS " + s);
        }
    }

    public static synchronized void log(String message) {
        if (!enabled || path == null) {
            return;
        }
        long now = System.currentTimeMillis();
        BUFFER.append(now).append("  ").append(message).append('\n');
        // Past 200,000 chars the oldest text is cut so 100,000 remain, e.g. 200,050 chars loses
        // its first 100,050; the cut can fall mid-line.
        if (BUFFER.length() > 200_000) {
            BUFFER.delete(0, BUFFER.length() - 100_000);
        }
        if (!flushQueued) {
            flushQueued = true;
            Minecraft minecraft = Minecraft.m_91087_();
            // The write itself runs later as a task on the client thread.
            minecraft.execute(HudDebugLog::flush);
        }
    }

    public static void frame(Map<String, Object> data) {
        // The map's JSON is the once-tag, so each distinct content is logged a single time, as the
        // JSON followed by a space.
        once(GSON.toJson(data), "");
    }

    public static Map<String, Object> map() {
        return new HashMap<>();
    }

    private static synchronized void flush() {
        flushQueued = false;
        if (!enabled || path == null) { return; }
        try {
            // On any failure the buffer is kept, so its lines are retried by the next flush.
            Files.createDirectories(path.getParent());
            Files.writeString(path, BUFFER.toString(),
                StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND);
            // Written lines are on disk now; keep them out of the next append.
            BUFFER.setLength(0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the value for key in structurelootchests:lang/<lang>.json, or null when the resource
     * or key is missing or reading fails; non-string values are turned into text, so a JSON number
     * 3 comes back as "3.0".
     */
    public static String langValue(String key, String lang) {
        try {
            ResourceManager manager = Minecraft.m_91087_().m_91098_();
            ResourceLocation id = new ResourceLocation("structurelootchests", "lang/" + lang + ".json");
            Resource resource = manager.m_213713_(id).orElse(null);
            if (resource == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(
                    resource.m_215507_(), StandardCharsets.UTF_8)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> data = GSON.fromJson(reader, Map.class);
                Object value = data.get(key);
                return value == null ? null : String.valueOf(value);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
