package com.alvovia.datasong.lib.request.search.condition;

import java.io.Serializable;

/**
 * Every condition names its kind; the server reads that name to tell the conditions apart.
 */
public interface Condition extends Serializable {
    String getNAME();
}
