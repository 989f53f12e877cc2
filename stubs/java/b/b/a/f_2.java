package b.b.a;

import com.facebook.crypto.CryptoConfig;

/** com.facebook.crypto.CryptoConfig under its shortened name. */
public final class f_2 {

    public static final CryptoConfig KEY_256 = CryptoConfig.KEY_256;

    private f_2() {
    }
}
