/*
 * Routes an intent whose action is "msg" to the chat screen for the chat id in the "c.id" extra,
 * then finishes itself. It handles both the launching intent and later ones delivered through
 * onNewIntent. newIntent builds an intent that starts it in a new task, clearing any existing one.
 */
package io.caldador.video.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import i.a.a_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.main.chat.ChatActivity;

public class ResultActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    if (intent == null || intent.getAction() == null) {
      a_2.d("intent was null");
      return;
    }
    if ("msg".equals(intent.getAction())) {
      // -1 is passed on when the extra is absent.
      long chatId = intent.getLongExtra("c.id", -1L);
      ChatActivity.startChat(this, chatId);
      finish();
      overridePendingTransition(R.anim.fade_in, 0);
    }
  }

  public static Intent newIntent(Context context) {
    Intent intent = new Intent(context, ResultActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }
}
