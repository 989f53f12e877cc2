package e.a;

/**
 * javax.inject.Provider under its shortened name. It is also a provision.api.Provider, the other
 * name the injectors use for the same interface.
 */
public interface a_2<T> extends javax.inject.Provider<T>, provision.api.Provider<T> {
}
