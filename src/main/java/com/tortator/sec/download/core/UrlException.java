/*
 * Unchecked exception carrying a message about a bad URL.
 */
package com.tortator.sec.download.core;

/**
 * url异常
 */
public class UrlException extends RuntimeException {
    public UrlException(String message) {
        super(message);
    }
}
