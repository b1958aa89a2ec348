// Stand-in for the Hyphenate chat SDK's EMCmdMessageBody (not served by any registry): a command
// message, which carries an action and is not kept in a conversation.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
