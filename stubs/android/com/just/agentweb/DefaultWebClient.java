// Stand-in for AgentWeb 4.x (not served here): how a page may open other apps.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Links to other apps (any scheme but the web's) are not followed. */
        DISALLOW
    }
}
