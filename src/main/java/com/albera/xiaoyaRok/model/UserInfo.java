/*
 * Read-only profile in a XimalayaResponse subclass; getNickName and getAvatarUrl read the fields
 * nickname and avatar_url, and isVip is false when is_vip is absent.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

/**
 * The content account's profile: nickname, avatar and whether the user is VIP.
 */
@NotProguard
public class UserInfo extends XimalayaResponse {
    private String nickname;
    private String avatar_url;
    private boolean is_vip;

    public String getNickName() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public boolean isVip() {
        return is_vip;
    }
}
