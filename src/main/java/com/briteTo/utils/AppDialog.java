/*
 * Collects a dialog's title, subtitle, message, button labels, click and dismiss listeners and
 * layout flags through chained setters, then builds and shows a styled Dialog when show() runs.
 * Many setters are aliases that delegate to one underlying setter, so the last call for a field
 * wins. show() creates an inner DialogLayout, which inflates the layout and, at show time, reads
 * the outer fields to pick the visible text view, the button layout and the listener wiring.
 * DialogButtonListener turns each button's view id into BUTTON_POSITIVE or BUTTON_NEGATIVE before
 * calling the single click listener. All setters must run before show(), because later changes do
 * not reach a dialog already shown.
 */
package com.briteTo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;

/**
 * This is for an app-specific alert dialog with a customized appearance.
 *
 */
public class AppDialog {
	/**
	 * Kept as a CharSequence so spans survive; when it is a Spannable and linkify is off, show()
	 * calls CommonUtils.enableLinks on the message view.
	 */
	private CharSequence message;
	private String title, subtitle;
	private Context context;
	/**
	 * Receives every button click with BUTTON_POSITIVE or BUTTON_NEGATIVE as the 'which' argument;
	 * setDefaults installs one that just dismisses.
	 */
	private DialogInterface.OnClickListener clickListener;
	private DialogInterface.OnDismissListener dismissListener;

	private String positiveButtonText;
	private String negativeButtonText;
	/**
	 * Chooses between dialog_text and tv_dialog_text in the DialogLayout constructor, but the
	 * leftAligned check that follows sets the tv_dialog_text visibility last.
	 */
	private boolean useDialogText = false;
	private boolean leftAligned = false;

	/**
	 * Defaults to false, so the dialog ignores back-press cancel unless setCancelable(true) is
	 * called; it also gates canceledOnTouchOutside.
	 */
	private boolean cancelable;
	/**
	 * Takes effect only when cancelable is also true, because show() passes cancelable &&
	 * canceledOnTouchOutside.
	 */
	private boolean canceledOnTouchOutside = true;
	private boolean linkify;
	private boolean fixedHeight;
	private boolean verticalButtons;
	/**
	 * When true, show() styles the last nine characters of the message with linkColor, bold italic
	 * and an underline.
	 */
	private boolean clickableSuffix;
	private int linkColor;

	public AppDialog(Context context) {
		this.context = context;

		// Runs after context is stored, because it reads the OK label from the context's
		// resources.
		setDefaults();
	}

	/**
	 * Sets default options for this dialog. 
	 */
	private void setDefaults() {
		// With a null context the positive label stays null, and any resource-id setter would
		// throw on context.getString.
		if (context != null) {
			positiveButtonText = context.getString(R.string.ok);
		}

		negativeButtonText = null;
		// The default listener dismisses on either button, so a dialog with no listener set still
		// closes when tapped.
		clickListener = (dialog, which) -> dialog.dismiss();
	}

	public AppDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public AppDialog setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	public AppDialog setTitle(int titleRes) {
		return setTitle(context.getString(titleRes));
	}

	public AppDialog setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public AppDialog setMessage(int messageRes) {
		return setMessage(context.getString(messageRes));
	}

	public AppDialog setPositiveButtonText(String positiveButtonText) {
		this.positiveButtonText = positiveButtonText;
		return this;
	}

	public AppDialog setPositiveButtonText(int positiveButtonTextRes) {
		return setPositiveButtonText(context.getString(positiveButtonTextRes));
	}

	public AppDialog setNegativeButtonText(String negativeButtonText) {
		this.negativeButtonText = negativeButtonText;
		return this;
	}

	public AppDialog setNegativeButtonText(int negativeButtonTextRes) {
		return setNegativeButtonText(context.getString(negativeButtonTextRes));
	}

	public AppDialog setOnClickListener(DialogInterface.OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	public AppDialog setMessageRes(int messageRes) {
		return setMessage(messageRes);
	}

	public AppDialog setMessageResId(int messageRes) {
		return setMessage(messageRes);
	}

	public AppDialog setMessageResource(int messageRes) {
		return setMessage(messageRes);
	}

	public AppDialog b(int messageRes) {
		return setMessage(messageRes);
	}

	public AppDialog setMessageText(CharSequence message) {
		return setMessage(message);
	}

	public AppDialog setText(String message) {
		return setMessage(message);
	}

	public AppDialog setPositiveButton(int positiveButtonTextRes) {
		return setPositiveButtonText(positiveButtonTextRes);
	}

	/**
	 * A listener for the positive (OK) button only.
	 */
	public AppDialog setPositiveClickListener(final DialogInterface.OnClickListener positiveListener) {
		// The wrapper replaces any earlier click listener. The negative button only dismisses,
		// while the positive button calls the given listener and does not dismiss, so that
		// listener must close the dialog itself if it should close.
		return setOnClickListener((dialog, which) -> {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				positiveListener.onClick(dialog, which);
			} else {
				dialog.dismiss();
			}
		});
	}

	public AppDialog setPositiveListener(DialogInterface.OnClickListener positiveListener) {
		return setPositiveClickListener(positiveListener);
	}

	public AppDialog setOkListener(DialogInterface.OnClickListener positiveListener) {
		return setPositiveClickListener(positiveListener);
	}

	public AppDialog setOnOkClickListener(DialogInterface.OnClickListener positiveListener) {
		return setPositiveClickListener(positiveListener);
	}

	public AppDialog setNegativeButton(int negativeButtonTextRes) {
		return setNegativeButtonText(negativeButtonTextRes);
	}

	public AppDialog setPositiveText(int positiveButtonTextRes) {
		return setPositiveButtonText(positiveButtonTextRes);
	}

	public AppDialog setNegativeText(int negativeButtonTextRes) {
		return setNegativeButtonText(negativeButtonTextRes);
	}

	/**
	 * Shows the negative (cancel) button, labelled "Cancel" unless a text was set, or hides it.
	 */
	public AppDialog setNegativeButtonVisible(boolean visible) {
		// Hiding clears any custom negative label, so a later call with true restores the Cancel
		// label; calling with true after setNegativeButtonText keeps the custom text.
		if (!visible) {
			negativeButtonText = null;
		} else if (negativeButtonText == null) {
			negativeButtonText = context.getString(R.string.cancel);
		}
		return this;
	}

	/**
	 * With two buttons the negative one shows next to OK.
	 */
	public AppDialog setTwoButtons(boolean twoButtons) {
		return setNegativeButtonVisible(twoButtons);
	}

	public AppDialog setNegativeVisible(boolean visible) {
		return setNegativeButtonVisible(visible);
	}

	public AppDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		return this;
	}

	public AppDialog a(DialogInterface.OnClickListener clickListener) {
		return setOnClickListener(clickListener);
	}

	public AppDialog setClickListener(DialogInterface.OnClickListener clickListener) {
		return setOnClickListener(clickListener);
	}

	public AppDialog setDismissible(boolean cancelable) {
		return setCancelable(cancelable);
	}

	public AppDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public AppDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		return this;
	}

	public AppDialog setFixedHeight(boolean fixedHeight) {
		this.fixedHeight = fixedHeight;
		return this;
	}

	public AppDialog setVerticalButtons(boolean verticalButtons) {
		this.verticalButtons = verticalButtons;
		return this;
	}

	public void show() {
		// The context must be an Activity or the cast throws ClassCastException; when the activity
		// is finishing, nothing is shown and no error is raised.
		if (!((Activity) context).isFinishing()) {
			(new DialogLayout(context)).show();
		}
	}

	public AppDialog setLeftAligned(boolean leftAligned) {
		this.leftAligned = leftAligned;
		return this;
	}

	/**
	 * @return the width for the dialog, depending on the screen type.
	 */
	private int getDialogWidth() {
		// Example: a phone 1080 px wide gives 864 px, a landscape tablet 2560 px wide gives 768
		// px, and a portrait tablet 1600 px wide gives 800 px.
		final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

		if (ScreenUtils.isTablet(context)) {

			Configuration configuration = context.getResources().getConfiguration();
			return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
					? (int) (widthPixels * 0.3) // 30% on big-screen landscape
					: (int) (widthPixels * 0.5); // 50% on tablet
		} else {
			return (int) (widthPixels * 0.8);
		}
	}

	/**
	 * Handles button clicks on the dialog buttons.
	 */
	private static class DialogButtonListener implements View.OnClickListener {
		private DialogInterface.OnClickListener listener;
		private DialogInterface dialog;
		private boolean verticalLayout;

		DialogButtonListener(DialogInterface.OnClickListener listener, DialogInterface dialog, boolean verticalLayout) {
			this.listener = listener;
			this.dialog = dialog;
			this.verticalLayout = verticalLayout;
		}

		@Override
		public void onClick(View v) {
			if (verticalLayout) {
				// In the vertical layout any button other than vertical_positive_button counts as
				// negative.
				listener.onClick(dialog, v.getId() == R.id.vertical_positive_button ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
			} else {
				// In the single-button layout the only button is vertical_negative_button
				if (v.getId() == R.id.btn_ok || v.getId() == R.id.vertical_negative_button) {
					// Both the horizontal OK button and the lone button of the single-button
					// layout report BUTTON_POSITIVE, so the one-button dialog behaves like OK.
					listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				} else if (v.getId() == R.id.btn_cancel) {
					listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		}

	}

	/**
	 * Non-static, so it reads the outer dialog's fields directly; one instance is built per show()
	 * call and holds the inflated views for that dialog only.
	 */
	private class DialogLayout {

		private TextView titleView;
		private TextView smallTitleView;
		private View titleDivider;
		private ScrollView scrollView;

		private View messageDivider;
		private TextView messageTextView;
		private TextView dialogTextView;
		private TextView leftAlignedTextView;

		private LinearLayout buttonContainer;
		private LinearLayout horizontalButtonContainer;
		private LinearLayout verticalButtonContainer;

		private Button okButton;
		private Button verticalNegativeButton;
		private Button cancelButton;
		private Button verticalPositiveButton;
		private final View belowButtonDivider;

		private ImageView iconView;
		private View dialogView;

		DialogLayout(Context context) {
			// Inflated with no parent and then given a minimum width equal to the window width set
			// later, so short content does not shrink the dialog.
			dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_app_style, null, false);
			dialogView.setMinimumWidth(getDialogWidth());

			messageTextView = (TextView) dialogView.findViewById(R.id.tv_dialog_text);
			dialogTextView = (TextView) dialogView.findViewById(R.id.dialog_text);
			leftAlignedTextView = (TextView) dialogView.findViewById(R.id.tv_dialog_text_left_aligned);
			okButton = (Button) dialogView.findViewById(R.id.btn_ok);
			cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
			iconView = (ImageView) dialogView.findViewById(R.id.img_dialog);
			titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
			smallTitleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title_small);
			titleDivider = dialogView.findViewById(R.id.view_title_divider);
			scrollView = (ScrollView) dialogView.findViewById(R.id.scroll_bar);
			messageDivider = dialogView.findViewById(R.id.dialog_text_divider);

			verticalNegativeButton = (Button) dialogView.findViewById(R.id.vertical_negative_button);
			verticalPositiveButton = (Button) dialogView.findViewById(R.id.vertical_positive_button);
			belowButtonDivider = dialogView.findViewById(R.id.view_below_btn_divider);
			horizontalButtonContainer = (LinearLayout) dialogView.findViewById(R.id.horizontal_button_container);
			verticalButtonContainer = (LinearLayout) dialogView.findViewById(R.id.vertical_button_container);
			buttonContainer = (LinearLayout) dialogView.findViewById(R.id.button_container);

			if (useDialogText) {
				dialogTextView.setVisibility(View.VISIBLE);
				messageTextView.setVisibility(View.GONE);
			} else {
				dialogTextView.setVisibility(View.GONE);
				messageTextView.setVisibility(View.VISIBLE);
			}

			// This second pass runs last, so leftAligned decides whether tv_dialog_text is visible
			// even when the first pass hid it.
			if (leftAligned) {
				leftAlignedTextView.setVisibility(View.VISIBLE);
				messageTextView.setVisibility(View.GONE);
			} else {
				leftAlignedTextView.setVisibility(View.GONE);
				messageTextView.setVisibility(View.VISIBLE);
			}

		}

		public void show() {
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
				titleDivider.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(subtitle)) {
				smallTitleView.setText(subtitle);
				smallTitleView.setVisibility(View.VISIBLE);
			}

			// A null or empty negative label means one button, whichever layout is used.
			boolean oneBtnLayout = TextUtils.isEmpty(negativeButtonText);
			if (!verticalButtons) {
				if (oneBtnLayout) {
					// In the horizontal mode with one button, the positive label goes on
					// vertical_negative_button and the horizontal row is hidden;
					// DialogButtonListener maps that id back to BUTTON_POSITIVE.
					verticalNegativeButton.setText(positiveButtonText);
					verticalNegativeButton.setVisibility(View.VISIBLE);

					horizontalButtonContainer.setVisibility(View.GONE);
				} else {
					okButton.setText(positiveButtonText);
					cancelButton.setText(negativeButtonText);
				}
			} else {
				// In the vertical mode the horizontal row is always hidden and the positive button
				// always shows; the negative button shows only when there is a negative label.
				horizontalButtonContainer.setVisibility(View.GONE);
				belowButtonDivider.setVisibility(View.VISIBLE);

				verticalPositiveButton.setVisibility(View.VISIBLE);
				verticalNegativeButton.setVisibility(oneBtnLayout ? View.GONE : View.VISIBLE);

				verticalPositiveButton.setText(positiveButtonText);
				verticalNegativeButton.setText(negativeButtonText);
			}

			if (clickableSuffix) {
				Spannable spannable = new SpannableString(message);

				// Styles the last 9 characters of the message as a link
				spannable.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(true);
						ds.setColor(linkColor);
						ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));

					}
				}, message.length() - 9, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				messageTextView.setText(spannable);
				messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
				messageTextView.setHighlightColor(Color.TRANSPARENT);
			}
			messageTextView.setText(message);

			if (leftAligned) {
				leftAlignedTextView.setText(message);
			}

			// Linkify scans the plain text for web addresses, email addresses and phone numbers,
			// while a Spannable message keeps its own spans and only has link handling enabled.
			if (linkify) {
				Linkify.addLinks(messageTextView, Linkify.ALL);
			} else if (message instanceof Spannable) {
				CommonUtils.enableLinks(messageTextView);
			}
			iconView.setVisibility(View.GONE);

			// The transparent window background lets the inflated layout's own background and
			// shape show without the default dialog frame.
			Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(dialogView);

			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
			dialog.setOnDismissListener(dismissListener);
			// The window width matches getDialogWidth, and the height wraps the content unless
			// fixedHeight caps the scroll area below.
			dialog.getWindow().setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);

			if (fixedHeight) {
				// Apply fixed height in px
				scrollView.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.app_dialog_height);
			}

			// The listener is attached only to the buttons made visible above, so each visible
			// button reports through the same DialogButtonListener.
			if (clickListener != null) {
				DialogButtonListener listener = new DialogButtonListener(clickListener, dialog, verticalButtons);
				if (verticalButtons) {
					verticalNegativeButton.setOnClickListener(listener);
					verticalPositiveButton.setOnClickListener(listener);
				} else if (oneBtnLayout) {
					verticalNegativeButton.setOnClickListener(listener);
				} else {
					okButton.setOnClickListener(listener);
					cancelButton.setOnClickListener(listener);
				}
			}

			dialog.show();
		}
	}

}
