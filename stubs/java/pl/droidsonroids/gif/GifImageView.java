// Stand-in for android-gif-drawable's GifImageView: the served library decodes GIFs in a native
// library (loaded through ReLinker) that can't load on the JVM under Robolectric. Here it is a
// plain ImageView, so a GIF resource shows as its first frame, as Android's own decoder gives it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
