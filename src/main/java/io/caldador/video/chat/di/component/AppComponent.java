/*
 * Injection component; Factory.create wraps the App in an AppModule and builds AppComponentImpl
 * through its builder, which supplies a default ServiceModule.
 */
package io.caldador.video.chat.di.component;

import io.caldador.video.chat.App;
import io.caldador.video.chat.di.AppInjector;
import io.caldador.video.chat.di.app.AppModule;

/**
 * Entry point to the dependency injection
 */
public interface AppComponent extends AppInjector {
    final class Factory {
        public static AppComponent create(App app) {
            AppComponentImpl.Builder builder = AppComponentImpl.builder();
            builder.appModule(new AppModule(app));
            return builder.build();
        }
    }
}
