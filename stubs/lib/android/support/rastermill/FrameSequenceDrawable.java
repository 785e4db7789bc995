package android.support.rastermill;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/**
 * Stand-in for AOSP's rastermill FrameSequenceDrawable (native GIF/WebP animation, not served as a
 * library): it shows the first frame of the sequence, as BitmapFactory decodes it.
 */
public class FrameSequenceDrawable extends BitmapDrawable {
    public FrameSequenceDrawable(InputStream stream) {
        super(null, BitmapFactory.decodeStream(stream));
    }
}
