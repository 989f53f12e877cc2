package inject;

/** dagger.MembersInjector under another name; it is also its shortened name c.a_2. */
public interface MembersInjector<T> extends c.a_2<T> {
}
