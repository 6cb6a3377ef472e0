// Stand-in for XUI (com.xuexiang.xui) written for this project: an EditText (XUI's validating field, used here as a plain input).
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ValidatorEditText extends AppCompatEditText {

    public ValidatorEditText(Context context) {
        super(context);
    }

    public ValidatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
