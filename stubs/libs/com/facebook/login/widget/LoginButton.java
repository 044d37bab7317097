// Stand-in for the Facebook SDK's LoginButton (a sign-in service; not rebuilt here): a plain
// Button. The app sets its own click listener, which starts the login; the sign-in service that
// would follow is absent (see LoginManager.completeLogIn).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
