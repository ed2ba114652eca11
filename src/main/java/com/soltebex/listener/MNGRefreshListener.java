/*
 * Tells whether a refresh of an ad succeeded, or gives the failure's cause.
 */
package com.soltebex.listener;

public interface MNGRefreshListener {
    void onRefreshSucceed();

    void onRefreshFailed(Exception e);
}
