// Stand-in for recyclerview-animators' FadeInAnimator 2.x (not served for the support library):
// items fade in when added and out when removed, which the support library's DefaultItemAnimator
// already does.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInAnimator extends DefaultItemAnimator {
}
