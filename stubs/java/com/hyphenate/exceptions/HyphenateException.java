// Stand-in for the Hyphenate chat SDK's HyphenateException (not served by any registry).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
