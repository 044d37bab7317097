// Stand-in for the Facebook SDK (a sign-in service; not rebuilt here): the answer to a Graph API
// request. There is no Graph service here, so every answer is a failure with no data.
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
