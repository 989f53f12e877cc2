/*
 * Realm-stored user profile, keyed by numeric id, built either from a server UserProfile or as a
 * copy of another User. Point and cash live only in memory. Helper methods derive an age, a gender
 * icon and full image URLs, and equality and hashing use the id alone, so two copies of one user
 * compare equal.
 */
package io.caldador.video.chat.data.model.realm;

import android.text.TextUtils;

import io.caldador.video.chat.R;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.util.LocalDateUtils;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.threeten.bp.f_2;

@Getter
@Setter
@NoArgsConstructor
public class User extends RealmObject {

    @PrimaryKey
    private long id;
    private String username;
    private String birthDate;
    private int gender;
    private int continent;
    private int color;
    private int status;
    private String country;
    private String language;
    private String displayName;
    private String profileUrl;
    private String statusMessage;
    private Date logined;
    // Held in memory only, not stored in Realm
    @Ignore
    private int point;
    private double score;
    private long reviews;
    private int rate;
    private Double latitude;
    private Double longitude;
    private String address;
    /**
     * Public as well as having Lombok accessors, so callers may read or write it directly.
     */
    public long popular;
    // Held in memory only, not stored in Realm
    @Ignore
    private int cash;

    /**
     * 계정 복사
     */
    public User(User user) {
        id = user.id;
        // An empty username is not copied and the field stays null rather than empty.
        if (!TextUtils.isEmpty(user.username)) {
            username = user.username;
        }
        birthDate = user.birthDate;
        gender = user.gender;
        continent = user.continent;
        color = user.color;
        status = user.status;
        country = user.country;
        language = user.language;
        displayName = user.displayName;
        if (!TextUtils.isEmpty(user.profileUrl)) {
            profileUrl = user.profileUrl;
        }
        statusMessage = user.statusMessage;
        logined = user.logined;
        // The location is copied only when both coordinates are present, and the address only with
        // them, so a half-filled or address-only location is dropped.
        if (user.latitude != null && user.longitude != null) {
            latitude = user.latitude;
            longitude = user.longitude;
            if (!TextUtils.isEmpty(user.address)) {
                address = user.address;
            }
        }
        // Point and cash are not copied, so the copy starts with 0 for both.
        popular = user.popular;
        rate = user.rate;
        reviews = user.reviews;
        score = user.score;
    }


    /**
     * Returns null when birthDate is null or when computing the age throws for any reason, so
     * callers must handle a missing age.
     */
    public Integer age() {
        Integer age = null;
        try {
            if (birthDate != null) {
                age = LocalDateUtils.ageOf(f_2.V(birthDate));
            }
        } catch (Exception ignored) {
        }
        return age;
    }

    public int genderIcon() {
        // Any gender value other than the MALE ordinal, including unknown codes, gets the female
        // icon.
        return gender == GenderFilter.MALE.ordinal() ? R.drawable.male_16dp : R.drawable.female_16dp;
    }

    /**
     * Prefixes the stored path with a fixed host and appends a fixed suffix; a null path yields
     * the text "null" inside the URL.
     */
    public String profileUrl() {
        return ("http://cdn.photos.example/" + profileUrl) + "&t=0";
    }

    public String thumbnailProfileUrl() {
        // Same prefix as profileUrl but without the trailing suffix.
        return ("http://cdn.photos.example/" + profileUrl);
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    /**
     * Builds from a server profile with the same empty-string rules as the copy constructor.
     */
    public User(UserProfile profile) {
        id = profile.id;
        if (!TextUtils.isEmpty(profile.username)) {
            username = profile.username;
        }
        birthDate = profile.birthDate;
        gender = profile.gender;
        continent = profile.continent;
        color = profile.color;
        status = profile.status;
        country = profile.country;
        language = profile.language;
        displayName = profile.displayName;
        if (!TextUtils.isEmpty(profile.profileUrl)) {
            profileUrl = profile.profileUrl;
        }
        statusMessage = profile.statusMessage;
        // The wire login value is passed to the Date constructor, so a 0 becomes the epoch rather
        // than null.
        logined = new Date(profile.logined);
        // A zero coordinate counts as missing: latitude 0 with longitude 30 stores no location at
        // all.
        if (profile.latitude != 0 && profile.longitude != 0) {
            latitude = profile.latitude;
            longitude = profile.longitude;
            if (!TextUtils.isEmpty(profile.address)) {
                address = profile.address;
            }
        }
        popular = profile.popular;
        rate = profile.rate;
        reviews = profile.reviews;
        score = profile.score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        User user = (User) o;
        // Only the id is compared, so a stale copy equals a fresh one with different fields.
        return id == user.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int; for example, id 4294967297 (2^32+1) gives (2^32+1) ^ 1
        // = 2^32, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }
}
