// Stands for speexjni's band setting (the native Speex codec is not here).
package com.purplefrog.speexjni;

public enum FrequencyBand {
	NARROW_BAND
}
