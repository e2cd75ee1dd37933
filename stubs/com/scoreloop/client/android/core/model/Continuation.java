// Stand-in for the Scoreloop SDK, not Scoreloop's code: what an asynchronous call answers to.
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {
    void withValue(T value, Exception exception);
}
