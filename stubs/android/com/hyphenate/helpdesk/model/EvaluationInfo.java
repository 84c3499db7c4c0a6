// Stand-in for the Easemob kefu SDK (not served here): a satisfaction-evaluation request an agent sends.
// No agent answers here: only a message given to ChatManager.receiveMessage (test hook) carries one.
package com.hyphenate.helpdesk.model;

public class EvaluationInfo implements Content {
    public static class Degree {
    }
}
