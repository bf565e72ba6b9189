/*
 * Builds a dialog with a title, a message and two buttons from the dialog_custom layout. The
 * Builder's setters only store values; create() inflates the layout, fills both text views and
 * wires each button so a click calls its listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.obvelix.ppg.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvelix.ppg.R;

/**
 * 自定义对话框：标题、内容、确定/取消按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Holds the values until create(); each setter returns the same builder so calls chain, and
	 * calling a setter again replaces the earlier value.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 创建对话框：标题、内容和两个按钮，点击按钮交给它的监听
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Drops the window's own title bar, which has to be requested before setContentView;
			// the layout supplies its own title view.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_custom, null);

			((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(message);
			bindButton(dialog, (Button) layout.findViewById(R.id.bt_dialog_positive),
					positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.bt_dialog_negative),
					negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * A click only calls the listener and does not dismiss the dialog, so the listener must do
		 * that; both buttons are always bound, so each needs a listener set before create().
		 */
		private static void bindButton(final CustomDialog dialog, Button button,
				String text, final DialogInterface.OnClickListener listener,
				final int which) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
