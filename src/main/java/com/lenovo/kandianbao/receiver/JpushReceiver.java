/*
 * Handles JPush broadcasts. Custom messages are ignored. When a notification is opened, its title
 * and alert text are passed as "title" and "content" extras to MainActivity. That activity is
 * started in a new task because a receiver has no activity task of its own.
 */
package com.lenovo.kandianbao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lenovo.kandianbao.MainActivity;

/**
 * @ClassName: JpushReceiver
 * @Description: 激光广播接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    //广播操作Action
    private String action;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than the two checked below falls through with no effect; the field is
        // only read within this call.
        action = intent.getAction();
        //获取Stauts中的自定义消息数据
        Bundle bundle = intent.getExtras();
        //自定义消息来时不做处理
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // 通知打开时的处理
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
            Intent intent_notification = new Intent(context, MainActivity.class);
            intent_notification.putExtra("title", title);
            intent_notification.putExtra("content", message);
            // 如果在onReceiver方法中直接调用startActivity()需要添加Intent.FLAG_ACTIVITY_NEW_TASK标志才能启动新的页面.
            intent_notification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_notification);
        }
    }
}
