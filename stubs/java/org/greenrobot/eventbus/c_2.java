package org.greenrobot.eventbus;

/** org.greenrobot.eventbus.EventBus under its shortened name. */
public final class c_2 {

    private final EventBus bus;

    private c_2(EventBus bus) {
        this.bus = bus;
    }

    /** getDefault */
    public static c_2 c() {
        return new c_2(EventBus.getDefault());
    }

    /** post */
    public void j(Object event) {
        bus.post(event);
    }
}
