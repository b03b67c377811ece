package com.lenovo.kandianbao.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the app context and the open activities, and starts the push service.
 */
public class MApplication extends Application {
	public static Context context;
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// context stays null until onCreate has run.
		context = getApplicationContext();
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open activity, then ends the process. */
	public void exit() {
		// A copy is walked so that removeActivity during the loop cannot disturb it.
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		activities.clear();
		Process.killProcess(Process.myPid());
	}
}
