/*
 * Builds fixed lookup tables for the ITDataSongDataService argument and result field enums, each
 * indexed by an enum constant's ordinal and holding a small 1-based number for that constant.
 * Every table is created and filled once, in the class's static initialisation, and is read-only
 * afterwards. Slots that are never assigned keep Java's default of 0, so a reader of these tables
 * can tell a listed field (1, 2 or 3) from an unlisted one (0). A constant missing from the loaded
 * enum at run time causes only its own slot to be skipped.
 */
package com.alvovia.datasong.client.thrift;

/**
 * Maps the ordinals of the ITDataSongDataService argument and result field enums to switch case indexes.
 */

class ITDataSongDataServiceFieldMap {
    /**
     * Each array has exactly values().length slots for its enum, so any constant's ordinal is a
     * valid index and no lookup can go out of bounds.
     */
    static final int[] getDataArgsFields;
    static final int[] getDataResultFields;
    static final int[] searchDataArgsFields;
    static final int[] searchDataResultFields;
    static final int[] saveDataArgsFields;
    static final int[] saveDataResultFields;
    static final int[] deleteDataArgsFields;
    static final int[] deleteDataResultFields;
    static final int[] restSaveDataArgsFields;
    static final int[] restSaveDataResultFields;
    static final int[] restDeleteDataArgsFields;
    static final int[] restDeleteDataResultFields;
    static final int[] restSearchDataArgsFields;
    static final int[] restSearchDataResultFields;
    /**
     * The ping and pong tables are sized but never filled below, so every one of their slots stays
     * 0.
     */
    static final int[] pingArgsFields;
    static final int[] pingResultFields;
    static final int[] pongArgsFields;
    /**
     * Set at its declaration, which runs before the static block because Java runs static
     * initialisers in textual order; it is also left all zeros.
     */
    static final int[] pongResultFields = new int[ITDataSongDataService.pong_result._Fields.values().length];

    static {
        pongArgsFields = new int[ITDataSongDataService.pong_args._Fields.values().length];
        pingResultFields = new int[ITDataSongDataService.ping_result._Fields.values().length];
        pingArgsFields = new int[ITDataSongDataService.ping_args._Fields.values().length];
        restSearchDataResultFields = new int[ITDataSongDataService.restSearchData_result._Fields.values().length];
        // Each assignment has its own try so that a NoSuchFieldError for one absent constant
        // leaves just that slot at 0 and lets the following assignments still run.
        try {
            restSearchDataResultFields[ITDataSongDataService.restSearchData_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // The numbers follow the order of assignment, not the ordinals: if DBNAME had ordinal 2
        // and REQUEST_JSON_STR ordinal 0, slot 2 would hold 1 and slot 0 would hold 3.
        restSearchDataArgsFields = new int[ITDataSongDataService.restSearchData_args._Fields.values().length];
        try {
            restSearchDataArgsFields[ITDataSongDataService.restSearchData_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            restSearchDataArgsFields[ITDataSongDataService.restSearchData_args._Fields.TABLE_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            restSearchDataArgsFields[ITDataSongDataService.restSearchData_args._Fields.REQUEST_JSON_STR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        restDeleteDataResultFields = new int[ITDataSongDataService.restDeleteData_result._Fields.values().length];
        try {
            restDeleteDataResultFields[ITDataSongDataService.restDeleteData_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        restDeleteDataArgsFields = new int[ITDataSongDataService.restDeleteData_args._Fields.values().length];
        try {
            restDeleteDataArgsFields[ITDataSongDataService.restDeleteData_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            restDeleteDataArgsFields[ITDataSongDataService.restDeleteData_args._Fields.TABLE_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // _ID is the third argument here, as it is in getDataArgsFields, so the delete and get
        // tables give their id field the same number 3.
        try {
            restDeleteDataArgsFields[ITDataSongDataService.restDeleteData_args._Fields._ID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        restSaveDataResultFields = new int[ITDataSongDataService.restSaveData_result._Fields.values().length];
        try {
            restSaveDataResultFields[ITDataSongDataService.restSaveData_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        restSaveDataArgsFields = new int[ITDataSongDataService.restSaveData_args._Fields.values().length];
        try {
            restSaveDataArgsFields[ITDataSongDataService.restSaveData_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            restSaveDataArgsFields[ITDataSongDataService.restSaveData_args._Fields.TABLE_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // DATA_JSON_STR takes 3 for save, where restSearchData uses REQUEST_JSON_STR in that
            // place.
            restSaveDataArgsFields[ITDataSongDataService.restSaveData_args._Fields.DATA_JSON_STR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        deleteDataResultFields = new int[ITDataSongDataService.deleteData_result._Fields.values().length];
        try {
            deleteDataResultFields[ITDataSongDataService.deleteData_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        deleteDataArgsFields = new int[ITDataSongDataService.deleteData_args._Fields.values().length];
        try {
            // The SQL-string operations (delete, save, search) have two-entry argument tables:
            // DBNAME is 1 and SQLSTR is 2.
            deleteDataArgsFields[ITDataSongDataService.deleteData_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            deleteDataArgsFields[ITDataSongDataService.deleteData_args._Fields.SQLSTR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        saveDataResultFields = new int[ITDataSongDataService.saveData_result._Fields.values().length];
        try {
            saveDataResultFields[ITDataSongDataService.saveData_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        saveDataArgsFields = new int[ITDataSongDataService.saveData_args._Fields.values().length];
        try {
            saveDataArgsFields[ITDataSongDataService.saveData_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            saveDataArgsFields[ITDataSongDataService.saveData_args._Fields.SQLSTR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        searchDataResultFields = new int[ITDataSongDataService.searchData_result._Fields.values().length];
        try {
            searchDataResultFields[ITDataSongDataService.searchData_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        searchDataArgsFields = new int[ITDataSongDataService.searchData_args._Fields.values().length];
        try {
            searchDataArgsFields[ITDataSongDataService.searchData_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            searchDataArgsFields[ITDataSongDataService.searchData_args._Fields.SQLSTR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Every result table maps only SUCCESS, always to 1; any other constant in a result enum
        // keeps 0.
        getDataResultFields = new int[ITDataSongDataService.getData_result._Fields.values().length];
        try {
            getDataResultFields[ITDataSongDataService.getData_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        getDataArgsFields = new int[ITDataSongDataService.getData_args._Fields.values().length];
        try {
            getDataArgsFields[ITDataSongDataService.getData_args._Fields.DBNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getDataArgsFields[ITDataSongDataService.getData_args._Fields.TABLE_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            getDataArgsFields[ITDataSongDataService.getData_args._Fields._ID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
