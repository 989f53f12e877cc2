/*
 * Fills the session field of a RancamActivity from the provider given to the constructor or to
 * create. The provider is stored and get() is called again on each injectMembers call.
 */
package io.caldador.video.chat.ui.main.rancam;

import c.a_2;

import io.caldador.video.chat.core.SessionManager;

import java.util.Objects;

public final class RancamActivityMembersInjector implements a_2<RancamActivity> {
   private final e.a.a_2<SessionManager> serviceProvider;

   public RancamActivityMembersInjector(e.a.a_2<SessionManager> serviceProvider) {
      this.serviceProvider = serviceProvider;
   }

   public static a_2<RancamActivity> create(e.a.a_2<SessionManager> serviceProvider) {
      return new RancamActivityMembersInjector(serviceProvider);
   }

   @Override
   public void injectMembers(RancamActivity activity) {
      // A null activity fails here with a NullPointerException carrying this message, before the
      // provider is asked for anything.
      Objects.requireNonNull(activity, "Cannot inject members into a null reference");
      activity.session = this.serviceProvider.get();
   }
}
