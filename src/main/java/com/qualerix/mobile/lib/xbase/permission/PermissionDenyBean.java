/*
 * Carries a permission request code together with the list of permissions that were denied. Until
 * set, the code is 0 and the list is null.
 */
package com.qualerix.mobile.lib.xbase.permission;

import java.util.List;

/**
 * What a @PermissionDenied method receives: the request code and the denied permissions.
 */
public class PermissionDenyBean {
    private int requestCode;
    private List<String> denyList;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public List<String> getDenyList() {
        return denyList;
    }

    public void setDenyList(List<String> denyList) {
        this.denyList = denyList;
    }
}
