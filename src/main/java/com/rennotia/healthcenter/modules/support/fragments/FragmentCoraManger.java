/*
 * Callbacks that a Cora tips view provides so its presenter can deliver tips and refresh the list.
 */
package com.rennotia.healthcenter.modules.support.fragments;

import com.rennotia.healthcenter.modle.Cora;

import java.util.ArrayList;

public interface FragmentCoraManger {

    void setCorasData(ArrayList<Cora> corasData);

    void setAdapter();

    void notifyAdapter();
}
