/*
 * Two service states, Open and Close, carrying no code.
 */
package com.alvovia.datasong.lib.common;

public enum ServiceStatus {
    Open,
    Close,
    ;

}
