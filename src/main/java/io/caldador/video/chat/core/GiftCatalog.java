/*
 * Holds fixed tables of gift and store entries as static arrays. Callers read these shared arrays
 * directly, so any change to an id or a number here reaches every reader.
 */
package io.caldador.video.chat.core;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.call.CallEvent;
import io.caldador.video.chat.ui.store.StoreItem;
import io.caldador.video.chat.ui.store.TokenPack;

public interface GiftCatalog {

    /**
     * Interface fields are implicitly public, static and final, so this is one shared array. Its
     * entries run from the largest second argument, 1000, down to 10.
     */
    CallEvent[] gifts = new CallEvent[]{
            new CallEvent("g.v2.watch", 1000, R.string.gift_watch, R.drawable.ic_watch_24dp),
            new CallEvent("g.v2.ring", 500, R.string.gift_ring, R.drawable.ic_heart_ring_24dp),
            new CallEvent("g.v2.martini", 200, R.string.gift_martini, R.drawable.ic_martini_24dp),
            new CallEvent("g.v2.tiramisu", 100, R.string.gift_tiramisu, R.drawable.ic_tiramisu_24dp),
            new CallEvent("g.v2.sundae", 50, R.string.gift_ice_cream, R.drawable.ic_ice_cream_24dp),
            new CallEvent("g.v2.cherry", 30, R.string.gift_cherry, R.drawable.ic_cherry_24dp),
            new CallEvent("g.v2.cookie", 10, R.string.gift_cookie, R.drawable.ic_cookie_24dp),
    };

    /**
     * A class nested in an interface is implicitly public and static, so it is reachable as
     * GiftCatalog.PurchaseCatalog.
     */
    class PurchaseCatalog {
        /**
         * The number in each id matches the second argument and the string resource, as h.500 with
         * 500 and hearts_500. The fifth argument is one tenth of the second and the sixth is 120
         * times it.
         */
        public static final StoreItem heartPackages[] = {
                new StoreItem("h.50", 50, 0, R.string.hearts_50, 5, 6000, false),
                new StoreItem("h.100", 100, 4, R.string.hearts_100, 10, 12000, false),
                new StoreItem("h.200", 200, 10, R.string.hearts_200, 20, 24000, false),
                new StoreItem("h.500", 500, 40, R.string.hearts_500, 50, 60000, false),
                new StoreItem("h.1000", 1000, 100, R.string.hearts_1000, 100, 120000, false),
                new StoreItem("h.2000", 2000, 250, R.string.hearts_2000, 200, 240000, false),
        };
        /**
         * The id suffix matches the third argument, as m.300 with 300, and both numbers rise down
         * the list.
         */
        public static final TokenPack coinPackages[] = {
                new TokenPack("m.4", 1, 4),
                new TokenPack("m.50", 10, 50),
                new TokenPack("m.300", 50, 300),
                new TokenPack("m.1000", 100, 1000),
        };
    }

}
