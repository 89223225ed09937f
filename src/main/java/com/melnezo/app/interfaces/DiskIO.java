/*
 * Callback pair that reports, by URL, whether a save succeeded or failed.
 */
package com.melnezo.app.interfaces;

public interface DiskIO {

    void save(String url);

    void saveFailed(String url);
}
