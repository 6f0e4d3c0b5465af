/*
 * Media categories with int codes 0 to 4, looked up by number and checked by number or exact name.
 */
package com.alvovia.datasong.lib.common;

public enum FileCategory {
   UnKnow(0),
   Document(1),
   Audio(2),
   Video(3),
    Image(4)
    ;

    private int value;

    FileCategory(int idx) {
        this.value = idx;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Alters the shared constant's code, so getFileCategory and verify(int) then compare against
     * the new number.
     */
    public void setValue(int value) {
        this.value = value;
    }


    /**
     * Unlike the other lookups in this package that fall back to a default, an unmatched number
     * such as 7 returns null.
     */
    public static FileCategory getFileCategory(int value) {
        for (FileCategory fileCategory : FileCategory.values()) {
            if (value == fileCategory.getValue()) {
                return fileCategory;
            }
        }
        return null;
    }

    public static boolean verify(int category) {
        if (Document.getValue() == category || Image.getValue() == category || Video.getValue() == category
                || Audio.getValue() == category || UnKnow.getValue() == category) {
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive: "Image" passes, "image" and null fail.
     */
    public static boolean verify(String category) {
        if (Document.name().equals(category)
                || Image.name().equals(category)
                || Video.name().equals(category)
                || Audio.name().equals(category)
                || UnKnow.name().equals(category)) {
            return true;
        }
        return false;
    }
}
