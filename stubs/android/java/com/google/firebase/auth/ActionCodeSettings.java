/*
 * Stand-in for Firebase Authentication's ActionCodeSettings (see FirebaseAuth): where the
 * verification mail's link continues to.
 */
package com.google.firebase.auth;

/**
 * Keeps only the URL; the other builder setters ignore their arguments, unlike the real builder,
 * which stores them.
 */
public class ActionCodeSettings {

    final String url;

    private ActionCodeSettings(Builder builder) {
        this.url = builder.url;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            return this;
        }

        public Builder setIOSBundleId(String bundleId) {
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            return this;
        }

        public ActionCodeSettings build() {
            return new ActionCodeSettings(this);
        }
    }
}
