/*
 * A themed dialog that shows a message with OK and Cancel buttons taken from R.layout.dialog.
 * Callers build it, then attach click and key handlers and set the text. Cancel always dismisses
 * the dialog before running its handler; OK runs its handler alone.
 */
package com.renlelin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.happychildhood.R;

public class MessageDialog extends Dialog {
	private TextView messageText;
	private Button cancelButton;
	private Button okButton;
	Context context;
	
	public MessageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		
		// The layout is inflated with no parent.
		View linearlayout = LayoutInflater.from(context).inflate(R.layout.dialog, null);
		messageText = linearlayout.findViewById(R.id.dialog_tv);
		okButton = linearlayout.findViewById(R.id.btn_ok);
		cancelButton = linearlayout.findViewById(R.id.btn_cancel);

		setContentView(linearlayout);
		cancelButton.setClickable(true);
		okButton.setClickable(true);
	}
	
	public void setOkListener(View.OnClickListener onClickListener) {
		// The dialog is not dismissed here; the handler must close it if needed.
		okButton.setOnClickListener(onClickListener);
	}
	
	public void setCancelListener(final View.OnClickListener onClickListener) {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the handler runs, and the handler must be
				// non-null or the click throws.
				dismiss();
				onClickListener.onClick(v);
			}
		});
	}

	public void setKeyListener(View.OnKeyListener listener){
		// Both buttons share one key listener.
		okButton.setOnKeyListener(listener);
		cancelButton.setOnKeyListener(listener);
	}
	
	public void setMessage(String message) {
		messageText.setText(message);
	}
}
