/*
 * Attaches a half-second slide to a view, with every offset measured as a fraction of the view's
 * own size; for example, start_x 1 and end_x 0 slide it in from one full width to the right.
 */
package com.sydefen.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
	public static void doTranslate(View view,float start_x,float end_x,float start_y,float end_y){
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF,start_x, 
				TranslateAnimation.RELATIVE_TO_SELF,end_x, 
				TranslateAnimation.RELATIVE_TO_SELF,start_y, 
				TranslateAnimation.RELATIVE_TO_SELF,end_y);
		anim.setDuration(500);
		// setAnimation only attaches the animation, which then plays when the view is next drawn.
		view.setAnimation(anim);
	}
}
