// Stand-in for the Easemob SDK (not served here): the push channel an error is about.
package com.hyphenate.push;

public enum EMPushType {
    NORMAL, HMSPUSH, MIPUSH, OPPOPUSH, VIVOPUSH, MEIZUPUSH
}
