/*
 * Abstract fragment base that fulfils the error part of Selector through the inherited toast
 * helper, leaving both dialog methods to concrete subclasses.
 */
package com.rennotia.healthcenter.modules.selectors.selector.fragments;

import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.selectors.selector.Selector;

public abstract class FragmentChoose extends BaseCompatFragment implements Selector {

    @Override
    public void showError(String error) {
        showToast(error);
    }
}
