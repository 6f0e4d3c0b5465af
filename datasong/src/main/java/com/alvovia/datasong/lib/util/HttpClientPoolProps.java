package com.alvovia.datasong.lib.util;

/**
 * Settings of the shared HTTP connection pool. The pool is built once for the whole JVM, so the
 * clients that take these settings keep the pool as it is.
 */
public class HttpClientPoolProps {
}
