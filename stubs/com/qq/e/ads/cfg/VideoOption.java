// Stand-in for the ad SDK (com.qq.e, an ad service, not rebuilt): video ad play options
// (no video is ever played, so only the auto-play policy is kept).
package com.qq.e.ads.cfg;

public class VideoOption {

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    public static final class VideoPlayPolicy {
        public static final int UNKNOWN = 0;
        public static final int AUTO = 1;
        public static final int MANUAL = 2;
    }

    private final int autoPlayPolicy;

    private VideoOption(Builder builder) {
        this.autoPlayPolicy = builder.autoPlayPolicy;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public static final class Builder {
        private int autoPlayPolicy = AutoPlayPolicy.WIFI;

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
