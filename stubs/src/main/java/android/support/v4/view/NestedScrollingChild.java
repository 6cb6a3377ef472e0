// Stand-in for the Android Support Library (pre-AndroidX), written for this project: the served
// refresh-layout-kernel 2.1.0 was compiled against it (apps run it through Jetifier); this class is its
// AndroidX successor under the old name.
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
