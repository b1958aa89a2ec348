/*
 * Static helpers that wrap common Android view operations behind null checks, so callers can pass
 * views that may be absent from the current layout without branching first. Visibility changes all
 * end in setVisibility. Size matching measures one view without constraints and copies that size
 * into another view's layout params. Image and text setters fall back to a resource id when the
 * supplied data is null or empty. No state is kept between calls; only the retry-button helper
 * owns a running countdown.
 */
package com.rennotia.healthcenter.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class ViewController {

    public static void setButtonUnChecked(RadioButton radio_button) {
        if (radio_button != null)
            radio_button.setChecked(false);
    }

    public static void setButtonChecked(RadioButton radio_button) {
        if (radio_button != null)
            radio_button.setChecked(true);
    }

    /**
     * Skips the call when the view is already GONE, so repeated hides do not re-apply the same
     * visibility.
     */
    public static void hideView(View view) {
        if (view != null) {
            if (view.getVisibility() != View.GONE) {
                setVisibility(view, View.GONE);
            }
        }
    }

    /**
     * No current-state check here; a null view is still tolerated because setVisibility checks for
     * it.
     */
    public static void setViewInvisible(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    /**
     * Mirrors hideView: only views not already VISIBLE are changed.
     */
    public static void showView(View view) {
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                setVisibility(view, View.VISIBLE);
            }
        }
    }

    /**
     * Measures with an unconstrained spec, so the result is the view's preferred width rather than
     * its laid-out width; a null view yields 0.
     */
    public static int getWidth(View view) {
        int width = 0;
        if (view != null) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = view.getMeasuredWidth();
        }

        return width;
    }

    /**
     * Same unconstrained measurement as getWidth, returning the preferred height, or 0 for a null
     * view.
     */
    public static int getHeight(View view) {
        int height = 0;
        if (view != null) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height = view.getMeasuredHeight();
        }

        return height;
    }

    /**
     * Copies the preferred width of viewToMatch into viewToChange; if viewToChange has no layout
     * params yet, nothing changes. The params are set back so the new width takes effect.
     */
    public static void setWidth(View viewToChange, View viewToMatch) {
        if (viewToChange != null && viewToMatch != null) {
            ViewGroup.LayoutParams params = viewToChange.getLayoutParams();
            if (params != null) {
                params.width = getWidth(viewToMatch);
                viewToChange.setLayoutParams(params);
            }
        }
    }

    public static void setHeight(View viewToChange, View viewToMatch) {
        if (viewToChange != null && viewToMatch != null) {
            ViewGroup.LayoutParams params = viewToChange.getLayoutParams();
            if (params != null) {
                params.height = getHeight(viewToMatch);
                viewToChange.setLayoutParams(params);
            }
        }
    }

    /**
     * A null or empty string shows the default resource; otherwise the text is decoded with
     * Base64.DEFAULT and the bytes are turned into a bitmap. Base64.decode throws
     * IllegalArgumentException on malformed input, and that exception reaches the caller.
     */
    public static void populateImageViewFromBase64Data(ImageView imageView, String base64Data, int defaultImageResId) {
        if (imageView != null) {
            if (TextUtils.isEmpty(base64Data)) {
                imageView.setImageResource(defaultImageResId);
            } else {
                byte[] decodedString = android.util.Base64.decode(base64Data, Base64.DEFAULT);
                Bitmap decodedByte = NBSBitmapFactoryInstrumentation.decodeByteArray(decodedString, 0, decodedString.length);
                imageView.setImageBitmap(decodedByte);
            }
        }
    }

    public static void setClickListener(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    /**
     * A null or empty string falls back to the string resource defaultTextId, so the view never
     * shows blank text from missing data.
     */
    public static void setText(TextView textView, String text, int defaultTextId) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setText(defaultTextId);
            } else {
                textView.setText(text);
            }
        }
    }

    public static void setTextColor(TextView textView, int color) {
        if (textView != null)
            textView.setTextColor(color);
    }

    public static void setImageResource(ImageView image, int resource) {
        if (image != null)
            image.setImageResource(resource);
    }

    public static void setEnable(View view, boolean enable) {
        if (view != null)
            view.setEnabled(enable);
    }

    public static void setClickable(View view, boolean clicable) {
        if (view != null)
            view.setClickable(clicable);
    }

    /**
     * Uses the field's window token, so the keyboard is hidden for the window that this EditText
     * belongs to; flags are 0.
     */
    public static void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The string is parsed into a Uri and handed to setImageURI; a null or empty string shows the
     * default resource instead.
     */
    public static void setImageWithStringUrl(ImageView imageView, String imageURL, int defaultImageResId) {
        if (imageView != null) {
            if (TextUtils.isEmpty(imageURL))
                imageView.setImageResource(defaultImageResId);
            else
                imageView.setImageURI(Uri.parse(imageURL));
        }
    }

    public static void setImageWithUri(ImageView imageView, Uri imageUri, int defaultImageResId) {
        if (imageView != null) {
            if (imageUri == null)
                imageView.setImageResource(defaultImageResId);
            else
                imageView.setImageURI(imageUri);
        }
    }

    /**
     * Formats str_empty_field_warning with the field name taken from keyValuePairStringResId. It
     * sets the result as both the EditText hint and the layout's floating hint, so the warning
     * shows whether or not the label is collapsed. Nothing happens unless the layout wraps an
     * EditText.
     */
    public static void showEmptyFieldWarning(Context context, TextInputLayout textInputLayout, int keyValuePairStringResId) {
        if (context != null && textInputLayout != null) {
            final EditText editText = textInputLayout.getEditText();
            if (editText != null) {
                String warningHint = context.getString(R.string.str_empty_field_warning, context.getString(keyValuePairStringResId));
                editText.setHint(warningHint);
                textInputLayout.setHint(warningHint);
            }
        }
    }

    /**
     * Clears both enabled and clickable; enableView sets both back to true.
     */
    public static void disableView(View view) {
        if (view != null) {
            view.setEnabled(false);
            view.setClickable(false);
        }
    }

    public static void enableView(View view) {
        if (view != null) {
            view.setEnabled(true);
            view.setClickable(true);
        }
    }

    public static void setRefreshing(SwipeRefreshLayout swipeRefreshLayout, boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Greys out the button and counts down 60 seconds. The original background and text are
     * captured first so onFinish can restore them exactly.
     */
    public static void disbaleForOneMin(final Context context, final Button button) {
        if (button != null && context != null) {
            final Drawable originalBackground = button.getBackground();
            final CharSequence originalText = button.getText();

            button.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));

            // 1000 * 60 = 60,000 ms total, ticking every 1000 ms.
            long oneMin = 1000 * 60;
            final CountDownTimer countDownTimer = new CountDownTimer(oneMin, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left via str_retry_in; for example, 42,300 ms remaining
                    // gives 42300 / 1000 = 42.
                    button.setText(context.getString(R.string.str_retry_in, String.valueOf(millisUntilFinished / 1000)));
                    // Clickability is turned off from each tick, so the button stays unclickable
                    // for the whole countdown.
                    button.setClickable(false);
                }

                @Override
                public void onFinish() {
                    button.setText(originalText);
                    button.setBackgroundDrawable(originalBackground);
                    // Clickability is restored only after the text and background are back.
                    button.setClickable(true);
                }
            };

            countDownTimer.start();
        }
    }
}
