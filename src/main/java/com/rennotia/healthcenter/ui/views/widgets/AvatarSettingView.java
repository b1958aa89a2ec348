/*
 * Setting row that also shows an image: once SettingView has built the row, it finds iv_avatar,
 * makes it visible and loads the image resource named by this view's first styled attribute.
 */
package com.rennotia.healthcenter.ui.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rennotia.healthcenter.controllers.ViewController;

public class AvatarSettingView extends SettingView {

	private ImageView iv_avatar;

	public AvatarSettingView(Context context) {
		this(context, null);
	}

	public AvatarSettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AvatarSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Must come after super, which adds the inflated setting frame that this lookup searches.
		iv_avatar = (ImageView) findViewById(com.rennotia.healthcenter.R.id.iv_avatar);
		ViewController.setVisibility(iv_avatar, View.VISIBLE);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				com.rennotia.healthcenter.R.styleable.AvatarSettingView, 0, 0);

		try {
			// When the attribute is absent the default -1 arrives here and clears the image.
			setAvatarDrawable(a.getResourceId(0, -1));
		} finally {
			a.recycle();
		}
	}

	/**
	 * Any negative id clears the image; zero or positive ids are loaded as drawable resources.
	 */
	public void setAvatarDrawable(int resourceId) {
		if (resourceId < 0) {
			iv_avatar.setImageDrawable(null);
		} else {
			iv_avatar.setImageResource(resourceId);
		}
	}
	
	public ImageView getAvatarView() {
		return iv_avatar;
	}

}
