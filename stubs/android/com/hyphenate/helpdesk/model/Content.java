// Stand-in for the Easemob kefu SDK (not served here): an extra part a message carries (visitor track,
// visitor info, evaluation request).
package com.hyphenate.helpdesk.model;

public interface Content {
}
