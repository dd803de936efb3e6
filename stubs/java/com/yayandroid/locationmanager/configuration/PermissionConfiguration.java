// Replacement for the LocationManager 2.x library's permission settings
// (com.yayandroid.locationmanager, 2.x API not served): which permissions a fetch needs. No
// rationale dialog is shown, so the message is accepted without effect.
package com.yayandroid.locationmanager.configuration;

public class PermissionConfiguration {

    final String[] requiredPermissions;

    PermissionConfiguration(Builder builder) {
        requiredPermissions = builder.requiredPermissions;
    }

    public static class Builder {
        private String[] requiredPermissions = new String[0];

        public Builder rationaleMessage(String message) {
            return this;
        }

        public Builder requiredPermissions(String[] permissions) {
            requiredPermissions = permissions;
            return this;
        }

        public PermissionConfiguration build() {
            return new PermissionConfiguration(this);
        }
    }
}
