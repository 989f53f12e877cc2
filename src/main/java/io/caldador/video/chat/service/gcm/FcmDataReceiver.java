/*
 * A broadcast receiver whose onReceive reads the intent's extras and discards them, with no other
 * effect.
 */
package io.caldador.video.chat.service.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FcmDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
    }
}
