/*
 * Realm model of a blocked user keyed by id, carrying a display name, profile URL and color. Every
 * public getter reads through the matching realmGet$ method. The four-argument constructor writes
 * through the realmSet$ methods, so reads and writes both pass through the accessors of the
 * implemented interface.
 */
package io.caldador.video.chat.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.b_2;

public class BlockedUser extends RealmObject implements b_2 {

    @PrimaryKey
    private long id;

    private String displayName;

    private String profileUrl;

    private int color;

    /**
     * Realm needs a public no-argument constructor to create instances itself; the fields keep
     * Java defaults, 0 and null.
     */
    public BlockedUser() { }

    /**
     * Get the black list color
     * @return color
     */
    public int getColor() {

        return realmGet$color();
    }

    /**
     * Get the black list display name
     * @return display name
     */
    public String getDisplayName() {

        return realmGet$displayName();
    }

    /**
     * Reads the id field through realmGet$id.
     */
    public long getId() {
        return realmGet$id();
    }

    /**
     * Get the black list profile url
     * @return url
     */
    public String getProfileUrl() {
        return realmGet$profileUrl();
    }

    /**
     * name goes to displayName and url to profileUrl. id becomes the primary key, so two entries
     * with the same id cannot coexist in one Realm.
     */
    public BlockedUser(long id, String name, String url, int color) {
        realmSet$id(id);

        realmSet$displayName(name);
        realmSet$profileUrl(url);
        realmSet$color(color);
    }

    @Override
    public int realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$profileUrl() {
        return profileUrl;
    }

    @Override
    public void realmSet$color(int color) {
        this.color = color;
    }

    @Override
    public void realmSet$displayName(String display) {
        this.displayName = display;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$profileUrl(String url) {
        this.profileUrl = url;
    }
}
