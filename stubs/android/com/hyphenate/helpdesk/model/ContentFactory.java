// Stand-in for the Easemob kefu SDK (not served here): makes the contents a message can carry.
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    public static VisitorTrack createVisitorTrack(String msgtype) {
        return new VisitorTrack();
    }

    public static VisitorInfo createVisitorInfo(String msgtype) {
        return new VisitorInfo();
    }
}
