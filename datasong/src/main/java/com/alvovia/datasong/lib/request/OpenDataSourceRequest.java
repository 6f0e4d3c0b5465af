/*
 * Serializable options for opening a data source: whether to load metadata and which conflict
 * resolution to apply.
 */
package com.alvovia.datasong.lib.request;

import java.io.Serializable;

public class OpenDataSourceRequest implements Serializable {

    /**
     * A Boolean rather than a boolean, so it can also be left null and unset.
     */
    private Boolean loadMetadata;

    private ConflictResolution conflictResolution;

    /**
     * Offers two choices: NotLoad and DeleteExist.
     */
    public enum ConflictResolution {
        NotLoad, DeleteExist
    }

    public Boolean getLoadMetadata() {
        return loadMetadata;
    }

    public void setLoadMetadata(Boolean loadMetadata) {
        this.loadMetadata = loadMetadata;
    }

    public ConflictResolution getConflictResolution() {
        return conflictResolution;
    }

    public void setConflictResolution(ConflictResolution conflictResolution) {
        this.conflictResolution = conflictResolution;
    }
}
