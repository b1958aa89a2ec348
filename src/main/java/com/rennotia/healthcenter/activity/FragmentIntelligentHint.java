/*
 * Shows one smart-support tip, taken from the fragment arguments, as its message text and a
 * localized time. makeArguments packs the entity as a Serializable, onCreate unpacks it, and
 * findViews fills both text views as soon as they exist. Analytics events are sent when the screen
 * starts and when the user backs out of it.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.ReportDoctorRobertTipsEntity;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class FragmentIntelligentHint extends BaseCompatFragment implements View.OnClickListener {


    private TextView message;
    private TextView date;

    public static final String ENTITY = "entity";
    private ReportDoctorRobertTipsEntity entity;
    /**
     * The entity must be Serializable for the Bundle to carry it.
     */
    public static Bundle makeArguments(ReportDoctorRobertTipsEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable(ENTITY, entity);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intelligencehint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If no entity was passed in, this is null, and initData then clears both text views.
        entity = (ReportDoctorRobertTipsEntity) getArguments().getSerializable(ENTITY);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics event sent when the screen starts. A separate event is sent on back press.
        MobclickAgent.onEvent(activity, "100079");
    }


    @Override
    protected void findViews(View rootview) {
        super.findViews(rootview);
        message = (TextView)rootview.findViewById(R.id.messageView);
        date = (TextView)rootview.findViewById(R.id.dateView);
        // Runs here because the text views only exist once findViews has bound them.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.smartSpport);
    }

    @Override
    public boolean onBackPressed() {
        MobclickAgent.onEvent(activity, "100080");
        return super.onBackPressed();
    }

    private void initData() {
        if(entity == null){
            message.setText(null);
            date.setText(null);
        }else {
            message.setText(entity.getContent());
            date.setText(formatTime(entity.getLastUpdatedStamp()));
        }
    }

    /**
     * Formats a universal timestamp string. For language index 0 it uses the default locale date
     * format; otherwise it builds month plus month label plus day plus day label from resource
     * strings.
     */
    private String formatTime(String time){
        Calendar mCalendar = Calendar.getInstance();
        Date date = DateTime.fromUniversalString(time);
        mCalendar.setTime(date);
        String month = Integer.toString(mCalendar.get(Calendar.MONTH) +1);
        String day = Integer.toString(mCalendar.get(Calendar.DAY_OF_MONTH));
        String hours = Integer.toString(mCalendar.get(Calendar.HOUR_OF_DAY));
        String minutes = Integer.toString(mCalendar.get(Calendar.MINUTE));
        String strTime = null;
        if(Utils.getLocalLanguageIndex() == 0){
            DateFormat dd =  DateFormat.getDateInstance();
            strTime = dd.format(date);
        }else{
            strTime = String.format("%s"+ getResources().getString(R.string.month) +"%s"+ getResources().getString(R.string.day), month, day);
        }
        // Only minutes are zero-padded: 9:05 appears as " 9:05", not "09:05".
        return strTime + String.format(" %s:%s", hours, (minutes.length() < 2) ? "0" + minutes : minutes);
    }


    @Override
    public void onClick(View v) {

    }
}
