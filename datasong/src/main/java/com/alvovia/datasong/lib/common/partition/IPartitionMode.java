package com.alvovia.datasong.lib.common.partition;

import java.io.Serializable;

/**
 * How a table is split on its partition column.
 */
public interface IPartitionMode extends Serializable {
}
