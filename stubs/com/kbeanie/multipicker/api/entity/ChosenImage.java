// Stand-in for kbeanie multipicker's ChosenImage (com.kbeanie.multipicker.api.entity, not served): an image the
// user picked, copied to a local file; i() is its path (obfuscated getOriginalPath).
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {

    private final String path;

    public ChosenImage(String path) {
        this.path = path;
    }

    public String i() {
        return path;
    }
}
