/*
 * Single-method callback that receives a finished result of type T.
 */
package com.melvinor.statusdownloader;

public interface ResponseCallback<T> {
    void onResult(T result);
}
