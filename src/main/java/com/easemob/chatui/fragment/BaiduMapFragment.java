/*
 * Stand-in for the chat UI's map screen. The Baidu map renderer is a device part that is not
 * rebuilt here: this screen shows the place it is given (name, address, coordinates) as text
 * where the map would be drawn.
 */
package com.easemob.chatui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;

import java.util.Locale;

/**
 * One place on the map: a facility's location, a chat location message (no name), or a hospital
 * picked in a web page.
 */
public class BaiduMapFragment extends BaseCompatFragment {
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String NAME = "name";
	public static final String ADDRESS = "address";

	private double latitude;
	private double longitude;
	private String name;
	private String address;

	public static Bundle makeArguments(double latitude, double longitude, String name, String address) {
		Bundle args = new Bundle();
		args.putDouble(LATITUDE, latitude);
		args.putDouble(LONGITUDE, longitude);
		args.putString(NAME, name);
		args.putString(ADDRESS, address);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			latitude = args.getDouble(LATITUDE);
			longitude = args.getDouble(LONGITUDE);
			name = args.getString(NAME);
			address = args.getString(ADDRESS);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_baidu_map;
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		TextView tv_coordinates = (TextView) view.findViewById(R.id.tv_coordinates);
		tv_name.setText(name);
		tv_name.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
		tv_address.setText(address);
		tv_coordinates.setText(String.format(Locale.ROOT, "%.6f, %.6f", latitude, longitude));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(name)) {
			setTitle(name);
		} else {
			setTitle(R.string.chat_location);
		}
	}
}
