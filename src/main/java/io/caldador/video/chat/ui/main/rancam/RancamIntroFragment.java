/*
 * Shows the intro screen that leads to RancamActivity: a slideshow cycles four avatar images
 * chosen in onCreate, and the start button either goes through the camera and audio permission
 * flow or offers the store. onCreate fills shownImages, onCreateView binds views and picks the
 * first slide, onResume starts the timed slideshow and onPause stops it, and each tick goes
 * through onSlideTick. Permission handling is shared with RancamPermissions, which calls back into
 * openRancamActivity, showPermissionRationale and showCameraPermissionDialog.
 */
package io.caldador.video.chat.ui.main.rancam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import h.g_2;
import h.h.c.a_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.ui.store.StoreActivity;
import io.caldador.video.chat.ui.widget.SquaredImageView;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.SnackbarUtils;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RancamIntroFragment extends BaseFragment {
   /**
    * Six drawables per gender; onCreate draws from these two pools, switching between them slot by
    * slot.
    */
   public static final int[] FEMALE_IMAGES = new int[]{R.drawable.female_0, R.drawable.female_1, R.drawable.female_2, R.drawable.female_3, R.drawable.female_4, R.drawable.female_5};
   public static final int[] MALE_IMAGES = new int[]{R.drawable.male_0, R.drawable.male_1, R.drawable.male_2, R.drawable.male_3, R.drawable.male_4, R.drawable.male_5};
   /**
    * Index of the slide on screen: set to 0–3 in onCreateView, raised by one on each tick, and
    * always read modulo shownImages.length.
    */
   private int slideIndex;
   /**
    * Four slots are filled once in onCreate and reused by every slide. The show cycles them by
    * slideIndex modulo 4.
    */
   private final int[] shownImages = new int[4];
   /**
    * Holds the result of the last startSlideshow(true), so a later startSlideshow call or
    * onSlideTick can call e() on it.
    */
   private g_2 slideSubscription;
   @BindView(R.id.switcher)
   ImageSwitcher switcher;
   private Unbinder unbinder;

   private View createSlideImageView() {
      // Factory for the views ImageSwitcher alternates between; each is a SquaredImageView whose
      // image FIT_XY stretches to the view's bounds.
      ImageView imageView = new SquaredImageView(this.getContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
      params.gravity = 81;
      imageView.setLayoutParams(params);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      return imageView;
   }

   private void onSlideTick(Long tick) {
      // Worked example: if onCreateView set slideIndex to 2, the first tick raises it to 3 and
      // shows shownImages[3], and the next raises it to 4 and shows shownImages[0].
      ++this.slideIndex;
      ImageSwitcher imageSwitcher = this.switcher;
      // switcher is null once onDestroyView has unbound, so ticks arriving after that still
      // advance slideIndex but show nothing.
      if (imageSwitcher != null) {
         int[] images = this.shownImages;
         imageSwitcher.setImageResource(images[this.slideIndex % images.length]);
      }

      // Stop the slideshow after a fixed number of slides.
      if (this.slideIndex > 12) {
         // The show ends once slideIndex reaches 13. onResume does not reset slideIndex, so a show
         // restarted after that point ends on its first tick.
         this.slideSubscription.e();
      }

   }

   private void openStore(View view) {
      // The view parameter is unused; the signature exists to match the snackbar action callback
      // in onStartClick.
      StoreActivity.start(this.getContext());
   }

   public static RancamIntroFragment newInstance() {
      return new RancamIntroFragment();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Forwarding lets RancamPermissions act only on its own request code and ignore any other
      // result.
      RancamPermissions.handlePermissionResult(this, requestCode, grantResults);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Starting here and stopping in onPause confines the slideshow to the time the fragment is
      // resumed.
      this.startSlideshow(true);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
   }

   void showCameraPermissionDialog() {
      // Reached when the permission result is not accepted and c_2.e returns false for the
      // fragment. The message joins two strings with a space, and no buttons are set on this
      // dialog.
      AlertDialog.Builder builder = DialogUtils.createPermissionDialog(this.getContext(), R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp);
      StringBuilder message = new StringBuilder();
      message.append(this.getString(R.string.permission_video_call));
      message.append(" ");
      message.append(this.getString(R.string.permission_video_call_never_show));
      builder.setMessage(message.toString());
      builder.show();
   }

   void showPermissionRationale(g.a.b_2 request) {
      // With no activity, or an activity that is finishing, no dialog is shown, and then neither
      // a() nor cancel() is called on the request.
      if (this.getActivity() != null && !this.getActivity().isFinishing()) {
         AlertDialog.Builder builder = DialogUtils.buildImageDialog(this.getContext(), R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp);
         builder.setMessage(R.string.permission_video_call);
         // Continue calls a() on the request, which in RancamPermissions' callback asks for the
         // permissions again with code 9. Not now calls cancel(), which that callback leaves
         // empty.
         builder.setPositiveButton(R.string.btn_continue, (dialog, which) -> request.a());
         builder.setNegativeButton(R.string.btn_not_now, (dialog, which) -> request.cancel());
         builder.show();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Random random = new Random();
      boolean startFemale;
      // The parity of the current time picks the gender for slot 0; for example, an even
      // millisecond count gives female, male, female, male.
      if (System.currentTimeMillis() % 2L == 0L) {
         startFemale = true;
      } else {
         startFemale = false;
      }

      boolean useFemale = startFemale;

      // Fill the slots with random avatars, alternating gender and retrying on duplicates.
      boolean nextFemale;
      // The inner loop draws candidates for one slot until one passes the duplicate check. Only
      // then does the slot advance and the loop update flip useFemale, so the gender order depends
      // on startFemale alone and not on how many draws were retried.
      fill:
      for(int slot = 0; slot < this.shownImages.length; useFemale = nextFemale) {
         while(true) {
            int image;
            if (useFemale) {
               int[] femaleImages = FEMALE_IMAGES;
               image = femaleImages[random.nextInt(femaleImages.length)];
            } else {
               int[] maleImages = MALE_IMAGES;
               image = maleImages[random.nextInt(maleImages.length)];
            }

            // The candidate is written into the slot before it is checked, so a rejected draw is
            // simply overwritten by the next one.
            this.shownImages[slot] = image;
            boolean duplicate = false;

            for(int other = 0; other < slot - 1; ++other) {
               if (this.shownImages[other] == this.shownImages[slot]) {
                  duplicate = true;
                  break;
               }
            }

            if (!duplicate) {
               nextFemale = useFemale ^ true;
               ++slot;
               continue fill;
            }
         }
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.rancam_intro_fragment, container, false);
      this.unbinder = ButterKnife.bind(this, root);
      // The first slide is the current time modulo 4, an index from 0 to 3. shownImages is already
      // filled because onCreate runs before onCreateView.
      this.slideIndex = (int)(System.currentTimeMillis() % (long)this.shownImages.length);
      // The factory must be set before setImageResource, since the switcher needs views to show
      // the image in.
      this.switcher.setFactory(() -> createSlideImageView());
      this.switcher.setImageResource(this.shownImages[this.slideIndex]);
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Unbinding clears switcher and the start button's listener; onSlideTick already tolerates
      // the null switcher.
      this.unbinder.unbind();
   }

   @OnClick
   void onStartClick(final View view) {
      // Only a status that UserStatus.isSnoozed accepts goes on to the permission flow; any other
      // status gets a snackbar whose action opens the store.
      if (UserStatus.isSnoozed(App.from(this.getContext()).dataManager.getUser().getStatus())) {
         RancamPermissions.requestCameraPermissions(this);
      } else {
         SnackbarUtils.showActionSnackbar(view, R.string.purchased_user_only, -1, R.string.buy, (clicked) -> openStore(clicked));
      }

   }

   void openRancamActivity() {
      // Called from RancamPermissions on both of its success paths; besides starting the activity,
      // it logs a content view of type Rancam to Answers.
      this.startActivity(new Intent(this.getContext(), RancamActivity.class));
      Answers.getInstance().logContentView((new ContentViewEvent()).putContentType("Rancam"));
   }

   public void startSlideshow(boolean enabled) {
      StringBuilder state = new StringBuilder();
      state.append("slideAvatars=");
      state.append(enabled);
      // The old subscription gets e() before any replacement. When enabled is false this is the
      // only step, and the field keeps the old reference.
      g_2 subscription = this.slideSubscription;
      if (subscription != null) {
         subscription.e();
      }

      if (enabled) {
         // Passes 3 and TimeUnit.SECONDS to h.b_2.n, sends each delivered value to onSlideTick and
         // prints any error.
         this.slideSubscription = h.b_2.n(3L, TimeUnit.SECONDS).s(a_2.a()).F((tick) -> onSlideTick(tick), (error) -> error.printStackTrace());
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      // Paired with onResume, so the slideshow stops whenever the fragment leaves the resumed
      // state.
      this.startSlideshow(false);
   }
}
