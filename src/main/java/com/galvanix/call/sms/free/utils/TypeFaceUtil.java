package com.galvanix.call.sms.free.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives an asset font to every TextView under a view group.
 */
public class TypeFaceUtil {

	public static final String FONT_NAME = "DejaVuSans.ttf";

	/** Loaded once per font, since list rows ask for it on every bind. */
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static void setViewGroupTypeFace(Context context, ViewGroup viewGroup, String fontName) {
		Typeface typeface = typefaces.get(fontName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), fontName);
			typefaces.put(fontName, typeface);
		}
		setTypeFace(viewGroup, typeface);
	}

	private static void setTypeFace(ViewGroup viewGroup, Typeface typeface) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				setTypeFace((ViewGroup) child, typeface);
			}
		}
	}
}
