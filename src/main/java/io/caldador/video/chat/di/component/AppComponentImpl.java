/*
 * Implements every AppInjector method by routing the given instance to an injector prepared for
 * its type. The private constructor runs initialize, which first derives the Application from the
 * AppModule. It then obtains the SessionManager and the CacheStore from the ServiceModule using
 * that Application, and last creates the injectors from those two. Every prepared injector
 * receives the same session field and a few also receive clientProvider, so all targets share
 * those references. Instances come only from Builder, which requires an AppModule and supplies its
 * own ServiceModule.
 */
package io.caldador.video.chat.di.component;

import android.app.Application;

import io.caldador.video.chat.App;
import io.caldador.video.chat.AppMembersInjector;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.di.app.AppModule;
import io.caldador.video.chat.di.app.ApplicationFactory;
import io.caldador.video.chat.di.app.CacheFactory;
import io.caldador.video.chat.di.app.ClientFactory;
import io.caldador.video.chat.di.app.ServiceModule;
import io.caldador.video.chat.service.RancamPipeline;
import io.caldador.video.chat.service.RancamPipelineMembersInjector;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.service.call.CallServiceMembersInjector;
import io.caldador.video.chat.service.message.MessageSender;
import io.caldador.video.chat.service.message.MessageSenderInjector;
import io.caldador.video.chat.ui.SplashActivity;
import io.caldador.video.chat.ui.SplashActivityInjector;
import io.caldador.video.chat.ui.alert.UnauthorizedActivity;
import io.caldador.video.chat.ui.alert.UnauthorizedActivityMembersInjector;
import io.caldador.video.chat.ui.call.BaseCallActivity;
import io.caldador.video.chat.ui.call.BaseCallActivity_MembersInjector;
import io.caldador.video.chat.ui.dialog.UserDialogFragment;
import io.caldador.video.chat.ui.dialog.UserDialogFragmentMembersInjector;
import io.caldador.video.chat.ui.login.CaptchaActivity;
import io.caldador.video.chat.ui.login.CaptchaActivity_MembersInjector;
import io.caldador.video.chat.ui.login.LoginActivity;
import io.caldador.video.chat.ui.login.LoginActivityMembersInjector;
import io.caldador.video.chat.ui.login.SetupProfileActivity;
import io.caldador.video.chat.ui.login.SetupProfileActivityMembersInjector;
import io.caldador.video.chat.ui.main.MainActivity;
import io.caldador.video.chat.ui.main.MainActivityMembersInjector;
import io.caldador.video.chat.ui.main.chat.ChatActivity;
import io.caldador.video.chat.ui.main.chat.ChatActivityMembersInjector;
import io.caldador.video.chat.ui.main.chat.ChatsFragment;
import io.caldador.video.chat.ui.main.more.MoreFragment;
import io.caldador.video.chat.ui.main.more.MoreFragment_MembersInjector;
import io.caldador.video.chat.ui.main.more.settings.SettingsActivity;
import io.caldador.video.chat.ui.main.more.settings.SettingsActivity_MembersInjector;
import io.caldador.video.chat.ui.main.profile.CallReviewsActivity;
import io.caldador.video.chat.ui.main.profile.CallReviewsActivityMembersInjector;
import io.caldador.video.chat.ui.main.profile.EditProfileActivity;
import io.caldador.video.chat.ui.main.profile.EditProfileActivityMembersInjector;
import io.caldador.video.chat.ui.main.rancam.RancamActivity;
import io.caldador.video.chat.ui.main.rancam.RancamActivityMembersInjector;
import io.caldador.video.chat.ui.main.users.UsersFragment;
import io.caldador.video.chat.ui.main.users.UsersFragment_MembersInjector;
import io.caldador.video.chat.ui.store.StoreActivity;
import io.caldador.video.chat.ui.store.StoreActivity_MembersInjector;

public final class AppComponentImpl implements AppComponent {
  /**
   * Fills App using both session and clientProvider.
   */
  private dagger.MembersInjector<App> appInjector;

  private dagger.MembersInjector<MainActivity> mainInjector;

  private dagger.MembersInjector<RancamPipeline> rancamPipelineInjector;

  private dagger.MembersInjector<MessageSender> messageSenderInjector;

  private c.a_2<ChatActivity> chatInjector;

  private c.a_2<SplashActivity> splashInjector;

  private dagger.MembersInjector<UsersFragment> usersInjector;

  private c.a_2<CaptchaActivity> captchaInjector;

  private dagger.MembersInjector<LoginActivity> loginInjector;

  private dagger.MembersInjector<SetupProfileActivity> setupProfileInjector;

  private c.a_2<UserDialogFragment> userDialogInjector;

  private c.a_2<UnauthorizedActivity> unauthorizedInjector;

  private dagger.MembersInjector<MoreFragment> moreInjector;

  private c.a_2<RancamActivity> rancamInjector;

  private dagger.MembersInjector<SettingsActivity> settingsInjector;

  private dagger.MembersInjector<CallService> callServiceInjector;

  private dagger.MembersInjector<EditProfileActivity> editProfileInjector;

  private dagger.MembersInjector<StoreActivity> storeInjector;

  private dagger.MembersInjector<CallReviewsActivity> callReviewsInjector;

  private dagger.MembersInjector<BaseCallActivity> callInjector;

  /**
   * SessionManager source built by ClientFactory; every injector created in initialize is given
   * it.
   */
  private e.a.a_2<SessionManager> session;

  /**
   * CacheStore source built by CacheFactory; given only to the App, SetupProfileActivity and
   * EditProfileActivity injectors.
   */
  private e.a.a_2<lib.geo.location.CacheStore> clientProvider;

  /**
   * Application source from the AppModule; read only by the two ServiceModule factories.
   */
  private e.a.a_2<Application> application;

  /**
   * The only way to build an instance, since the constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create call reads fields set above it, and a field read before
   * its assignment would still be null and be passed on as such.
   */
  private void initialize(final Builder builder) {
    // Every other field depends on this one, directly or through session and clientProvider.
    this.application =
        c.b.a_2.a(ApplicationFactory.create(builder.appModule));
    // Both ServiceModule factories take the application field, so it has to be assigned first;
    // session and clientProvider in turn must be set before any injector is created below.
    this.session = c.b.a_2.a(ClientFactory.create(builder.serviceModule, application));
    this.clientProvider = c.b.a_2.a(CacheFactory.create(builder.serviceModule, application));
    // Injector creation starts here, only after both shared sources above exist.
    this.appInjector = AppMembersInjector.create(session, clientProvider);
    this.mainInjector = MainActivityMembersInjector.create(session);
    this.rancamPipelineInjector = RancamPipelineMembersInjector.create(session);
    this.messageSenderInjector = MessageSenderInjector.create(session);
    this.chatInjector = ChatActivityMembersInjector.create(session);
    this.splashInjector = SplashActivityInjector.create(session);
    this.usersInjector = UsersFragment_MembersInjector.create(session);
    this.captchaInjector = CaptchaActivity_MembersInjector.create(session);
    this.loginInjector = LoginActivityMembersInjector.create(session);
    // Takes clientProvider first, whereas EditProfileActivityMembersInjector below takes session
    // first; keep each call in the order its create method declares.
    this.setupProfileInjector = SetupProfileActivityMembersInjector.create(clientProvider, session);
    this.userDialogInjector = UserDialogFragmentMembersInjector.create(session);
    this.unauthorizedInjector = UnauthorizedActivityMembersInjector.create(session);
    this.moreInjector = MoreFragment_MembersInjector.create(session);
    this.rancamInjector = RancamActivityMembersInjector.create(session);
    this.settingsInjector = SettingsActivity_MembersInjector.create(session);
    this.callServiceInjector = CallServiceMembersInjector.create(session);
    this.editProfileInjector =
        EditProfileActivityMembersInjector.create(session, clientProvider);
    this.storeInjector = StoreActivity_MembersInjector.create(session);
    this.callReviewsInjector = CallReviewsActivityMembersInjector.create(session);
    this.callInjector = BaseCallActivity_MembersInjector.create(session);
  }

  /**
   * Each inject method hands the target straight to its prepared injector; all of them are ready
   * once the constructor returns, because initialize runs there.
   */
  @Override
  public void injectSettings(SettingsActivity settingsActivity) {
    settingsInjector.injectMembers(settingsActivity);
  }

  @Override
  public void injectCaptcha(CaptchaActivity captchaActivity) {
    captchaInjector.injectMembers(captchaActivity);
  }

  @Override
  public void injectApp(App app) {
    appInjector.injectMembers(app);
  }

  @Override
  public void injectRancam(RancamActivity rancamActivity) {
    rancamInjector.injectMembers(rancamActivity);
  }

  @Override
  public void injectStore(StoreActivity storeActivity) {
    storeInjector.injectMembers(storeActivity);
  }

  @Override
  public void injectUsers(UsersFragment usersFragment) {
    usersInjector.injectMembers(usersFragment);
  }

  @Override
  public void injectCall(BaseCallActivity baseCallActivity) {
    callInjector.injectMembers(baseCallActivity);
  }

  @Override
  public void injectUnauthorized(UnauthorizedActivity unauthorizedActivity) {
    unauthorizedInjector.injectMembers(unauthorizedActivity);
  }

  @Override
  public void injectCallReviews(CallReviewsActivity callReviewsActivity) {
    callReviewsInjector.injectMembers(callReviewsActivity);
  }

  @Override
  public void injectMore(MoreFragment moreFragment) {
    moreInjector.injectMembers(moreFragment);
  }

  @Override
  public void injectCallService(CallService callService) {
    callServiceInjector.injectMembers(callService);
  }

  /**
   * Gets its injector from c.b.d_2.a() on each call instead of a field set in initialize, so
   * neither session nor clientProvider is passed along here.
   */
  @Override
  public void injectChats(ChatsFragment chatsFragment) {
    c.b.d_2.a()
        .injectMembers(chatsFragment);
  }

  @Override
  public void injectEditProfile(EditProfileActivity editProfileActivity) {
    // One of the three targets, with App and SetupProfileActivity, whose injector was built with
    // clientProvider as well as session.
    editProfileInjector.injectMembers(editProfileActivity);
  }

  @Override
  public void injectUserDialog(UserDialogFragment userDialogFragment) {
    userDialogInjector.injectMembers(userDialogFragment);
  }

  @Override
  public void injectSetupProfile(SetupProfileActivity setupProfileActivity) {
    setupProfileInjector.injectMembers(setupProfileActivity);
  }

  @Override
  public void injectMessageSender(MessageSender messageSender) {
    messageSenderInjector.injectMembers(messageSender);
  }

  @Override
  public void injectRancamPipeline(RancamPipeline rancamPipeline) {
    rancamPipelineInjector.injectMembers(rancamPipeline);
  }

  @Override
  public void injectChat(ChatActivity chatActivity) {
    chatInjector.injectMembers(chatActivity);
  }

  @Override
  public void injectSplash(SplashActivity splashActivity) {
    splashInjector.injectMembers(splashActivity);
  }

  @Override
  public void injectMain(MainActivity mainActivity) {
    mainInjector.injectMembers(mainActivity);
  }

  @Override
  public void injectLogin(LoginActivity loginActivity) {
    loginInjector.injectMembers(loginActivity);
  }

  /**
   * Private, so construction goes through Builder.build, which has already checked the modules.
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Collects the modules for one component; exposes a setter only for the AppModule.
   */
  public static final class Builder {
    private AppModule appModule;

    private ServiceModule serviceModule;

    private Builder() {
    }

    /**
     * Validates and fills in the modules, then constructs the component, whose initialize reads
     * them immediately.
     */
    public AppComponent build() {
      // AppModule has no default, because the Application source is derived from it; a missing one
      // fails here with the module's class name rather than later.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // No setter exists for the ServiceModule, so this default is used for every component built.
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      return new AppComponentImpl(this);
    }

    /**
     * Hands the module to c.b.e_2.b before storing it and returns this so calls chain, as
     * Factory.create does; calling it twice keeps the last module.
     */
    public Builder appModule(AppModule appModule) {
      c.b.e_2.b(appModule);
      this.appModule = appModule;
      return this;
    }
  }
}
