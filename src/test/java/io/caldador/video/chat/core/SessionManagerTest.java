package io.caldador.video.chat.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import io.caldador.video.chat.data.model.realm.Friend;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.api.account.model.FriendInfo;
import io.caldador.video.chat.util.PrefsUtils;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Realm.init(app);
    }

    @Test
    public void aSavedSessionIsThereAfterARestartUntilLogout() {
        assertTrue(new SessionManager(app).isLoggedOut());

        User user = new User();
        user.setId(42);
        user.setDisplayName("Mina");
        user.setPoint(120);
        FriendInfo friend = new FriendInfo();
        friend.id = 7;
        friend.friendSince = 1700000000000L;
        new SessionManager(app).saveSession("session-1", user, new FriendInfo[]{friend});

        SessionManager restarted = new SessionManager(app);
        assertFalse(restarted.isLoggedOut());
        assertEquals("session-1", restarted.getSessionId());
        assertEquals(42, restarted.getUserId());
        assertEquals("Mina", restarted.getUser().getDisplayName());
        assertEquals(120, PrefsUtils.getPoint(app));
        assertEquals(42, PrefsUtils.getUserId(app));
        Realm realm = Realm.getDefaultInstance();
        try {
            assertNotNull(realm.V0(Friend.class).j("id", 7L).w());
        } finally {
            realm.close();
        }

        restarted.logout();
        assertTrue(new SessionManager(app).isLoggedOut());
        assertEquals(0, PrefsUtils.getPoint(app));
    }

    @Test
    public void anUnreadableSessionFileStartsLoggedOut() throws Exception {
        File file = new File(app.getDir("secured", Context.MODE_PRIVATE), "session_v1.data");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xff, 0x01, 0x02});
        }
        SessionManager session = new SessionManager(app);
        assertTrue(session.isLoggedOut());
        assertEquals(-1, session.getUserId());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aSessionWithoutAnIdIsRefused() {
        User user = new User();
        user.setId(1);
        new SessionManager(app).saveSession("", user, null);
    }
}
