package com.dorrarix.component.gif;

import android.support.rastermill.FrameSequenceDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glide's decoder of GIF images (a stream that starts with "GIF") into a FrameSequenceDrawable.
 */
public class GifStreamDecoder implements ResourceDecoder<InputStream, FrameSequenceDrawable> {
    /**
     * The drawable keeps its frame itself: none is taken from the pool.
     */
    public GifStreamDecoder(BitmapPool bitmapPool) {
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        source.mark(3);
        byte[] head = new byte[3];
        int read = source.read(head);
        source.reset();
        return read == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
    }

    @Override
    public Resource<FrameSequenceDrawable> decode(InputStream source, int width, int height, Options options) throws IOException {
        FrameSequenceDrawable drawable = new FrameSequenceDrawable(source);
        return drawable.getBitmap() == null ? null : new SimpleResource<FrameSequenceDrawable>(drawable);
    }
}
