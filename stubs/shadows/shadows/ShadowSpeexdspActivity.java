// Stands for libspeexdsp echo cancelling behind com.example.Speexdsp.SpeexdspActivity: the microphone frame passes through unchanged.
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.example.Speexdsp.SpeexdspActivity;

/**
 * Copies noise_frame unchanged into out and ignores echo_frame, where speexdsp would cancel echo.
 */
@Implements(SpeexdspActivity.class)
public class ShadowSpeexdspActivity {
	@Implementation
	protected int ExitSpeexDsp() {
		return 0;
	}

	@Implementation
	protected int InitSpeexDsp(int FrameSize, int FilterLength, int SampleRate) {
		return 0;
	}

	@Implementation
	protected int SpeexDspAEC(short[] echo_frame, short[] noise_frame, short[] out) {
		int n = Math.min(noise_frame.length, out.length);
		System.arraycopy(noise_frame, 0, out, 0, n);
		return n;
	}
}
