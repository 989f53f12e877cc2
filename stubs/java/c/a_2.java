package c;

/** dagger.MembersInjector under its shortened name. */
public interface a_2<T> extends dagger.MembersInjector<T> {
}
