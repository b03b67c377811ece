// Stands for the text toast of the SDK the app targets (16): Toast.makeText gives a toast that carries the system's
// LinearLayout view with its TextView, which the app reads through getView(); Robolectric's text toast has no view.
package shadows;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowLegacyToast extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context c, CharSequence text, int duration) {
		Toast t = ShadowToast.makeText(c, text, duration);
		LinearLayout view = new LinearLayout(c);
		TextView tv = new TextView(c);
		tv.setText(text);
		view.addView(tv);
		t.setView(view);
		return t;
	}
}
