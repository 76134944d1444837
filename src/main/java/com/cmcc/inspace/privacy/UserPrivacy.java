/*
 * Plain holder for a privacy policy version string and a policy URL, each with a getter and setter
 * and no checks.
 */
package com.cmcc.inspace.privacy;

public class UserPrivacy {
    private String privatePolicyVersion;
    private String privatePolicyUrl;

    public String getPrivatePolicyVersion() {
        return privatePolicyVersion;
    }

    public void setPrivatePolicyVersion(String privatePolicyVersion) {
        this.privatePolicyVersion = privatePolicyVersion;
    }

    public String getPrivatePolicyUrl() {
        return privatePolicyUrl;
    }

    public void setPrivatePolicyUrl(String privatePolicyUrl) {
        this.privatePolicyUrl = privatePolicyUrl;
    }
}
