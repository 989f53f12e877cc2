package g.a;

import permissions.dispatcher.PermissionRequest;

/** permissions.dispatcher.PermissionRequest under its shortened name: proceed reaches a. */
public interface b_2 extends PermissionRequest {

    /** proceed */
    void a();

    @Override
    default void proceed() {
        a();
    }
}
