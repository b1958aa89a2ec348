/*
 * Listener with two callbacks: start an animation, and deliver a result of any type.
 */
package com.rennotia.healthcenter.fragment;

public interface OnFragmentListener {
    public void triggerAnimation();
    public void onResult(Object result);
}
