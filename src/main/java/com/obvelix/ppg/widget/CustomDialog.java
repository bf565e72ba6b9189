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
		 * 创建对话框；没有设置文字的按钮不显示，按钮没有监听时点击即关闭
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_custom, null);

			TextView tv_title = (TextView) layout.findViewById(R.id.tv_dialog_title);
			TextView tv_message = (TextView) layout.findViewById(R.id.tv_dialog_message);
			Button bt_positive = (Button) layout.findViewById(R.id.bt_dialog_positive);
			Button bt_negative = (Button) layout.findViewById(R.id.bt_dialog_negative);
			View v_divider = layout.findViewById(R.id.v_dialog_button_divider);

			if (title != null) {
				tv_title.setText(title);
			} else {
				tv_title.setVisibility(View.GONE);
			}
			if (message != null) {
				tv_message.setText(message);
			} else {
				tv_message.setVisibility(View.GONE);
			}

			bindButton(dialog, bt_positive, positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, bt_negative, negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			if (positiveButtonText == null || negativeButtonText == null) {
				v_divider.setVisibility(View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * 没有文字的按钮不显示；点击时交给监听，没有监听则关闭对话框
		 */
		private static void bindButton(final CustomDialog dialog, Button button,
				String text, final DialogInterface.OnClickListener listener,
				final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
