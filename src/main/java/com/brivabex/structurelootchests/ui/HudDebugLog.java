package com.brivabex.structurelootchests.ui;

/**
 * HUD/stats diagnostics, buffered and appended to a file.
 *
 * Active only while enabled and a path has been set; parent directories are created automatically.
 */
public final class HudDebugLog {
    /**
     * Used both to serialise frame maps and to parse lang files.
     */
    private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder().create();
    private static final StringBuilder BUFFER = new StringBuilder();
    private static boolean enabled = true;
    private static boolean flushQueued;
    private static java.nio.file.Path path;

    private HudDebugLog() {
    }

    public static void setPath(java.nio.file.Path p) {
        path = p;
    }

    public static void enable(boolean on) {
        enabled = on;
    }

    public static boolean enabled() {
        // Logging needs both the flag and a path; the flag starts on, so setting a path alone is
        // enough.
        return enabled && path != null;
    }

    /** Log a line only once per tag. */
    private static final java.util.Set<String> printed = new java.util.HashSet<>();
    public static void once(String tag, String message) {
        if (!enabled || path == null) return;
        // Set.add returns false for a tag already seen, so each tag is logged at most once.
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
        String s = lastStatus;
        // Empty string is the value before any status is set and counts as no status.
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
        // Caps memory when flushes fall behind: once over 200,000 chars, only the newest 100,000
        // are kept.
        if (BUFFER.length() > 200_000) {
            BUFFER.delete(0, BUFFER.length() - 100_000);
        }
        // At most one flush is queued on the client thread at a time; later lines join the same
        // buffer.
        if (!flushQueued) {
            flushQueued = true;
            net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.m_91087_();
            minecraft.execute(HudDebugLog::flush);
        }
    }

    public static void frame(java.util.Map<String, Object> data) {
        // The JSON is used as the tag, so an identical frame is written only once.
        once(GSON.toJson(data), "");
    }

    public static java.util.Map<String, Object> map() {
        return new java.util.HashMap<>();
    }

    private static synchronized void flush() {
        // Cleared first so lines logged after this flush can queue a new one.
        flushQueued = false;
        if (!enabled || HudDebugLog.path == null) { return; }
        try {
            // The path is expected to have a parent; with none this throws and is swallowed below.
            java.nio.file.Files.createDirectories(HudDebugLog.path.getParent());
            java.nio.file.Files.writeString(HudDebugLog.path, BUFFER.toString(),
                java.nio.charset.StandardCharsets.UTF_8,
                    java.nio.file.StandardOpenOption.CREATE,
                    java.nio.file.StandardOpenOption.APPEND);
            // Written lines are on disk now; keep them out of the next append.
            BUFFER.setLength(0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads one key straight from this mod's lang JSON for the given language; null for a missing
     * file, missing key or any read or parse error.
     */
    public static String langValue(String key, String lang) {
        try {
            net.minecraft.server.packs.resources.ResourceManager manager =
                net.minecraft.client.Minecraft.m_91087_().m_91098_();
            net.minecraft.resources.ResourceLocation id =
                    new net.minecraft.resources.ResourceLocation(
                            "structurelootchests", "lang/" + lang + ".json");
            net.minecraft.server.packs.resources.Resource resource = manager.m_213713_(id).orElse(null);
            if (resource == null) {
                return null;
            }
            try (java.io.InputStreamReader reader = new java.io.InputStreamReader(
                    resource.m_215507_(), java.nio.charset.StandardCharsets.UTF_8)) {
                @SuppressWarnings("unchecked")
                java.util.Map<String, Object> data = GSON.fromJson(reader, java.util.Map.class);
                Object value = data.get(key);
                return value == null ? null : String.valueOf(value);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
