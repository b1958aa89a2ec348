// Stand-in for the Hyphenate chat SDK's EMMessageBody (not served by any registry): the content
// of a message; each kind of content is a subclass.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
