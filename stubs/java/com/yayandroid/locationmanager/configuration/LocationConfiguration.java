// Replacement for the LocationManager 2.x library's configuration (com.yayandroid.locationmanager,
// 2.x API not served): one fix or continuous tracking, the permissions, and the providers to try.
package com.yayandroid.locationmanager.configuration;

/**
 * build() fills the gaps the Builder leaves. With no permission settings, no permission is
 * checked. With no Play services settings, the fetch falls back to Android's providers. With no
 * provider settings, it gets zero thresholds and 20 s waits.
 */
public class LocationConfiguration {

    public final boolean keepTracking;
    public final String[] requiredPermissions;
    public final boolean fallbackToDefault;
    public final DefaultProviderConfiguration defaultProviders;

    LocationConfiguration(Builder builder) {
        keepTracking = builder.keepTracking;
        requiredPermissions = builder.permission == null ? new String[0] : builder.permission.requiredPermissions;
        fallbackToDefault = builder.googlePlayServices == null || builder.googlePlayServices.fallbackToDefault;
        defaultProviders = builder.defaultProviders != null ? builder.defaultProviders
                : new DefaultProviderConfiguration.Builder().build();
    }

    public static class Builder {
        private boolean keepTracking;
        private PermissionConfiguration permission;
        private GooglePlayServicesConfiguration googlePlayServices;
        private DefaultProviderConfiguration defaultProviders;

        public Builder keepTracking(boolean keep) {
            keepTracking = keep;
            return this;
        }

        public Builder askForPermission(PermissionConfiguration configuration) {
            permission = configuration;
            return this;
        }

        public Builder useGooglePlayServices(GooglePlayServicesConfiguration configuration) {
            googlePlayServices = configuration;
            return this;
        }

        public Builder useDefaultProviders(DefaultProviderConfiguration configuration) {
            defaultProviders = configuration;
            return this;
        }

        public LocationConfiguration build() {
            return new LocationConfiguration(this);
        }
    }
}
