package sdk.rtc.call.client.mapper;

import io.caldador.video.chat.data.model.realm.User;

/**
 * Turns a stored user into the profile shown on the call screen: name, colour and photo.
 */
public final class ProfileMapper {

    private ProfileMapper() {
    }

    public static Profile fromUser(User user) {
        Profile profile = new Profile();
        profile.id = user.getId();
        profile.name = user.getDisplayName();
        profile.color = user.getColor();
        profile.photoUrl = user.getProfileUrl() == null || user.getProfileUrl().isEmpty()
                ? null : user.thumbnailProfileUrl();
        return profile;
    }

    /**
     * The peer of a call as the call screen shows it; photoUrl is null when the user has no photo.
     */
    public static final class Profile {
        public long id;
        public String name;
        public int color;
        public String photoUrl;
    }
}
