// Stand-in for the Android Support Library (pre-AndroidX), written for this project: the served
// refresh-layout-kernel 2.1.0 was compiled against it (apps run it through Jetifier); this class is its
// AndroidX successor under the old name.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
