/*
 * Holds the data for one page of the settings screen and defines the page's search key. A page is
 * one of three kinds: a set of server entries, a set of client fields, or label/value info lines.
 * Only the list that matches its kind is filled. The three static factories are the only way to
 * build a page. Each factory leaves the English suffix and the subtitle empty.
 */
package com.brivabex.structurelootchests.ui.config;

import com.brivabex.structurelootchests.ClientConfig;
import com.brivabex.structurelootchests.SLCConfig;

import java.util.ArrayList;
import java.util.List;

public final class ConfigPage {
    public enum Kind { SERVER, CLIENT, INFO }
    private final String id, title, english, subtitle;
    private final Kind kind;
    private final List<SLCConfig.Entry> serverEntries = new ArrayList<>();
    private final List<ClientConfig.Field> clientFields = new ArrayList<>();
    /**
     * Each element is a pair: element 0 is the label and element 1 is the value text.
     */
    private final List<String[]> infoLines = new ArrayList<>();

    private ConfigPage(String id, String title, String english, String subtitle, Kind kind) {
        this.id = id; this.title = title; this.english = english; this.subtitle = subtitle; this.kind = kind;
    }
    /**
     * Null arguments are skipped, so the page holds only the entries that were found, in argument
     * order.
     */
    public static ConfigPage server(String id, String title, SLCConfig.Entry... entries) {
        ConfigPage page = new ConfigPage(id, title, "", "", Kind.SERVER);
        for (SLCConfig.Entry entry : entries) if (entry != null) page.serverEntries.add(entry);
        return page;
    }
    /**
     * Fields are looked up by key in argument order. A key that matches no field is skipped, and a
     * repeated key adds the same field twice.
     */
    public static ConfigPage client(String id, String title, String... keys) {
        ConfigPage page = new ConfigPage(id, title, "", "", Kind.CLIENT);
        List<ClientConfig.Field> all = ClientConfig.fields();
        for (String key : keys) all.stream().filter(f -> f.key().equals(key)).findFirst().ifPresent(page.clientFields::add);
        return page;
    }
    public static ConfigPage info(String id, String title, List<String[]> lines) {
        ConfigPage page = new ConfigPage(id, title, "", "", Kind.INFO); page.infoLines.addAll(lines); return page;
    }
    public String id() { return id; }
    /**
     * The factories pass an empty English part, so this returns the plain title. A non-empty part
     * would give "title（english）".
     */
    public String title() { return english == null || english.isEmpty() ? title : title + "（" + english + "）"; }
    public String subtitle() { return subtitle; }
    public Kind kind() { return kind; }
    public List<SLCConfig.Entry> serverEntries() { return serverEntries; }
    public List<ClientConfig.Field> clientFields() { return clientFields; }
    public List<String[]> infoLines() { return infoLines; }
    /**
     * An info page counts as at least one row even when it has no lines.
     */
    public int rowCount() { return switch (kind) { case SERVER -> serverEntries.size(); case CLIENT -> clientFields.size(); case INFO -> Math.max(1, infoLines.size()); }; }
    /**
     * Text is newline-joined: id, title, subtitle, then the label and key of every server entry
     * and client field. Info lines are not included.
     */
    public String searchKey() { StringBuilder sb = new StringBuilder(id).append('\n').append(title).append('\n').append(subtitle); for (SLCConfig.Entry entry : serverEntries) sb.append('\n').append(entry.label()).append('\n').append(entry.key()); for (ClientConfig.Field field : clientFields) sb.append('\n').append(field.label()).append('\n').append(field.key()); return sb.toString(); }
}
