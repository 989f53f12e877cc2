// Stands in for a small helper of uCrop, under the short name the sign-in screens call it by: it requires
// that its argument is not null.
package com.yalantis.ucrop.d;

public class a_2 {
    public static void a(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
