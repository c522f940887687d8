/*
 * Holds the user's identity as it arrives from the backend or from the account store. JsonBinder
 * fills it through the @JsonProperty setters, whose keys match the names UserContext.setUserInfo
 * stores, so a stored user reads back field for field.
 */
package net.caltano.conf.user;

import android.support.annotation.Keep;

import net.caltano.json.JsonProperty;

public class UserInfo {
    public String uid, token, name, avatar, code;

    /**
     * Needed for reflective creation, as when JsonBinder.convert builds a nested user object.
     */
    @Keep
    public UserInfo() {
    }

    public String getUsername() {
        return name;
    }

    public String getProfilePic() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    @JsonProperty("uid")
    public void setUid(String uid) {
        this.uid = uid;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }

    @JsonProperty("username")
    public void setUsername(String name) {
        this.name = name;
    }

    @JsonProperty("avatar")
    public void setProfilePic(String avatar) {
        this.avatar = avatar;
    }

    @JsonProperty("invite_code")
    public void setCode(String code) {
        this.code = code;
    }
}
