package io.realm.exceptions;

/**
 * Stand-in for io.realm.exceptions.RealmPrimaryKeyConstraintException (part of the Realm
 * stand-in): a new object's key is already stored.
 */
public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
