/*
 * Collects a permission request through the nested Builder. The activity is fixed in the Builder
 * constructor, and the setters can be chained in any order. build() hands the builder's current
 * values to the private constructor, and the getters then return them unchanged.
 */
package com.almedor.MobilAsistan.permission;

import com.almedor.MobilAsistan.BaseActivity;

/**
 * What PermissionHelper asks for: the permissions, with a rationale and a short name for each by
 * the same index, the activity that requests them, and the listener for a single request.
 */
public class PermissionRequest {

    private final BaseActivity permissionActivity;
    private final String[] permission;
    private final String[] rationale;
    private final String[] permissionShortName;
    private final PermissionListener listener;

    /**
     * Copies references only, so the request holds the very arrays the setters received. A setter
     * that was never called leaves its field null.
     */
    private PermissionRequest(Builder builder) {
        permissionActivity = builder.permissionActivity;
        permission = builder.permission;
        rationale = builder.rationale;
        permissionShortName = builder.permissionShortName;
        listener = builder.listener;
    }

    public BaseActivity getPermissionActivity() {
        return permissionActivity;
    }

    public String[] getPermission() {
        return permission;
    }

    public String[] getRationale() {
        return rationale;
    }

    public String[] getPermissionShortName() {
        return permissionShortName;
    }

    public PermissionListener getListener() {
        return listener;
    }

    public static class Builder {

        private final BaseActivity permissionActivity;
        private String[] permission;
        private String[] rationale;
        private String[] permissionShortName;
        private PermissionListener listener;

        public Builder(BaseActivity activity) {
            permissionActivity = activity;
        }

        /**
         * Permission, rationale and short name must be given in the same order and length, since
         * nothing here checks that index i of each refers to the same permission.
         */
        public Builder setPermission(String... permission) {
            this.permission = permission;
            return this;
        }

        public Builder setRationale(String... rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPermissionShortName(String... permissionShortName) {
            this.permissionShortName = permissionShortName;
            return this;
        }

        public Builder setListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new request holding the builder's values at that moment.
         */
        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
