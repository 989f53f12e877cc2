package b.b.a;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.IOException;
import java.io.InputStream;

/** com.facebook.crypto.Crypto under its shortened name; it hands each call on to a Crypto. */
public final class c_2 {

    private final Crypto crypto;

    public c_2(Crypto crypto) {
        this.crypto = crypto;
    }

    /** encrypt */
    public byte[] a(byte[] plainTextBytes, Entity entity)
            throws KeyChainException, CryptoInitializationException, IOException {
        return crypto.encrypt(plainTextBytes, entity);
    }

    /** getCipherInputStream */
    public InputStream b(InputStream cipherStream, Entity entity)
            throws IOException, CryptoInitializationException, KeyChainException {
        return crypto.getCipherInputStream(cipherStream, entity);
    }

    /** isAvailable */
    public boolean e() {
        return crypto.isAvailable();
    }
}
