/*
 * Serializable record of a status file's name and path plus a selection flag, so a list can travel
 * in an intent bundle.
 */
package com.melvinor.statusdownloader;

import java.io.Serializable;

public class StatusItem implements Serializable {

    String name = "";
    String path = "";
    public boolean selected = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Flips the flag on each call; there is no setter for a fixed value.
     */
    public void toggleSelected() {
        selected = !selected;
    }
}
