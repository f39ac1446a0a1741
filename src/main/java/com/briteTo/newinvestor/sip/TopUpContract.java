package com.briteTo.newinvestor.sip;

import com.briteTo.ui.common.listeners.CategorySelectedListener;

public interface TopUpContract {

	interface TopUpPresenter extends CategorySelectedListener {

		void showTopUpForm();

		void hideTopUpForm();

		void showTopUpList();

		void hideTopUpList();
	}

	interface TopUpView extends SipContract.SipView {

		void loadTopUps();

		void setTopUpState(boolean enabled);

		void attachTopUpPresenter(TopUpPresenter presenter);
	}
}
