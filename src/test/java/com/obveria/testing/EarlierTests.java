package com.obveria.testing;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it sets up each test's application, which already runs the main
 * looper: what an earlier test left there must be gone by then.
 */
public class EarlierTests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Wait.forgetEarlierTests();
    }
}
