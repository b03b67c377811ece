package glnk.media;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A plain View that an AViewRenderer draws the current frame into.
 */
public class AView extends View {
	private AViewRenderer renderer;

	public AView(Context context) {
		super(context);
	}

	public void setAViewRender(AViewRenderer r) {
		renderer = r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Until a renderer is set, only the plain View drawing happens.
		if (renderer != null)
			renderer.onRender(canvas);
	}
}
