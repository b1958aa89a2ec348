/*
 * Bottom popup for choosing a country and its dialing code, with a search box over a list.
 * initDate takes the country entities, orders them and writes the first entry into the caller's
 * TextViews. It keeps two lists: mSourceList holds the full ordered set and mList holds the rows
 * the adapter shows. Typing in the search box rebuilds mList from mSourceList, and tapping a row
 * writes that country into the same TextViews and dismisses the popup. initDate has to run before
 * the search box is used, because the filter reads mSourceList and mAdapter, which initDate
 * creates.
 */
package com.rennotia.healthcenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.CountryListDao;
import com.rennotia.healthcenter.db.entity.CountryListEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collections;

public class AreaPopWindow extends PopupWindow implements View.OnKeyListener {

    private View mView;
    private TextView mLefMenu;
    private ImageView mCancelImg;
    private ListView mListView;
    private EditText mEditText;
    private Context mContext;

    @SuppressLint("InflateParams")
    public AreaPopWindow(Context context, View view, int height) {
        // Focusable so the search field can take keyboard input. The view passed here is replaced
        // straight away by the inflated layout.
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        mContext  = context;
        mView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout, null);
        setContentView(mView);
        initViews();
    }

    private void initViews() {
        mLefMenu = (TextView) mView.findViewById(R.id.popLeftMenu);
        mEditText = (EditText) mView.findViewById(R.id.popEtSearch);
        mCancelImg = (ImageView) mView.findViewById(R.id.popSearchCancel);
        mListView = (ListView) mView.findViewById(R.id.popSearch);

        // Dismisses when the touch on the close menu is released; pressing alone does nothing.
        mLefMenu.setOnTouchListener(new MyTouchListener(null, new int[]{R.drawable.ic_close,R.drawable.ic_close_grayed }) {
            @Override
            public void touchUp() {
                AreaPopWindow.this.dismiss();
            }
            @Override
            public void touchDown() {}
        });

        // Both the root view and the search field forward keys to onKey, so the back key closes
        // the popup whichever of them has focus.
        mView.setOnKeyListener(this);
        mEditText.setOnKeyListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // mList is rebuilt from scratch on every change, so the rows always match the
                // current text against the full set.
                mList.clear();

                if (str.length() > 0) {
                    for (int i = 0; i < mSourceList.size(); i++) {
                        CountryListEntity obj = mSourceList.get(i);
                        if(obj==null){
                            continue;
                        }
                        String cName = obj.getCountryName(); 
                        String cCode = obj.getCountryTelCode();
                        // Entries missing a name or code are left out of search results, though
                        // they still appear when the box is empty.
                        if(cName==null||cCode==null){
                            continue;
                        }

                        // The name match ignores case and the code match is a plain substring.
                        // Typing "chi" matches a country named China, and typing "86" matches any
                        // code containing 86.
                        if (cName.toUpperCase().contains(str.toUpperCase())||cCode.contains(str)){
                            mList.add(obj);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // The clear icon is visible only while there is search text.
                    mCancelImg.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < mSourceList.size(); i++) {
                        CountryListEntity obj = mSourceList.get(i);
                        mList.add(obj);
                    }
                    mAdapter.notifyDataSetChanged();
                    mCancelImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        mCancelImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Clearing the text triggers afterTextChanged, which restores the full list and
                // hides this icon.
                mEditText.setText("");
            }
        });

    }

    /**
     * Rows currently shown by the adapter; while searching, a filtered subset of mSourceList.
     */
    private ArrayList<CountryListEntity> mList;
    /**
     * Full ordered list from the last initDate call, which every search filters.
     */
    private ArrayList<CountryListEntity> mSourceList;

    /**
     * The list must hold at least two entries, since both branches touch indexes 0 and 1, and
     * every entry must be a CountryListEntity. The list is reordered in place, so the caller sees
     * the new order. With one TextView, name and code go together, e.g. "France (+33)"; with two,
     * the name goes in the first and "+33" in the second. The first view's tag holds the chosen
     * entity for the caller to read. A null list leaves everything unchanged.
     */
    public void initDate(ArrayList<BaseEntityObject> list, final TextView... view) {
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            } else if (!mList.isEmpty()) {
                mList.clear();
            }

            if ("en-us".equals(Utils.getLocalLanguage())) {
                // English locale: swap the first two entries
                Collections.swap(list, 0, 1);
            }else {
                // keep the first two entries on top, sort the rest
                BaseEntityObject firstObj = list.get(0);
                BaseEntityObject secondObj = list.get(1);
                // Removing index 0 twice takes off the original first and second entries, because
                // the second shifts down after the first removal.
                list.remove(0);
                list.remove(0);
                Collections.sort(list, new CountryListDao.Comparents());
                list.add(0,firstObj);
                list.add(1,secondObj);
            }

            for (BaseEntityObject object : list) {
                mList.add((CountryListEntity) object);
            }

            if (mList != null && !mList.isEmpty()) {
                // The first entry becomes the default selection before the user opens the list.
                final CountryListEntity obj = mList.get(0);
                if (view.length == 1) {
                    view[0].setText(obj.getCountryName() + " (+" + obj.getCountryTelCode() + ")");
                    view[0].setTag(obj);
                } else {
                    view[0].setText(obj.getCountryName());
                    view[0].setTag(obj);
                    view[1].setText("+" + obj.getCountryTelCode());
                }

                // mSourceList and the adapter are created on the first call only. Later calls
                // refresh mList and mSourceList, and notify the adapter.
                if (mSourceList == null) {
                    mSourceList = new ArrayList<CountryListEntity>();
                    mAdapter = new ListAdapter();
                    mListView.setAdapter(mAdapter);
                }
                mSourceList.clear();
                mSourceList.addAll(mList);
                mAdapter.notifyDataSetChanged();
                // Set again on every call. It reads mList, so the position maps to the filtered
                // row the user tapped.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        CountryListEntity obj = mList.get(position);
                        if (view.length == 1) {
                            view[0].setText(obj.getCountryName() + " (+" + obj.getCountryTelCode() + ")");
                            view[0].setTag(obj);
                        } else {
                            view[0].setText(obj.getCountryName());
                            view[0].setTag(obj);
                            view[1].setText("+" + obj.getCountryTelCode());
                        }

                        dismiss();
                    }
                });
            }
        }
    }

    private ListAdapter mAdapter;

    /**
     * Reads mList directly, so after mList changes, notifyDataSetChanged is enough to refresh the
     * rows.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled: a new row is inflated only when no convertView is given, and its
            // TextViews are cached in the row's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_list_item, parent, false);
                vh = new ViewHolder();
                vh.countryName = (TextView)convertView.findViewById(R.id.countryName);
                vh.countryTel = (TextView) convertView.findViewById(R.id.countryTelNum);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.countryName.setText(mList.get(position).getCountryName());
            vh.countryTel.setText("+".concat(mList.get(position).getCountryTelCode()));
            return convertView;
        }

        class ViewHolder {
            TextView countryName;
            TextView countryTel;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Dismisses on back but returns false, so the event still goes on to other handlers.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    public void show(View view) {
        // Does nothing while the popup is already shown.
        if (!isShowing()) {
            setAnimationStyle(R.style.popupWindowAnimation);
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }
}
