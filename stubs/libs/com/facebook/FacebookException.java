// Stand-in for the Facebook SDK (a sign-in service; not rebuilt here): a failed Facebook
// operation.
package com.facebook;

public class FacebookException extends RuntimeException {
}
