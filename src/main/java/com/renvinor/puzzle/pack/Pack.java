/*
 * Holds one pack's metadata, which is filled in through setters, and its puzzles in the order that
 * addPackItem received them.
 */
package com.renvinor.puzzle.pack;

import java.util.ArrayList;
import java.util.List;

/**
 * A pack of puzzles: its id, name, description, preview image id and its items in order.
 */
public class Pack {

    private String id;

    private String name;

    private String description;

    private String previewImageId;

    /**
     * The list is created once and never replaced. addPackItem appends to it, so the list keeps
     * insertion order and also keeps any duplicates.
     */
    private final List<PackItem> packItems = new ArrayList<PackItem>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPreviewImageId() {
        return previewImageId;
    }

    public void setPreviewImageId(String previewImageId) {
        this.previewImageId = previewImageId;
    }

    public void addPackItem(PackItem packItem) {
        packItems.add(packItem);
    }

    /**
     * Returns the list itself rather than a copy, so any change a caller makes shows up in this
     * pack.
     */
    public List<PackItem> getPackItems() {
        return packItems;
    }
}
