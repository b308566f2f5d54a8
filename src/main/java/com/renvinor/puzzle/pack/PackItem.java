/*
 * Names one puzzle by its own id and its pack's id, both fixed at construction, and carries a
 * name, description and image id that may be set or left null.
 */
package com.renvinor.puzzle.pack;

import java.io.Serializable;

/**
 * One puzzle of a pack. Serializable, since it travels in Intents and inside a saved GameModel.
 */
public class PackItem implements Serializable {

    /**
     * Serialized copies of this class deserialize only while this id matches the class that reads
     * them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id alone is not unique: the same file name can occur in two packs, so the id and packId
     * together identify the puzzle.
     */
    private final String id;

    private final String packId;

    private String name;

    private String description;

    private String imageId;

    public PackItem(String id, String packId) {
        this.id = id;
        this.packId = packId;
    }

    public String getId() {
        return id;
    }

    public String getPackId() {
        return packId;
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

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
