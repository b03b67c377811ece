package com.sydefen.comm;

/** The byte helpers of SydeFenPack under the top-level name the _TLV_V_* classes use. */
class MyUtil extends SydeFenPack.MyUtil {
}
