/*
 * Declares one inject method per app class whose members are filled from outside: activities,
 * fragments, services, the pipeline, the message sender and the App itself. AppComponent extends
 * it, and AppComponentImpl implements each method by passing the given instance to an injector
 * prepared for that exact type. Adding a method here therefore also needs a matching method in
 * AppComponentImpl.
 */
package io.caldador.video.chat.di;

import io.caldador.video.chat.App;
import io.caldador.video.chat.service.RancamPipeline;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.service.message.MessageSender;
import io.caldador.video.chat.ui.SplashActivity;
import io.caldador.video.chat.ui.alert.UnauthorizedActivity;
import io.caldador.video.chat.ui.call.BaseCallActivity;
import io.caldador.video.chat.ui.dialog.UserDialogFragment;
import io.caldador.video.chat.ui.login.CaptchaActivity;
import io.caldador.video.chat.ui.login.LoginActivity;
import io.caldador.video.chat.ui.login.SetupProfileActivity;
import io.caldador.video.chat.ui.main.MainActivity;
import io.caldador.video.chat.ui.main.chat.ChatActivity;
import io.caldador.video.chat.ui.main.chat.ChatsFragment;
import io.caldador.video.chat.ui.main.more.MoreFragment;
import io.caldador.video.chat.ui.main.more.settings.SettingsActivity;
import io.caldador.video.chat.ui.main.profile.CallReviewsActivity;
import io.caldador.video.chat.ui.main.profile.EditProfileActivity;
import io.caldador.video.chat.ui.main.rancam.RancamActivity;
import io.caldador.video.chat.ui.main.users.UsersFragment;
import io.caldador.video.chat.ui.store.StoreActivity;

public interface AppInjector {
  void injectSettings(SettingsActivity settingsActivity);

  void injectCaptcha(CaptchaActivity captchaActivity);

  /**
   * In AppComponentImpl the App receives both the session and the cache store, unlike most
   * targets, which receive only the session.
   */
  void injectApp(App app);

  void injectRancam(RancamActivity rancamActivity);

  void injectStore(StoreActivity storeActivity);

  void injectUsers(UsersFragment usersFragment);

  void injectCall(BaseCallActivity baseCallActivity);

  void injectUnauthorized(UnauthorizedActivity unauthorizedActivity);

  void injectCallReviews(CallReviewsActivity callReviewsActivity);

  void injectMore(MoreFragment moreFragment);

  void injectCallService(CallService callService);

  /**
   * AppComponentImpl serves this one without a prepared injector field, unlike the others.
   */
  void injectChats(ChatsFragment chatsFragment);

  /**
   * Along with injectSetupProfile, one of the two activity targets whose injector also gets the
   * cache store.
   */
  void injectEditProfile(EditProfileActivity editProfileActivity);

  void injectUserDialog(UserDialogFragment userDialogFragment);

  void injectSetupProfile(SetupProfileActivity setupProfileActivity);

  void injectMessageSender(MessageSender messageSender);

  void injectRancamPipeline(RancamPipeline rancamPipeline);

  void injectChat(ChatActivity chatActivity);

  void injectSplash(SplashActivity splashActivity);

  void injectMain(MainActivity mainActivity);

  void injectLogin(LoginActivity loginActivity);
}
