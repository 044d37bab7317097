// Stand-in for the Facebook SDK (a sign-in service; not rebuilt here): a successful login. The
// app reads the token from AccessToken.getCurrentAccessToken().
package com.facebook.login;

public class LoginResult {
}
