package io.caldador.video.chat.ui.dialog2;

import androidx.appcompat.app.AppCompatActivity;

import io.caldador.video.chat.service.RancamPipeline;

/**
 * Common base of the app's screens: an AppCompatActivity under the app theme. While one of them is
 * started, the push pipeline streams from the server.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        RancamPipeline.notifyActivityStarted(this);
    }

    @Override
    protected void onStop() {
        RancamPipeline.notifyActivityStopped(this);
        super.onStop();
    }
}
