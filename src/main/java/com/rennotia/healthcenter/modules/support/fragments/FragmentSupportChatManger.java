/*
 * Empty class that declares no fields or methods.
 */
package com.rennotia.healthcenter.modules.support.fragments;

public class FragmentSupportChatManger {
}
