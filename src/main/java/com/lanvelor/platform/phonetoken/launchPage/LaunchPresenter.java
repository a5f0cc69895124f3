/*
 * Single entry point a launch screen calls to let its presenter choose and open the next screen.
 */
package com.lanvelor.platform.phonetoken.launchPage;

public interface LaunchPresenter {

    void start();

}
