/*
 * Footer for the chat list that shows a hint with the add-friends icon set inline between two text
 * strings. All of it is built once in findViews, so the text does not change when the holder is
 * rebound.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;

public class ChatFooterViewHolder extends BaseViewHolder
{
	private TextView addHint;

	public ChatFooterViewHolder(View itemView, Activity context)
	{
		super(itemView, context);
	}

	@Override
	protected void findViews(View rootView)
	{
		super.findViews(rootView);
		addHint = (TextView)rootView.findViewById(R.id.support_add_friends_hint);
		// activity and res are already set here because the base constructor assigns them before
		// calling findViews.
		ImageSpan imageSpan = new ImageSpan(activity, R.drawable.support_add_friends);

		String left = res.getString(R.string.support_blank_text_left);
		String right = res.getString(R.string.support_blank_text_right);
		SpannableString spannableString = new SpannableString(left + "   " + right);
		// The span covers only the middle of the three spaces, so the icon keeps one space on each
		// side. With a left text of length 4, the spaces sit at indexes 4, 5 and 6, and the image
		// replaces index 5.
		spannableString.setSpan(imageSpan, left.length() + 1, left.length() + 2, 0);
		addHint.setText(spannableString);
	}

}
