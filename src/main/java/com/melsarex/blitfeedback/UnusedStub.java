package com.melsarex.blitfeedback;

/**
 * Final with only a private constructor: it can be neither subclassed nor instantiated.
 */
public final class UnusedStub {
    private UnusedStub() {
    } // cannot instantiate this class
}
