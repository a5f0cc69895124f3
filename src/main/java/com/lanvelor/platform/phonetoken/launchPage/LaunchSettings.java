/*
 * Startup facts the presenters read: whether activation is needed, whether a lock or gesture
 * pattern applies, whether the version changed, plus a server version fetch.
 */
package com.lanvelor.platform.phonetoken.launchPage;

public interface LaunchSettings {

    void fetchVersion(LaunchResultListener listener);

    boolean needsActivation();

    boolean hasGestureLock();

    boolean isLockEnabled();

    boolean isVersionChanged();

}
