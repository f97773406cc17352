package com.obdavel.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

public class CopyrightFormatter {
	/**
	 * Makes the view's copyright text a clickable link to the server's site.
	 */
	public static void format(TextView view) {
		SpannableString text = new SpannableString(view.getText());
		text.setSpan(new URLSpan(UtilsManager.baseUrl), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(text);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
