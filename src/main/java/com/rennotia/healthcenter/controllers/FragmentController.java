package com.rennotia.healthcenter.controllers;

import android.support.v4.app.Fragment;

public class FragmentController {

    /**
     * A new instance of the fragment class named (fully qualified), as DetailActivity and its
     * subclasses are started with. An unknown name is a programming error and throws.
     */
    public static Fragment getFragment(String fragmentClassName) {
        try {
            return (Fragment) Class.forName(fragmentClassName).newInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No fragment class " + fragmentClassName, e);
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Cannot create " + fragmentClassName, e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create " + fragmentClassName, e);
        }
    }
}
