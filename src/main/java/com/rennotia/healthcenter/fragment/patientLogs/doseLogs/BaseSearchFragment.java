/*
 * Base class for fragments hosted in DetailSearchActivity that share its title search field.
 * onCreate takes the host's EditText, and the helpers set its hint, set its text with the cursor
 * placed at the end, or read its text. With any other host et_search stays null: the setters do
 * nothing and getTitleKeyword returns null. Subclasses must supply the text-changed and
 * keyboard-search callbacks.
 */
package com.rennotia.healthcenter.fragment.patientLogs.doseLogs;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import com.rennotia.healthcenter.activity.DetailSearchActivity;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;

/**
 * 描述：所有需要的标题搜索栏的Fragment的基类
 */
public abstract class BaseSearchFragment extends BaseCompatFragment {

    protected DetailSearchActivity detailSearchActivity;
    private EditText et_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes the host again from getActivity because the cast below depends on it.
        activity = getActivity();

        if (activity instanceof DetailSearchActivity) {
            detailSearchActivity = (DetailSearchActivity) activity;
        }

        if (detailSearchActivity != null) {
            et_search = detailSearchActivity.getEtSearch();
        }

    }

    protected void setTitleHintString(CharSequence hintString) {
        if (et_search != null) {
            et_search.setHint(hintString);
        }
    }

    protected void setTitleHintString(int hintStringResId) {
        if (et_search != null) {
            et_search.setHint(context.getString(hintStringResId));
        }
    }

    protected void setTitleKeyword(CharSequence keyword) {
        if (et_search != null) {
            et_search.setText(keyword);

            if (keyword != null) {
                // Places the cursor after the last character, so "abc" puts the selection at 3.
                et_search.setSelection(keyword.length());
            }

        }
    }

    protected void setTitleKeyword(int keywordStringResId) {
        if (et_search != null) {
            // Resolves the resource first so the same text-then-cursor steps as the CharSequence
            // overload apply.
            String keyword = context.getString(keywordStringResId);

            et_search.setText(keyword);

            if (keyword != null) {
                et_search.setSelection(keyword.length());
            }

        }
    }

    protected CharSequence getTitleKeyword() {

        // Returns the field's live Editable, not a copy, or null when there is no search field.
        return et_search != null ? et_search.getText() : null;
    }

    public abstract void afterTitleTextChanged(Editable e);

    /**
     * 软键盘搜索按下的回调
     */
    public abstract void onKeyboardSearch();

}
