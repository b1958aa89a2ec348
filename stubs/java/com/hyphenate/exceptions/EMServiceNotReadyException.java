// Stand-in for the Hyphenate chat SDK's EMServiceNotReadyException (not served by any registry):
// a call was asked for while no user is signed in to the chat.
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {

    public EMServiceNotReadyException(String message) {
        super(message);
    }
}
