// Stand-in for the Kuaishou ad SDK's ad request (not the real SDK): the position id and the ad count.
package com.kwad.sdk.api;

public class KsScene {
    long posId;
    int adNum = 1;

    public void setPosId(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene mScene = new KsScene();

        public Builder(long posId) {
            mScene.posId = posId;
        }

        public Builder adNum(int adNum) {
            mScene.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return mScene;
        }
    }
}
