// Stand-in for the ad SDK (com.qq.e, an ad service, not rebuilt): ad pattern constants.
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
