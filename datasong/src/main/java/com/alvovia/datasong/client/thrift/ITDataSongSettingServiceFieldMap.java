/*
 * Builds fixed lookup tables for the ITDataSongSettingService argument and result field enums,
 * each indexed by an enum constant's ordinal and holding a 1-based number per listed constant. All
 * tables are created and filled once, in the class's static initialisation, and unassigned slots
 * keep Java's default 0. A constant missing from the loaded enum at run time leaves only its own
 * slot at 0.
 */
package com.alvovia.datasong.client.thrift;

/**
 * Maps the ordinals of the ITDataSongSettingService argument and result field enums to switch case indexes.
 */

class ITDataSongSettingServiceFieldMap {
    static final int[] createDBArgsFields;
    static final int[] createDBResultFields;
    static final int[] deleteDBArgsFields;
    static final int[] deleteDBResultFields;
    static final int[] createTableArgsFields;
    static final int[] createTableResultFields;
    static final int[] deleteTableArgsFields;
    static final int[] deleteTableResultFields;
    static final int[] pingArgsFields;
    static final int[] pingResultFields;
    static final int[] pongArgsFields;
    /**
     * Set at its declaration, which runs ahead of the static block; neither this table nor the
     * other ping and pong tables gets any assignment, so all their slots stay 0.
     */
    static final int[] pongResultFields = new int[ITDataSongSettingService.pong_result._Fields.values().length];

    static {
        pongArgsFields = new int[ITDataSongSettingService.pong_args._Fields.values().length];
        pingResultFields = new int[ITDataSongSettingService.ping_result._Fields.values().length];
        pingArgsFields = new int[ITDataSongSettingService.ping_args._Fields.values().length];
        deleteTableResultFields = new int[ITDataSongSettingService.deleteTable_result._Fields.values().length];
        // Each assignment sits in its own try so that a NoSuchFieldError for one absent constant
        // leaves just that slot at 0 and the remaining assignments still run.
        try {
            deleteTableResultFields[ITDataSongSettingService.deleteTable_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        deleteTableArgsFields = new int[ITDataSongSettingService.deleteTable_args._Fields.values().length];
        try {
            deleteTableArgsFields[ITDataSongSettingService.deleteTable_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Numbers come from assignment order, not ordinals: DBNAME gets 1 and TABLE_NAME 2
            // wherever those constants fall in the enum.
            deleteTableArgsFields[ITDataSongSettingService.deleteTable_args._Fields.TABLE_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        createTableResultFields = new int[ITDataSongSettingService.createTable_result._Fields.values().length];
        try {
            createTableResultFields[ITDataSongSettingService.createTable_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        createTableArgsFields = new int[ITDataSongSettingService.createTable_args._Fields.values().length];
        try {
            createTableArgsFields[ITDataSongSettingService.createTable_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            createTableArgsFields[ITDataSongSettingService.createTable_args._Fields.TABLE_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // createTable is the only operation here with a third argument number, which goes to
            // REQUEST_JSON_STR.
            createTableArgsFields[ITDataSongSettingService.createTable_args._Fields.REQUEST_JSON_STR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        deleteDBResultFields = new int[ITDataSongSettingService.deleteDB_result._Fields.values().length];
        try {
            // Each result table maps only SUCCESS, to 1.
            deleteDBResultFields[ITDataSongSettingService.deleteDB_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        deleteDBArgsFields = new int[ITDataSongSettingService.deleteDB_args._Fields.values().length];
        try {
            deleteDBArgsFields[ITDataSongSettingService.deleteDB_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        createDBResultFields = new int[ITDataSongSettingService.createDB_result._Fields.values().length];
        try {
            createDBResultFields[ITDataSongSettingService.createDB_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        createDBArgsFields = new int[ITDataSongSettingService.createDB_args._Fields.values().length];
        try {
            // The database-level operations map just one argument, DBNAME, to 1; any other
            // constant in their argument enums keeps 0.
            createDBArgsFields[ITDataSongSettingService.createDB_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
