/*
 * Shows the ringing card for one incoming call and handles accept, reject and the no-answer path.
 * Its call data is copied from IncomingCallActivity in onCreate. onViewCreated fills the card,
 * starts the ripples and a subscription whose callback is onTimeout, then acts on any pre-action.
 * callState is the shared guard: acceptCall and rejectCall act only from 0, and the activity sets
 * it to 1 or -1 when the call is answered or ends elsewhere. Accepting goes through
 * CallPermissions, which also receives the permission results.
 */
package io.caldador.video.chat.ui.call;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import h.b_2;
import h.g_2;
import h.h.c.a_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.ui.widget.ShimmerFrameLayout;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.DrawableUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.VersionUtils;
import io.caldador.video.chat.util.AnimationHelper;
import io.caldador.video.chat.util.glide.CircleTransformation;
import io.caldador.video.chat.util.glide.GaussianTransformation;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.PermissionRequest;

public class IncomingCallFragment extends BaseFragment {
  private User user;
  private String callId;
  private Unbinder unbinder;

  @BindViews({R.id.layer1, R.id.layer2, R.id.layer3})
  List<View> rippleLayers;

  @BindView(R.id.profile_image)
  ImageView profileImage;

  @BindView(R.id.info_text)
  TextView infoText;

  @BindView(R.id.collect_call_holder)
  View collectCallHolder;

  @BindView(R.id.rate_text)
  TextView rateText;

  @BindView(R.id.reviews_text)
  TextView reviewsText;

  @BindView(R.id.progress_text)
  TextView progressText;

  @BindView(R.id.call_card_holder)
  LinearLayout callCardHolder;

  @BindView(R.id.incoming_call_controls)
  View incomingCallControls;

  @BindView(R.id.btn_call_reject)
  ImageButton rejectButton;

  @BindView(R.id.btn_call_accept)
  ImageButton acceptButton;

  @BindView(R.id.shimmer)
  ShimmerFrameLayout shimmer;

  /**
   * Kept so onDestroyView can clear loads that would otherwise deliver bitmaps into unbound views.
   */
  private Target<Bitmap> profileTarget;
  private Target<Bitmap> cardTarget;
  /**
   * Set in bindCallInfo; onAccept and rejectCall call e() on it and reset it to null so it is
   * handled once.
   */
  private g_2 timeoutSubscription;
  private boolean collectCall;
  // 0 while ringing, 1 once answered, -1 once rejected or ended
  private int callState = 0;
  private String preAction;

  /**
   * The Message query gets "uuid" and callId; if it returns a message, its content becomes -1 and
   * the Chat queried with that message's chat id, if present, gets the missed-call text as its
   * last message. With no matching message nothing is written.
   */
  private void markMissed(Realm realm) {
    RealmQuery<Message> q = realm.V0(Message.class);
    q.k("uuid", callId);
    Message m = q.w();
    if (m != null) {
      m.setContent(String.valueOf(-1));

      RealmQuery<Chat> r = realm.V0(Chat.class);
      r.j("id", m.getChatId());
      Chat chat = r.w();
      if (chat != null) {
        chat.setLastMessage(getString(R.string.missed_call));
      }
    }
  }

  /**
   * The Long argument is unused. The call is marked missed in a transaction before the room is
   * removed and the call dropped through CallService, then the activity closes.
   */
  private void onTimeout(Long l) {
    RealmHelper.runTransaction(realm -> markMissed(realm));

    CallService.removeRoom(callId);

    CallService.dropCall(getContext(), callId);

    getActivity().finish();
  }

  public static IncomingCallFragment newInstance() {
    return new IncomingCallFragment();
  }

  /**
   * A letter tile shows at once and stays as placeholder and error image while Glide loads the
   * round profile picture. A second load of the same picture, blurred, becomes the card
   * background. Any gender other than MALE's ordinal gets the female icon. Rating and rate appear
   * only for collect calls.
   */
  private void bindCallInfo() {
    String name = user.getDisplayName();
    String age = String.valueOf(user.age());
    infoText.setText(" " + name + ",  " + age);

    // A pre-action has already made the choice, so neither button is offered.
    if (preAction != null) {
      rejectButton.setVisibility(View.GONE);
      acceptButton.setVisibility(View.GONE);
    }

    progressText.setText(Message.getCollectCallPrefix(getResources(), collectCall) + getString(R.string.incoming_call));

    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(infoText,
      DrawableUtils.getDrawableIdOrDefault(getContext(), user.getCountry()), 0,
      user.getGender() == GenderFilter.MALE.ordinal() ? R.drawable.ic_gender_male_white_24dp : R.drawable.ic_gender_female_white_24dp,
      0);

    if (collectCall) {
      ViewBinder.setRating(reviewsText, user.getScore(), user.getReviews());
      ViewBinder.setRateText(rateText, user.getRate());
      collectCallHolder.setVisibility(View.VISIBLE);
    }

    LetterTileDrawable drawable = new LetterTileDrawable();
    drawable.configure(user.getDisplayName(), user.getColor(), true);
    profileImage.setImageDrawable(drawable);

    if (!TextUtils.isEmpty(user.getProfileUrl())) {
      BitmapRequestBuilder<String, Bitmap> builder = Glide.with(getContext())
        .load("http://cdn.app.example/" + user.getProfileUrl() + "&t=0")
        .asBitmap();
      builder = builder.format(DecodeFormat.PREFER_ARGB_8888);
      builder = builder.placeholder(drawable);
      builder = builder.error(drawable);
      builder = builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
      builder = builder.transform(new CircleTransformation(getContext()));

      profileTarget = builder.into(profileImage);

      BitmapTypeRequest<String> builderBlur = Glide.with(getContext())
        .load("http://cdn.app.example/" + user.getProfileUrl())
        .asBitmap();
      builderBlur.dontAnimate();
      builderBlur.transform(new GaussianTransformation(getContext(), 15));
      builderBlur.diskCacheStrategy(DiskCacheStrategy.SOURCE);

      SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
          // Only runs once the blurred bitmap is ready; until then the card keeps its layout
          // background.
          callCardHolder.setBackground(new BitmapDrawable(getResources(), resource));
        }
      };

      builderBlur.into(target);
      cardTarget = target;
    }

    AnimationHelper.startStaggeredAnimation(rippleLayers, 1.135f, 1900, -2.0f);

    // Each layer background must be a GradientDrawable or the cast throws; it is tinted white at
    // alpha 50 out of 255.
    for (View v : rippleLayers) {
      GradientDrawable sd = ((GradientDrawable) v.getBackground());
      sd.setColor(Color.WHITE);
      v.getBackground().setAlpha(50);
    }

    // The first callback calls onTimeout and the second ignores errors; the result is stored so
    // accept or reject can dispose of it.
    timeoutSubscription = b_2
      .L(35, TimeUnit.SECONDS)
      .s(a_2.a())
      .F(aLong -> onTimeout(aLong), t -> {
      });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    CallPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  /**
   * Acts only while ringing: moving to state 1 makes a repeat accept or a later reject return
   * early. With no callId or user it shows a bad-request toast and closes instead of answering
   * through CallService.
   */
  void acceptCall() {
    if (callState != 0) {
      return;
    } else {
      callState = 1;
    }

    progressText.setText(R.string.connecting);

    rejectButton.setVisibility(View.GONE);
    acceptButton.setVisibility(View.GONE);

    if (callId == null || user == null) {
      Toast.makeText(getContext(), R.string.error_bad_request, Toast.LENGTH_SHORT).show();
      getActivity().finish();
    } else {
      CallService.answerCall(getContext(), callId);

      Answers.getInstance().logCustom(new CustomEvent("Incoming Call").putCustomAttribute("State", "Answer"));
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    shimmer.stopShimmerAnimation();
  }

  /**
   * Called with proceed true by the reject button and with false by the activity's onDestroy. The
   * subscription is cleared before the state check, so this also happens for calls already
   * answered or ended. The null check lets it run after the views are unbound.
   */
  public void rejectCall(boolean proceed) {
    if (timeoutSubscription != null) {
      timeoutSubscription.e();
      timeoutSubscription = null;
    }

    if (callState != 0) {
      return;
    } else {
      callState = -1;
    }

    if (rejectButton != null && acceptButton != null) {
      rejectButton.setVisibility(View.GONE);
      acceptButton.setVisibility(View.GONE);
    }

    if (callId != null) {
      CallService.denyCall(getActivity(), callId);
    }

    Answers.getInstance().logCustom(new CustomEvent("Incoming Call").putCustomAttribute("State", "Deny"));

    if (proceed) {
      getActivity().finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    shimmer.startShimmerAnimation();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Binds only while the activity is alive. A pre-action runs at once: ANSWER_CALL accepts, and
    // any other value rejects and closes.
    if (getActivity() != null && !getActivity().isFinishing()) {
      if (VersionUtils.isAtLeastSdk(17) && !getActivity().isDestroyed()) {
        bindCallInfo();
      } else {
        bindCallInfo();
      }

      if ((preAction) != null) {
        if (("ANSWER_CALL").equals(preAction)) {
          onAccept();
        } else {
          onHangup();
        }
      }
    }
  }

  /**
   * The activity sets 1 when this call is answered and -1 when it is dismissed or ended; either
   * value makes acceptCall and rejectCall return early.
   */
  public void setCallState(int state) {
    this.callState = state;
  }

  /**
   * Both permission strings are joined into one message on DialogUtils' denied-permission dialog.
   */
  void onNeverAskAgain() {
    AlertDialog.Builder builder = DialogUtils.createDeniedPermissionDialog(getContext(), R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp);
    builder = builder.setMessage(getString(R.string.permission_video_call) + " " + getString(R.string.permission_video_call_never_show));
    builder.show();
  }

  /**
   * Skipped once the activity is finishing or gone. Otherwise the continue button calls
   * request.proceed and the not-now button calls request.cancel.
   */
  void showRationale(PermissionRequest request) {
    if (getActivity() == null || getActivity().isFinishing()) {
      //too late to continue
      return;
    }
    androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createPermissionDialog(getContext(), R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp);
    builder = builder.g(R.string.permission_video_call);
    builder = builder.m(R.string.btn_continue, (dialogInterface, i) ->
      request.proceed());
    builder = builder.i(R.string.btn_not_now, (dialogInterface, i) ->
      request.cancel());
    builder.t();
  }

  /**
   * The host must be IncomingCallActivity with its fields already set, or the casts throw and the
   * fields stay unset.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    user = ((BaseCallActivity) getActivity()).peer;
    collectCall = ((IncomingCallActivity) getActivity()).collectCall;
    callId = ((IncomingCallActivity) getActivity()).callId;
    preAction = ((IncomingCallActivity) getActivity()).preAction;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.incoming_call_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  /**
   * Glide loads are cleared before unbinding so no bitmap is delivered into views whose fields
   * unbind nulls.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (profileTarget != null) {
      Glide.clear(profileTarget);
    }

    if (cardTarget != null) {
      Glide.clear(cardTarget);
    }

    unbinder.unbind();
  }

  /**
   * The subscription is cleared before permissions are requested; callState stays 0 until
   * acceptCall runs.
   */
  @OnClick(R.id.btn_call_accept)
  void onAccept() {
    if (timeoutSubscription != null) {
      timeoutSubscription.e();
      timeoutSubscription = null;
    }

    CallPermissions.requestCallPermissions(this);
  }

  /**
   * Also used by a pre-action other than ANSWER_CALL; proceed true closes the activity.
   */
  @OnClick(R.id.btn_call_reject)
  void onHangup() {
    rejectCall(true);
  }
}
