/*
 * Stand-in for the chat SDK's settings (com.cometchat.pro): the region and whether presence is followed.
 */
package com.cometchat.pro.core;

/**
 * Region is stored but unread, unlike the SDK, which picks servers by region.
 */
public class AppSettings {

    private final String region;
    private final boolean presence;

    private AppSettings(String region, boolean presence) {
        this.region = region;
        this.presence = presence;
    }

    public boolean isPresenceSubscribed() {
        return presence;
    }

    public static class AppSettingsBuilder {
        private String region;
        private boolean presence;

        public AppSettingsBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public AppSettingsBuilder subscribePresenceForAllUsers() {
            this.presence = true;
            return this;
        }

        public AppSettings build() {
            return new AppSettings(region, presence);
        }
    }
}
