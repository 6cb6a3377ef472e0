// Stand-in for DialogX IOSStyle (com.kongzue.dialogx.style): not in the served DialogX 0.0.49, so it reuses MaterialStyle's look.
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {
    public static IOSStyle style() {
        return new IOSStyle();
    }
}
