package b.a.a.s;

import com.bumptech.glide.signature.StringSignature;

/** com.bumptech.glide.signature.StringSignature under its shortened name. */
public class c_2 extends StringSignature {

    public c_2(String signature) {
        super(signature);
    }
}
