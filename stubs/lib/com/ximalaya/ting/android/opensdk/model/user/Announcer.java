/*
 * Stand-in for the content open SDK's album announcer model (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.user;

public class Announcer {
    private String nickname;
    private String avatar_url;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }
}
