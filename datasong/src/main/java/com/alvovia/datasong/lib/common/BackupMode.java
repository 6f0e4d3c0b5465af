package com.alvovia.datasong.lib.common;

/**
 * @ClassName: BackupMode
 * @Description: backup mode when execute DataSong Sql backup
 */
public enum BackupMode {

    /**
     * this mode is only data
     */
    OnlyData("OnlyData"),

    /**
     * this mode is only struct
     */
    OnlyStruct("OnlyStruct"),

    /**
     * this mode is backup data and struct, all backup
     */
    All("All");

    /**
     * Lookup key for getByName; it equals the constant name.
     */
    private final String mode;

    private BackupMode(String mode) {
        this.mode = mode;
    }

    /**
     * Matching ignores case; a null or unknown name falls back to All rather than null.
     */
    public static BackupMode getByName(String name) {
        for (BackupMode backupMode : BackupMode.values()) {
            if (backupMode.mode.equalsIgnoreCase(name)) {
                return backupMode;
            }
        }
        return BackupMode.All;
    }
}
