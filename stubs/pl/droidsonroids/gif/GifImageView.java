// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif.GifImageView): its native
// decoder cannot load here, so it is a plain ImageView (a GIF shows its first frame).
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
