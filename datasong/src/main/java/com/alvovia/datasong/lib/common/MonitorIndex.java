/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.alvovia.datasong.lib.common;

import java.io.Serializable;

public class MonitorIndex implements Serializable {
}
