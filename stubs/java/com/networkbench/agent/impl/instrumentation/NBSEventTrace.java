// Stand-in for the Tingyun agent's NBSEventTrace (not served by any registry): the agent
// records taps and touches; nothing is recorded here.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {

    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
