package common.proto.model.user.mapper;

import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.user.UserProfile;

/**
 * A stored user as the profile message the server sends (the reverse of User(UserProfile)).
 */
public final class UserMapper {

    private UserMapper() {
    }

    public static UserProfile toProto(User user) {
        UserProfile profile = new UserProfile();
        if (user == null) {
            return profile;
        }
        profile.id = user.getId();
        profile.username = orEmpty(user.getUsername());
        profile.birthDate = orEmpty(user.getBirthDate());
        profile.gender = user.getGender();
        profile.continent = user.getContinent();
        profile.color = user.getColor();
        profile.status = user.getStatus();
        profile.country = orEmpty(user.getCountry());
        profile.language = orEmpty(user.getLanguage());
        profile.displayName = orEmpty(user.getDisplayName());
        profile.profileUrl = orEmpty(user.getProfileUrl());
        profile.statusMessage = orEmpty(user.getStatusMessage());
        profile.logined = user.getLogined() != null ? user.getLogined().getTime() : 0L;
        if (user.getLatitude() != null && user.getLongitude() != null) {
            profile.latitude = user.getLatitude();
            profile.longitude = user.getLongitude();
            profile.address = orEmpty(user.getAddress());
        }
        profile.popular = user.popular;
        profile.rate = user.getRate();
        profile.reviews = user.getReviews();
        profile.score = user.getScore();
        return profile;
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}
