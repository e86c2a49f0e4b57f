/*
 * Serializable flag pair; a new instance is not anonymous and is enabled.
 */
package com.ximalaya.xiaoya.model;

import java.io.Serializable;

public class ThirdPartyUserInfo implements Serializable {

    private boolean anonymous = false;
    private boolean enabled = true;
}
