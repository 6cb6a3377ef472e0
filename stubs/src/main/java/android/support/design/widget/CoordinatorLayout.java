// Stand-in for the Android Support Library (pre-AndroidX), written for this project: the served
// refresh-layout-kernel 2.1.0 was compiled against it (apps run it through Jetifier); this class is its
// AndroidX successor under the old name.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
