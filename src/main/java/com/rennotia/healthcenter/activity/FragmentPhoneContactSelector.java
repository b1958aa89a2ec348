/*
 * Lets the user pick a phone number from the device contacts and returns it to the hosting
 * activity as a result. Each onResume asks PermissionCheck for READ_CONTACTS, and when it is
 * granted getContactList reads the contacts on a background thread and posts them to the main
 * thread, where they fill mListData and mFilterData. Typing in the search box rebuilds mFilterData
 * from mListData, and ContactAdapter renders only mFilterData, so list positions index the
 * filtered list. Tapping a contact finishes with its single number or opens a dialog to choose
 * among several; subclasses override onPhoneSelected to change what a choice does.
 */
package com.rennotia.healthcenter.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.permission.PermissionCheck;
import com.rennotia.healthcenter.permission.PermissionCheckInterface;
import com.rennotia.healthcenter.permission.RequestPermissionDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentPhoneContactSelector extends BaseCompatFragment implements PermissionCheckInterface {
    /**
     * Passed with the permission name to PermissionCheck, which hands a request code back to
     * onHasPermission or onHasNotPermission.
     */
    public static final int READ_CONTACTS_PERMISSION_REQUEST_CODE = 10;
    /**
     * Kept so onHasNotPermission does not build a second explanation dialog while one is still
     * showing.
     */
    private Dialog permissionRequestDialog;

    /**
     * Number last chosen in the multi-number dialog, with its spaces removed.
     */
    private String selectPhoneNum = "";
    // 输入过滤控件
    private EditText etSearch = null;
    // 本地搜索
    private ListView lvSearchResult = null;
    // 联系人数据适配器
    private ContactAdapter mAdapter = null;
    // 过滤后的联系人数据
    private ArrayList<ContactItem> mFilterData = new ArrayList<>();
    // 本地所有的联系人数据
    private ArrayList<ContactItem> mListData = new ArrayList<>();
    /**
     * Shown when the contacts query returns no rows, hidden once contacts have loaded.
     */
    private TextView tv_toast;
    /**
     * Written by the loader thread for each contact it builds, so after a load it holds the last
     * contact read.
     */
    private ContactItem item;
    /**
     * Set when the tapped contact has more than one number; the dialog uses the tapped row only
     * when this is true, otherwise it takes the first number.
     */
    private boolean ishow = false;
    /**
     * Written on the loader thread: true when the contacts query returned at least one row, false
     * when it returned none; the posted UI step reads it to choose between the list and tv_toast.
     */
    private boolean nopermission = false;

    public static Bundle makeArguments() {
        Bundle b = new Bundle();
        return b;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_contact_selector;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.contact_title);

        PermissionCheck.checkSinglePermission(Manifest.permission.READ_CONTACTS, READ_CONTACTS_PERMISSION_REQUEST_CODE,this);
    }

    /**
     * A negative position reports RESULT_CANCELED; otherwise result code 100 is set on the
     * activity's own launching intent, with extras "displayName" and "phoneNum".
     */
    protected void setResult(int position, String displayName, String phoneNumber) {
        if (position < 0) {
            activity.setResult(Activity.RESULT_CANCELED, null);
        } else {
            Bundle b = new Bundle();
            b.putString("displayName", displayName);
            b.putString("phoneNum", phoneNumber);
            activity.setResult(100, activity.getIntent().putExtras(b));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reports a cancelled result before the normal back handling runs.
        setResult(-1, null, null);
        return super.onBackPressed();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        etSearch = (EditText) rootView.findViewById(R.id.et_search_input);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入的内容过滤联系人列表
                if (etSearch.hasFocus()) {
                    if (mFilterData != null) {
                        mFilterData.clear();
                    }
                    // The name test checks the key all lowercased or all uppercased as a
                    // substring, so "ann" matches "ann lee" and "ANNE" but not "Ann"; the number
                    // test needs exact equality with one whole number, so "138" does not match
                    // "13800000000". An empty key matches every name, which restores the full
                    // list.
                    String key = s.toString();
                    for (ContactItem item : mListData) {
                        if (item.displayName.contains(key.toLowerCase(Locale.getDefault()))
                                || item.displayName.contains(key.toUpperCase(Locale.getDefault()))
                                || item.phoneNum.contains(key)) {
                            mFilterData.add(item);
                        }
                    }
                    // ContactAdapter reads mFilterData directly, so this call is what shows the
                    // new matches.
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

        // Created before setAdapter below so the list and the filter share this one adapter.
        mAdapter = new ContactAdapter();

        tv_toast = (TextView) rootView.findViewById(R.id.tv_toast);
        lvSearchResult = (ListView) rootView.findViewById(R.id.lvSearchResult);
        lvSearchResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Passes the touch to the NetworkBench agent; returning false leaves scrolling and
                // item clicks to the list.
                NBSEventTrace.onTouchEvent(view, motionEvent);
                // Any touch on the list hides the keyboard so it does not cover the results.
                hideSoftInput();
                return false;
            }
        });
        lvSearchResult.setAdapter(mAdapter);
        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFilterData == null) {
                    onPhoneSelected(position, item.displayName, null);
                } else {
                    if (mFilterData.size() <= position) {
                        onPhoneSelected(position, item.displayName, null);
                    } else {
                        // The position is looked up in mFilterData, the same list ContactAdapter
                        // draws.
                        final ContactItem item = mFilterData.get(position);
                        if (item == null) {
                            onPhoneSelected(position, item.displayName, null);
                        } else {
                            final List<String> phoneNumbers = item.phoneNum;
                            int phoneCounter = 0;
                            if (phoneNumbers != null) {
                                phoneCounter = phoneNumbers.size();
                            }
                            // More than one number opens the chooser, exactly one finishes at once
                            // with that number as stored, and none finishes with a null number.
                            if (phoneCounter > 1) {
                                ishow = true;
                                showDialogSelectPN(position);
                            } else if (phoneCounter == 1) {
                                ishow = false;
                                onPhoneSelected(position, item.displayName, phoneNumbers.get(0));
                            } else {
                                onPhoneSelected(position, item.displayName, null);
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * Stores the result, hides the keyboard and finishes the activity; subclasses replace this to
     * keep the screen open.
     */
    protected void onPhoneSelected(int position, String displayName, String phoneNumber) {
        setResult(position, displayName, phoneNumber);
        hideSoftInput();
        activity.finish();
    }

    public void showDialogSelectPN(final int position) {
        // Reads the contact from mFilterData at the same position the click used.
        ContactItem item=mFilterData.get(position);
        final List<String> phoneNumbers = item.phoneNum;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.check_number);
        builder.setAdapter(new PhoneListAdapter(activity, phoneNumbers), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int i = 0;
                // which is the tapped dialog row; with ishow false the first number is used
                // instead.
                if (ishow)
                    i = which;
                //去掉手机号中间的空格
                selectPhoneNum = phoneNumbers.get(i).replaceAll(" ", "");
                onPhoneSelected(position, item.displayName, selectPhoneNum);
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result code of 2 from any activity started here also closes this screen.
        if (resultCode == 2) {
            hideSoftInput();
            activity.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取联系人列表
     */
    private void getContactList() {
        // The content-provider queries run off the main thread; results reach the views only
        // through rootView.post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 读取系统联系人数据库
                final Cursor cur = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                        ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
                final ArrayList<ContactItem> items = new ArrayList<>();
                // moveToFirst returns false when there are no rows, which leaves nopermission
                // false and later shows tv_toast.
                if (cur.moveToFirst()) {

                    nopermission  = true;
                    int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
                    int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                    do {
                        item = new ContactItem();
                        item.phoneNum = new ArrayList<>();
                        String contactId = cur.getString(idColumn);
                        item.displayName = cur.getString(displayNameColumn);

                        // HAS_PHONE_NUMBER gates a second query per contact, so contacts without
                        // numbers cost no extra query.
                        int phoneCount = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        if (phoneCount > 0) {
                            // 查询联系人的电话号码(可能有多个号码)
                            Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                            // Each Phone row for this contact ID adds its NUMBER as stored, spaces
                            // included, so a contact with two numbers gets two entries.
                            while (phones.moveToNext()) {
                                String phone_number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                item.phoneNum.add(phone_number);
                            }
                            if (phones != null) {
                                phones.close();
                            }
                        }
                        // phoneNum is always set above, so only contacts with a null display name
                        // are dropped; contacts with no numbers stay, with an empty list.
                        if (item.displayName != null && item.phoneNum != null) {
                            items.add(item);
                        }
                    } while (cur.moveToNext());

                }else {
                    nopermission = false;

                }
                if (cur != null) {
                    cur.close();
                }
                // Hands the loaded list to the main thread, where the adapter's lists are read and
                // changed.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (nopermission ){
                            tv_toast.setVisibility(View.GONE);
                            // The loaded contacts replace mListData on the main thread, and the
                            // full list is shown before any search text is typed.
                            mListData.clear();
                            mListData.addAll(items);
                            // The filter is reset to every contact, so search text typed before
                            // the load finished is applied only on the next edit.
                            mFilterData.clear();
                            mFilterData.addAll(mListData);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            tv_toast.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Rows for the number chooser dialog, one per number string in the list it was given.
     */
    class PhoneListAdapter extends BaseAdapter {
        List<String> list;

        Context context;

        private PhoneListAdapter(Context c, List<String> plist) {
            list = plist;
            context = c;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only a fresh row is inflated; a recycled row keeps its layout and just gets new
                // text.
                convertView = View.inflate(context, R.layout.item_text, null);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvName.setText(list.get(position));
            return convertView;
        }
    }

    /**
     * Caches the name view found once per inflated contact row, stored as the row's tag.
     */
    public class ViewHolder {

        public TextView tvName;

    }

    /**
     * Backed by the fragment's mFilterData rather than its own copy, so each change to that list
     * needs notifyDataSetChanged.
     */
    public class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFilterData.size();
        }

        @Override
        public Object getItem(int position) {
            return mFilterData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and tagged with a holder; recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.contact_list_item, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(mFilterData.get(position).displayName);
            return convertView;
        }

    }

    public class ContactItem {
        public String displayName;
        /**
         * Numbers exactly as stored in the contacts, possibly with spaces; empty when the contact
         * has none.
         */
        public List<String> phoneNum;
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public void onHasPermission(int request) {
            getContactList();

    }

    @Override
    public void onHasNotPermission(int request) {
            // A new dialog is built only when none exists or the last one is not showing; its
            // button finishes the activity.
            if (permissionRequestDialog == null || !permissionRequestDialog.isShowing()) {
                permissionRequestDialog = RequestPermissionDialog.makeDialog(activity,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        }, R.string.can_not_access_contacts, R.string.request_permission_contacts);
            }

    }
}
