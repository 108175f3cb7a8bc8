/*
 * Dialog subclass whose constructor only forwards context and theme to Dialog.
 */
package es.lannorix.glutenfreelist.controller;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

	protected CustomDialog(final Context context, final int theme) {
		super(context, theme);
	}
}
