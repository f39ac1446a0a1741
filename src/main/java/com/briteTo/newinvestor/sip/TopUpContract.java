package com.briteTo.newinvestor.sip;

import com.briteTo.ui.common.listeners.CategorySelectedListener;

public interface TopUpContract {

	interface TopUpPresenter extends CategorySelectedListener {

		void showTopUpForm();

		void hideTopUpForm();

		void showTopUpList();

		void hideTopUpList();

		// The large layout's binding calls its top-up views 11 to 13 by these names; the phone
		// layout binds the same views to hideTopUpForm, showTopUpList and showTopUpForm.
		default void goBack() { hideTopUpForm(); }

		default void proceed() { showTopUpList(); }

		default void editTopUp() { showTopUpForm(); }
	}

	interface TopUpView extends SipContract.SipView {

		void loadTopUps();

		void setTopUpState(boolean enabled);

		void attachTopUpPresenter(TopUpPresenter presenter);
	}
}
