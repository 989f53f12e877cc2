package io.caldador.video.chat.ui.dialog2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens: an AppCompatActivity under the app theme.
 */
public class BaseActivity extends AppCompatActivity {
}
