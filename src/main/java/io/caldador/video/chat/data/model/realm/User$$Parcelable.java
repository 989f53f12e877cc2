/*
 * Moves a User through an Android Parcel. The write method puts fields in a fixed order and the
 * read method takes them back in exactly that order, so the two must be changed together. Both use
 * an IdentityCollection so that an instance seen before in the same parcel is written as a bare
 * identity number and read back as the same object.
 */
package io.caldador.video.chat.data.model.realm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable implements Parcelable, ParcelWrapper<User> {
    /**
     * The wrapped instance; it may be null when the wrapper is built directly.
     */
    private User user;

    public static final Creator<User$$Parcelable> CREATOR = new Creator<User$$Parcelable>() {
        @Override
        public User$$Parcelable createFromParcel(Parcel parcel$$0) {
            // Each top-level unparcel starts a fresh identity map, so identities are only shared
            // within one parcel.
            return new User$$Parcelable(User$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size];
        }
    };

    public User$$Parcelable(User user$$2) {
        user = user$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(user, parcel$$2, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public User getParcel() {
        return user;
    }

    /**
     * Writes the instance's identity first. If the map already knows the instance, only that
     * number is written; otherwise a new identity is assigned and every field follows.
     */
    public static void write(User user$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$4) {
        int identity$$2 = identityMap$$4.getKey(user$$1);
        if (identity$$2 != -1) {
            parcel$$1.writeInt(identity$$2);
        } else {
            // The new identity is written before the fields, so read can register the object
            // before filling it.
            parcel$$1.writeInt(identityMap$$4.put(user$$1));
            parcel$$1.writeInt(user$$1.getContinent());
            parcel$$1.writeString(user$$1.getProfileUrl());
            parcel$$1.writeString(user$$1.getCountry());
            parcel$$1.writeString(user$$1.getAddress());
            parcel$$1.writeInt(user$$1.getGender());
            parcel$$1.writeInt(user$$1.getColor());
            parcel$$1.writeString(user$$1.getDisplayName());
            // Nullable Doubles use a marker int of -1 for null or 1 followed by the value, because
            // a null can't be written as a double.
            if (user$$1.getLatitude() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeDouble(user$$1.getLatitude());
            }
            parcel$$1.writeString(user$$1.getLanguage());
            parcel$$1.writeString(user$$1.getBirthDate());
            parcel$$1.writeString(user$$1.getStatusMessage());
            parcel$$1.writeInt(user$$1.getPoint());
            // Date goes through Java serialization, so a null login time survives the round trip.
            parcel$$1.writeSerializable(user$$1.getLogined());
            parcel$$1.writeDouble(user$$1.getScore());
            parcel$$1.writeLong(user$$1.getReviews());
            parcel$$1.writeInt(user$$1.getRate());
            parcel$$1.writeLong(user$$1.getId());
            parcel$$1.writeLong(user$$1.getPopular());
            // Cash and point are written even though Realm doesn't store them, so in-memory values
            // still pass through the parcel.
            parcel$$1.writeInt(user$$1.getCash());
            if (user$$1.getLongitude() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeDouble(user$$1.getLongitude());
            }
            parcel$$1.writeString(user$$1.getUsername());
            parcel$$1.writeInt(user$$1.getStatus());
        }
    }

    /**
     * Reads the identity first. A known identity returns the object already built; otherwise a new
     * User is built from the fields, in the same order write used.
     */
    public static User read(Parcel parcel$$3, IdentityCollection identityMap$$5) {
        int identity$$3 = parcel$$3.readInt();
        if (identityMap$$5.containsKey(identity$$3)) {
            // A reserved identity means that object is still being built further up the stack, so
            // returning it would hand out a half-filled instance.
            if (identityMap$$5.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (User) identityMap$$5.get(identity$$3);
        }
        User user$$0;
        // The placeholder is reserved and filled before any fields are read.
        int identity$$1 = identityMap$$5.reserve();
        user$$0 = new User();
        identityMap$$5.put(identity$$1, user$$0);
        user$$0.setContinent(parcel$$3.readInt());
        user$$0.setProfileUrl(parcel$$3.readString());
        user$$0.setCountry(parcel$$3.readString());
        user$$0.setAddress(parcel$$3.readString());
        user$$0.setGender(parcel$$3.readInt());
        user$$0.setColor(parcel$$3.readInt());
        user$$0.setDisplayName(parcel$$3.readString());
        // Any negative marker means null, matching the -1 that write emits; write never emits any
        // other negative.
        if (parcel$$3.readInt() < 0) {
            user$$0.setLatitude(null);
        } else {
            user$$0.setLatitude(parcel$$3.readDouble());
        }
        user$$0.setLanguage(parcel$$3.readString());
        user$$0.setBirthDate(parcel$$3.readString());
        user$$0.setStatusMessage(parcel$$3.readString());
        user$$0.setPoint(parcel$$3.readInt());
        user$$0.setLogined((Date) parcel$$3.readSerializable());
        user$$0.setScore(parcel$$3.readDouble());
        user$$0.setReviews(parcel$$3.readLong());
        user$$0.setRate(parcel$$3.readInt());
        user$$0.setId(parcel$$3.readLong());
        user$$0.setPopular(parcel$$3.readLong());
        user$$0.setCash(parcel$$3.readInt());
        if (parcel$$3.readInt() < 0) {
            user$$0.setLongitude(null);
        } else {
            user$$0.setLongitude(parcel$$3.readDouble());
        }
        user$$0.setUsername(parcel$$3.readString());
        user$$0.setStatus(parcel$$3.readInt());
        User user$$2 = user$$0;
        // Also registers the finished object under the identity read from the parcel, so later
        // references to that number resolve to it.
        identityMap$$5.put(identity$$3, user$$2);
        return user$$2;
    }
}
