/*
 * Shared parsed OkHttp media types for JPEG and WebP images.
 */
package io.caldador.video.chat.core;

import com.squareup.okhttp.MediaType;

public class MediaTypes {
    public static final MediaType jpegType = MediaType.parse("image/jpeg");
    public static final MediaType webpType = MediaType.parse("image/webp");
}
