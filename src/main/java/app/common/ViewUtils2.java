/*
 * Two view helpers: one reports a view's on-screen state to a listener after each layout pass, and
 * the other colors the regex matches in a TextView's current text.
 */
package app.common;

import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils2 {
	public interface VisibilityListener {
		void onShow();

		void onHide();
	}

	// On every layout pass, reports whether the view is shown on screen and larger than 10 px in both directions
	public static void observeVisibility(final View view, final VisibilityListener listener) {
		if (null != view && null != listener) {
			// The listener is never removed here, so onShow or onHide can be called again on each
			// layout pass, possibly many times in a row with the same result.
			view.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							Rect rect = new Rect();
							// getGlobalVisibleRect returns false when no part of the view is
							// visible, for example when it is scrolled fully off screen or clipped
							// away.
							boolean local = view.getGlobalVisibleRect(rect);
							int w = view.getMeasuredWidth();
							int h = view.getMeasuredHeight();
							if (view.isShown() && local && w > 10 && h > 10) {
								listener.onShow();
							} else {
								listener.onHide();
							}

						}
					}
			);
		}
	}

	// Colors every match of the given regular expression in the view's text
	public static void highlightText(TextView tv, String text, int col) {
		try {
			if (!TextUtils.isEmpty(text) && null != tv) {
				SpannableString spannableString = new SpannableString(tv.getText());
				// The text is compiled as a regular expression: "a+" on "caab" colors "aa" at
				// 1..3, while an invalid pattern such as "(" throws, the exception is swallowed,
				// and the text stays unchanged.
				Matcher matcher = Pattern.compile(text).matcher(spannableString);
				while (matcher.find()) {
					int start = matcher.start();
					int end = matcher.end();
					// With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of a match is
					// not colored.
					spannableString.setSpan(new ForegroundColorSpan(col), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tv.setText(spannableString);
			}
		} catch (Exception e) {
		}
	}

}
