// Stand-in for the GroMore mediation SDK's user segment info (not the real SDK): the stand-in doesn't segment users.
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {
    public void setUserId(String userId) {
    }

    public void setGender(String gender) {
    }

    public void setChannel(String channel) {
    }
}
