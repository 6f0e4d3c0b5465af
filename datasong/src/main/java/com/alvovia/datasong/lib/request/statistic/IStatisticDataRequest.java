/*
 * Contract for statistic requests: each one is Serializable and must report a name through
 * getNAME.
 */
package com.alvovia.datasong.lib.request.statistic;

import java.io.Serializable;

public interface IStatisticDataRequest extends Serializable {
    String getNAME();
}
