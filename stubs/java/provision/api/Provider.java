package provision.api;

/** javax.inject.Provider under another name. */
public interface Provider<T> extends javax.inject.Provider<T> {
}
