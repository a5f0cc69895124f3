/*
 * Wrong draws red and shows the path even when traces are hidden.
 */
package com.lanvelor.phonetoken.sdk;

/**
 * How LockPatternView draws the current pattern.
 */
public enum DisplayMode {
    Correct,
    Wrong
}
