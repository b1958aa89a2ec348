/*
 * Single-line text entry screen. makeArguments sets the title, hint and initial text, and onCreate
 * reads them back with defaults. When the user taps the done menu item, the trimmed text goes into
 * the host activity's intent under INPUT. The activity then returns RESULT_OK and finishes.
 */
package com.rennotia.healthcenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rennotia.healthcenter.R;

/**
 * 单行文字输入界面
 *
 */
public class FragmentStringInput extends BaseCompatFragment{

    public static final int STRING_INPUT = 1;

    public static final String INPUT = "input";
    public static final String TITLE_RES = "title_res";
    public static final String HINT_RES = "hint_res";
    public static final String DEFAULT_VALUE = "default_value";

    private int titleRes;
    private int hintRes;
    private String defaultValue;

    protected TextInputLayout til_input;
    protected EditText et_input;

    /**
     * The string resources for title and hint are stored as ints. defaultValue may be null.
     */
    public static Bundle makeArguments(int titleRes, int hintRes, String defaultValue){
        Bundle ret = new Bundle();
        ret.putInt(TITLE_RES, titleRes);
        ret.putInt(HINT_RES, hintRes);
        ret.putString(DEFAULT_VALUE, defaultValue);
        return ret;
    }

    public static FragmentStringInput makeFragment(int titleRes, int hintRes, String defaultValue){
        FragmentStringInput ret = new FragmentStringInput();
            Bundle arguments = makeArguments(titleRes, hintRes, defaultValue);
        ret.setArguments(arguments);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments must not be null here. When a key is missing, app_name is used for the
        // title and hint_space for the hint.
        titleRes = arguments.getInt(TITLE_RES, R.string.app_name);
        hintRes = arguments.getInt(HINT_RES, R.string.hint_space);
        defaultValue = arguments.getString(DEFAULT_VALUE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Options menu callbacks reach this fragment only after setHasOptionsMenu(true).
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(titleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_string_input;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        til_input = (TextInputLayout) view.findViewById(R.id.til_input);
        et_input = (EditText) view.findViewById(R.id.et_input);
        et_input.setHint(hintRes);
        // The hint is copied to the TextInputLayout so the floating label shows the same text.
        til_input.setHint(et_input.getHint());
        // A null default leaves the field empty.
        et_input.setText(defaultValue);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(menu != null){
            // Clearing first removes items added by the activity or other fragments, so only the
            // help_input items appear.
            menu.clear();
        }
        inflater.inflate(R.menu.help_input, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch(item.getItemId()){
            case R.id.done:
                // The intent that launched the activity is reused as the result, so its extras go
                // back to the caller along with INPUT.
                Intent result = activity.getIntent();
                result.putExtra(INPUT, et_input.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
