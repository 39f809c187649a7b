// Stand-in for com.google.android.gms.common.SignInButton (Play services aren't served here): a
// plain "Sign in" Button for layouts; setSize is accepted and changes nothing.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    public void setSize(int buttonSize) {
    }
}
