// Stand-in for the Android Support Library (pre-AndroidX), written for this project: the served
// refresh-layout-kernel 2.1.0 was compiled against it (apps run it through Jetifier); this class is its
// AndroidX successor under the old name.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
