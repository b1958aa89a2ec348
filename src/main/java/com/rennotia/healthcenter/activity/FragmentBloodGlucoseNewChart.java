/*
 * Shows a per-day table of blood glucose readings, one row per day and one column per measuring
 * time, with values coloured against stored target ranges. findViews locates the views, then
 * initResources sizes the columns, builds the header and loads the ranges, and initTableInfo
 * starts a database query. onDbResult hands the returned rows to a ProcessThread. That thread
 * groups the rows by day, fills gaps, sorts newest first and pads up to today into bodyList. It
 * then signals myHandler, which installs a MyAdapter that reads bodyList, titleTable, widths and
 * the before/after ranges.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.BloodSugarLogDao;
import com.rennotia.healthcenter.db.entity.BloodSugarLogEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.ReportNormalMeasureStandard;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.ui.table.TableFixHeaders;
import com.rennotia.healthcenter.ui.table.adpter.BaseTableAdapter;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FragmentBloodGlucoseNewChart extends BaseCompatFragment {

	/**
	 * Show the before-meal and after-meal target ranges as "low ~ high unit" text.
	 */
	private TextView beforeMeal, afterMeal;
	/**
	 * Lower and upper bound from the "FBG" standard, in the display unit; body columns 0, 1, 3, 5
	 * and 7 are coloured against it. They stay 0 if no standard is stored.
	 */
	private float[] before = new float[2];
	/**
	 * Lower and upper bound from the "2hPG" standard, in the display unit; body columns 2, 4 and 6
	 * are coloured against it.
	 */
	private float[] after = new float[2];
	private LinearLayout tableHead;
	private TableFixHeaders table;
	/**
	 * Day key in yyyy-MM-dd form mapped to eight reading slots, where slot state-1 holds the
	 * reading kept for time state 1 to 8.
	 */
	private HashMap<String, BloodSugarLogEntity[]> time1Map;
	private MenuItem menu_chart = null;
	/**
	 * Receives the empty message sent by ProcessThread once bodyList is complete, and only then
	 * gives the table an adapter.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			table.setAdapter(new MyAdapter());
		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_blood_glucose_new_chart;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		actionBar.setTitle(R.string.logger_bg);
	}
	/**
	 * Clears the menu first so only this fragment's items show, then inflates the chart menu and
	 * makes its chart item visible.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_chart, menu);
		menu_chart = menu != null ? menu.findItem(R.id.menu_chart) : null;
		if (menu_chart != null) {
			menu_chart.setVisible(true); // 设置图表菜单可见
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		switch (item.getItemId()) {
		// Logs an analytics event and opens the chart fragment inside DetailNoCollapsingActivity.
		case R.id.menu_chart:
			MobclickAgent.onEvent(activity, "bg_trends_chart_label_detail");
			startActivity(DetailNoCollapsingActivity.makeIntent(activity, FragmentBloodGlucoseChart.class.getName(),
					FragmentBloodGlucoseChart.makeArguments()));
			ret = true;
			break;

		default:
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}
	/**
	 * The views must be found before initResources, because it writes into tableHead and the two
	 * range labels; initTableInfo then starts loading data.
	 */
	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		beforeMeal = (TextView) rootView.findViewById(R.id.textView1);
		afterMeal = (TextView) rootView.findViewById(R.id.textView2);
		tableHead = (LinearLayout) rootView.findViewById(R.id.table_headLayout);
		table = (TableFixHeaders) rootView.findViewById(R.id.table);
		initResources();
		initTableInfo();
	}
	/**
	 * widths[0] is a fixed 42 dp date column, and the other eight columns split the rest of the
	 * screen width by integer division. With width 1080 and density 3: widths[0]=126,
	 * column_w=954/8=119, total 1078.
	 */
	private void initResources() {
		widths[0] = (int) (42 * Common.density);
		int column_w = (Common.width - widths[0]) / 8;
		for (int i = 0; i < 9; i++) {
			if (i > 0) {
				widths[i] = column_w;
			}
		}

		// The left padding absorbs the remainder lost to integer division, 2 px in the example
		// above, so the header lines up with the table.
		tableHead.setPadding(Common.width - sumWidth(widths), 0, 0, 0);
		TypedArray ta = getResources().obtainTypedArray(R.array.blood_table_head);
		for (int i = 0; i < ta.length(); i++) {
			int w = widths[i];
			String s = getString(ta.getResourceId(i, 0));
			// Header items 2 to 4 get double width so each spans a before/after pair of body
			// columns.
			if (i > 1 && i < 5) {
				w *= 2;
			}
			tableHead.addView(makeHeadItem(i, w, s));
		}
		ta.recycle();

		// The default unit label keeps the stored standard values as they are. Only when the saved
		// units belong to the current user and are set to 1 is the other label used, with values
		// passed through unitConvert.
		String unit = getString(R.string.mgdl1);
		Units units = SharedPreferencesUtil.getUnits(activity);
		if (units != null && units.getKey().equals(HCApplication.getInstance().getUserKey())
				&& units.getUnit() == 1) {
			unit = getString(R.string.mgdl2);
		}
		ArrayList<ReportNormalMeasureStandard> list = SharedPreferencesUtil
				.getMeasureStand(activity);
		if (list != null && !list.isEmpty()) {
			for (ReportNormalMeasureStandard obj : list) {
				if (obj.getLogType() == LogTypes.BG.value()) {
					float v1 = obj.getGreaterEqual();
					float v2 = obj.getLessEqual();
					if ("2hPG".equals(obj.getProjectItem())) {
						if (unit.equals(getString(R.string.mgdl1))) {
							after[0] = v1;
							after[1] = v2;
						} else {
							after[0] = unitConvert(v1);
							after[1] = unitConvert(v2);
						}
						afterMeal.setText(after[0] + " ~ " + after[1] + " " + unit);
					} else if ("FBG".equals(obj.getProjectItem())) {
						if (unit.equals(getString(R.string.mgdl1))) {
							before[0] = v1;
							before[1] = v2;
						} else {
							before[0] = unitConvert(v1);
							before[1] = unitConvert(v2);
						}
						beforeMeal.setText(before[0] + " ~ " + before[1] + " " + unit);
					}
				}
			}
		}
		// Both header text rows are blank, so the table's header cells show empty text.
		for (int j = 0; j < 2; j++) {
			for (int i = 0; i < 9; i++) {
				titleTable[j][i] = "";
			}
		}
	}
	private float unitConvert(float v1) {
		// Multiplies by 18 and rounds to one decimal: 3.9 gives 70.2, 6.1 gives 109.8.
		float value2 = v1 * 18;
		return Math.round(value2 * 10) / 10f;
	}
	/**
	 * Column widths in pixels: index 0 is the row-header (date) column and 1 to 8 are the body
	 * columns. The adapter reads column c at index c+1.
	 */
	private int[] widths = new int[9];

	/**
	 * Builds one header cell of width w. Index 0 is fully blank, 1 and 5 show only the label, and
	 * 2 to 4 add the two sub-labels t_10 and t_11. Index 4 also keeps line2 visible, which the
	 * 2-to-4 case otherwise hides.
	 */
	private View makeHeadItem(int index, int w, String s) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.item_table_new_head, null);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp != null) {
			lp.width = w;
		} else {
			view.setLayoutParams(new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		View line1 = view.findViewById(R.id.line1);
		View line2 = view.findViewById(R.id.line2);
		ImageView left = (ImageView) view.findViewById(R.id.imageView1);
		ImageView right = (ImageView) view.findViewById(R.id.imageView2);
		TextView tv1 = (TextView) view.findViewById(R.id.textView1);
		tv1.setTextColor(res.getColor(R.color.black));
		TextView tv2 = (TextView) view.findViewById(R.id.textView2);
		TextView tv3 = (TextView) view.findViewById(R.id.textView3);
		switch (index) {
		case 0:
			line1.setVisibility(View.INVISIBLE);
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.INVISIBLE);
			tv2.setVisibility(View.INVISIBLE);
			tv3.setVisibility(View.INVISIBLE);
			break;
		case 1:
		case 5:
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.INVISIBLE);
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
			tv1.setText(s);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			break;
		case 2:
		case 3:
		case 4:
			line2.setVisibility(View.INVISIBLE);
			tv1.setText(s);
			tv2.setText(getString(R.string.t_10));
			tv3.setText(getString(R.string.t_11));
			tv2.setTextColor(res.getColor(R.color.toolbar_bg));
			tv3.setTextColor(res.getColor(R.color.toolbar_bg));
			break;
		}
		if (index == 4) {
			line2.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Two rows of header text read by the adapter: row 0 for text1 and row 1 for text2 of each
	 * header cell.
	 */
	private String[][] titleTable = new String[2][9];
	/**
	 * One String[9] per day: element 0 is the yyyy-MM-dd key and elements 1 to 8 the reading for
	 * each time state, or "" when none. It is ordered newest first.
	 */
	private ArrayList<String[]> bodyList = new ArrayList<String[]>();

	/**
	 * The table calls this with row -1 for the header row and column -1 for the date column. Body
	 * columns 0 to 7 map to element column+1 of a bodyList row.
	 */
	public class MyAdapter extends BaseTableAdapter {

		private Context mContext;
		private final int height; // 单元格高度

		public MyAdapter() {
			this.mContext = activity;
			this.height = mContext.getResources().getDimensionPixelSize(R.dimen.table_height);
		}

		@Override
		public int getRowCount() {
			return bodyList != null ? bodyList.size() : 0;
		}

		@Override
		public int getColumnCount() {
			// 9 - 1 = 8 body columns; the date column is addressed as -1 and not counted.
			return titleTable[0].length - 1;
		}

		@Override
		public int getWidth(int column) {
			return Math.round(widths[column + 1]);
		}

		@Override
		public int getHeight(int row) {
			return height;
		}

		/**
		 * For a body row in column -1, the yyyy-MM-dd key is split on "-" and shown as month/day.
		 */
		public String getCellString(int row, int column) {
			String s;
			if (row == -1) {
				s = titleTable[row + 1][column + 1];
			} else {
				if (column == -1) {
					String[] ts = bodyList.get(row)[column + 1].split("-");
					s = ts[1] + "/" + ts[2];
				} else {
					s = bodyList.get(row)[column + 1] + "";
				}
			}
			return s;
		}

		/**
		 * getItemViewType only returns 0 or 1, so the exception branch is not reached through
		 * getView.
		 */
		public int getLayoutResource(int row, int column) {
			final int layoutResource;
			switch (getItemViewType(row, column)) {
			case 0:
				layoutResource = R.layout.item_table_header;
				break;
			case 1:
				layoutResource = R.layout.item_table_body;
				break;
			default:
				throw new RuntimeException("wtf?");
			}
			return layoutResource;
		}

		@Override
		public int getItemViewType(int row, int column) {
			return row < 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int row, int column, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(getLayoutResource(row, column),
						parent, false);
			}
			final int itemType = getItemViewType(row, column);
			setText(convertView, itemType, row, column);
			return convertView;
		}

		/**
		 * Columns get alternating grey shades by pair. For body cells the background drawable set
		 * below replaces that colour.
		 */
		private void setText(View view, int type, int row, int column) {
			switch (column) {
			case -1:
				view.setBackgroundColor(Color.parseColor("#EEEEEE"));
				break;
			case 0:
				view.setBackgroundColor(Color.parseColor("#E6E6E6"));
				break;
			case 1:
			case 2:
				view.setBackgroundColor(Color.parseColor("#EEEEEE"));
				break;
			case 3:
			case 4:
				view.setBackgroundColor(Color.parseColor("#E6E6E6"));
				break;
			case 5:
			case 6:
				view.setBackgroundColor(Color.parseColor("#EEEEEE"));
				break;
			case 7:
				view.setBackgroundColor(Color.parseColor("#E6E6E6"));
				break;
			}
			if (type == 0) {
				TextView tv = (TextView) view.findViewById(android.R.id.text1);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
				tv.setGravity(Gravity.CENTER);
				// Header columns 1 to 6 fill their cell and alternate left and right alignment, so
				// the two halves of each paired header face each other.
				if (column > 0 && column < 7) {
					lp.width = -1;
					if (column % 2 == 0) {
						tv.setGravity(Gravity.LEFT);
					} else {
						tv.setGravity(Gravity.RIGHT);
					}
				}
				// With row -1 this reads titleTable[0] for text1 and titleTable[1] for text2.
				tv.setText(titleTable[row + 1][column + 1].toString());
				((TextView) view.findViewById(android.R.id.text2)).setText(titleTable[row + 2][column + 1]
						.toString());
			} else {
				TextView tv = (TextView) view.findViewById(android.R.id.text1);
				if (column % 2 == 0) {
					view.setBackgroundResource(R.drawable.bg_table_block1);
				} else {
					view.setBackgroundResource(R.drawable.bg_table_block2);
				}
				String value = getCellString(row, column);
				tv.setText(value);
				// A value above the range's upper bound turns red and one below the lower bound
				// turns purple; otherwise it stays black. Empty cells and the date column are
				// always black.
				if (column > -1 && value != null && !value.isEmpty()) {
					float v = Float.parseFloat(value);
					tv.setTextColor(Color.BLACK);
					switch (column) {
					case 0:
					case 1:
					case 3:
					case 5:
					case 7:
						if (v > before[1]) {
							tv.setTextColor(Color.RED);
						}
						if (v < before[0]) {
							tv.setTextColor(Color.parseColor("#B74CB7"));
						}
						break;
					case 2:
					case 4:
					case 6:
						if (v > after[1]) {
							tv.setTextColor(Color.RED);
						}
						if (v < after[0]) {
							tv.setTextColor(Color.parseColor("#B74CB7"));
						}
						break;
					}
				} else {
					tv.setTextColor(Color.BLACK);
				}

			}
		}

	}

	/**
	 * Query request id 0; the result arrives in onDbResult.
	 */
	private void initTableInfo() {
		BloodSugarLogDao dao = new BloodSugarLogDao();
		dbRequest(0, BloodSugarLogDao.class, DBOpType.QUERY, dao.query());
	}
	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult != null && sqlResult.isResult()) {
			ArrayList<BaseEntityObject> data = sqlResult.getList();
			// The grouping and sorting run off the calling thread. The result reaches the UI only
			// through myHandler.
			new ProcessThread(data).start();
		}
	}

	/***
	 * for 血糖时间标识：0 = 任意时间；1 = 早起；2 = 早餐前；3 = 早餐后；4 = 午餐前；5 = 午餐后；6 = 晚餐前；7 = 晚餐后；
	 */
	class ProcessThread extends Thread {

		/**
		 * Database rows, each cast to BloodSugarLogEntity in run.
		 */
		private ArrayList<BaseEntityObject> data;

		public ProcessThread(ArrayList<BaseEntityObject> data) {
			this.data = data;
		}
		@Override
		public void run() {
			// With no data nothing is posted and the table keeps no adapter.
			if (data != null && !data.isEmpty()) {
				time1Map = new HashMap<String, BloodSugarLogEntity[]>();
				int days = 0;
				String preTime = null;
				for (int i = 0; i < data.size(); i++) {
					BloodSugarLogEntity entity = (BloodSugarLogEntity) data.get(i);
					int state = entity.getBGTimeState();
					String timeKey = getDMYtime(entity.getEndpointLocalCreatedStamp());
					// days is the number of whole days strictly between the previous row's day and
					// this one, counted only when the previous row has a non-zero state. A
					// previous day X and a current day X+3 give days=2.
					if (i > 0) {
						BloodSugarLogEntity preEntity = (BloodSugarLogEntity) data.get(i - 1);
						if (preEntity.getBGTimeState() > 0) {
							preTime = getDMYtime(preEntity.getEndpointLocalCreatedStamp());
							days = daysBetween(preTime, timeKey) - 1;
						}
					}
					// Once the day exists, a reading with state s goes into slot s-1. State 0
					// readings are dropped. If the slot is taken, the newer reading wins, and a
					// tie goes to the current entity.
					if (time1Map.get(timeKey) != null) {
						BloodSugarLogEntity[] child = time1Map.get(timeKey);
						if (state != 0) {
							if (child[state - 1] != null) {
								String time1 = child[state - 1].getEndpointLocalCreatedStamp();
								String time2 = entity.getEndpointLocalCreatedStamp();
								boolean than = compareTime(time1, time2);
								if (!than) {
									child[state - 1] = entity;
								}
							} else {
								child[state - 1] = entity;
							}
						}
					} else {
						// On a new day, empty entries are first added for the skipped days after
						// preTime. The day's array is then created and i-- makes the loop process
						// the same entity again, this time taking the branch above.
						if (days > 0) {
							nextDay(preTime, days, time1Map);
							days = 0;
						}
						BloodSugarLogEntity[] temp1 = new BloodSugarLogEntity[8];
						time1Map.put(timeKey, temp1);
						i--;
					}
				}
				// HashMap order is arbitrary; the sort below fixes the row order.
				Iterator<Map.Entry<String, BloodSugarLogEntity[]>> iterator = time1Map.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, BloodSugarLogEntity[]> entry = iterator.next();
					BloodSugarLogEntity[] entitys = entry.getValue();
					String[] strs = new String[entitys.length + 1];
					strs[0] = entry.getKey();
					for (int i = 0; i < entitys.length; i++) {
						strs[i + 1] = entitys[i] != null ? entitys[i].getBloodSugarValue() : "";
					}
					bodyList.add(strs);
				}
				Collections.sort(bodyList, new SortByTime());
				// After the descending sort, element 0 is the newest day. One empty row is
				// prepended per day from it up to today, each inserted at index 0, so the list
				// stays newest first. Newest day two days before today adds two rows.
				String lastDataTime = bodyList.get(0)[0];
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				int dayAcount = daysBetween(lastDataTime, sdf.format(new Date()));
				Date date;
				try {
					date = sdf.parse(lastDataTime);
					for (int j = 0; j < dayAcount; j++) {
						date.setTime(date.getTime() + 86400000);
						String[] object = new String[] { "", "", "", "", "", "", "", "", "" };
						object[0] = sdf.format(date);
						bodyList.add(0, object);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// bodyList is complete, so the adapter can now be created.
				myHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Adds an empty eight-slot entry for each of the days following preTime, stepping 86400000 ms
	 * per day. If preTime does not parse, nothing is added.
	 */
	private void nextDay(String preTime, int days, HashMap<String, BloodSugarLogEntity[]> map) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = sdf.parse(preTime);
			for (int j = 0; j < days; j++) {
				date.setTime(date.getTime() + 86400000);
				BloodSugarLogEntity[] temp = new BloodSugarLogEntity[8];
				map.put(sdf.format(date), temp);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reduces a universal timestamp string to the day key used in time1Map and bodyList. The rest
	 * of the class parses that key as yyyy-MM-dd.
	 */
	private String getDMYtime(String time) {
		java.util.Date date = DateTime.fromUniversalString(time);
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		return DateTime.getDayOfYearCnFormatWithUniversal(ca);
	}

	/**
	 * True only when time1 is strictly later than time2.
	 */
	private boolean compareTime(String time1, String time2) {
		java.util.Date date1 = DateTime.fromUniversalString(time1);
		java.util.Date date2 = DateTime.fromUniversalString(time2);
		return date1.after(date2);
	}
	/**
	 * Compares yyyy-MM-dd keys as yyyyMMdd integers and returns rhs minus lhs, which gives
	 * descending order, newest first.
	 */
	class SortByTime implements Comparator<String[]> {
		@Override
		public int compare(String[] lhs, String[] rhs) {
			int lhs_int = Integer.parseInt(lhs[0].replace("-", ""));
			int rhs_int = Integer.parseInt(rhs[0].replace("-", ""));
			return rhs_int - lhs_int;
		}
	}
	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param smdate
	 *            较小的时间
	 * @param bdate
	 *            较大的时间
	 * @return 相差天数
	 */
	public static int daysBetween(String smdate, String bdate) {
		// The millisecond difference is divided by one day and truncated toward zero. If either
		// string fails to parse, the result stays 0.
		long between_days = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(smdate));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(bdate));
			long time2 = cal.getTimeInMillis();
			between_days = (time2 - time1) / (1000 * 3600 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return Integer.parseInt(String.valueOf(between_days));
	}
	/**
	 * Adds up all nine column widths; initResources uses the total to pad the header.
	 */
	private int sumWidth(int[] widths) {
		int sum = 0;
		for (int w : widths) {
			sum += w;
		}
		return sum;
	}

}
