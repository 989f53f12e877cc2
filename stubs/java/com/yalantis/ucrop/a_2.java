// Stands in for uCrop's UCrop under the short class name EditProfileActivity calls it by; hands on to UCrop.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

public class a_2 {
    /** The Uri of the cropped image in a successful result. */
    public static Uri c(Intent result) {
        return UCrop.c(result);
    }

    /** The error of a RESULT_ERROR result. */
    public static Throwable a(Intent result) {
        return UCrop.a(result);
    }
}
