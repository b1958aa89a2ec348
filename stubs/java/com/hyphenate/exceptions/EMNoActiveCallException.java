// Stand-in for the Hyphenate chat SDK's EMNoActiveCallException (not served by any registry):
// a call was ended, answered or rejected while there was none.
package com.hyphenate.exceptions;

public class EMNoActiveCallException extends HyphenateException {

    public EMNoActiveCallException(String message) {
        super(message);
    }
}
