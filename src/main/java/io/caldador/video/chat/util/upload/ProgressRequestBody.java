/*
 * Wraps an OkHttp request body so that writing it reports upload progress. writeTo sends the
 * wrapped body's bytes through a CountingSink, which adds up the bytes written and calls the
 * listener whenever the whole-number percentage changes. Content length and media type come
 * straight from the wrapped body.
 */
package io.caldador.video.chat.util.upload;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

public class ProgressRequestBody
        extends RequestBody
{

    protected final ProgressListener listener;

    protected final RequestBody requestBody;

    public interface ProgressListener
    {

        void onProgress(long writtenBytes, long totalBytes, float progress);
    }

    protected final class CountingSink
            extends ForwardingSink
    {

        /**
         * Starts at 0, so the first report comes at 1 percent.
         */
        private int lastPercent;

        private long bytesWritten = 0L;

        public CountingSink(Sink delegate)
        {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount)
                throws IOException
        {
            super.write(source, byteCount);
            int percent;
            bytesWritten += byteCount;
            // For example, 512 of 2048 bytes gives 25, reported as progress 0.25. Writes that
            // leave the integer percent unchanged do not call the listener.
            percent = (int) (((float) bytesWritten / contentLength()) * 100);

            if (percent != lastPercent) {
                lastPercent = percent;
                listener.onProgress(bytesWritten, contentLength(), percent * 0.01f);
            }
        }
    }

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener)
    {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public long contentLength()
            throws IOException
    {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType()
    {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink)
            throws IOException
    {
        // Flushing after the write pushes any buffered bytes into the counting sink, so the last
        // chunk is counted too.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));

        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

}
