/*
 * Groups the presenter and view interfaces of one screen: the presenter reacts to view readiness,
 * option picks, loaded data and stopping, while the view shows progress, messages, success,
 * failure, empty, retry and dismiss states.
 */
package com.briteTo.investortransaction.isave;

import com.briteTo.ui.common.listeners.CategorySelectedListener;
import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

public class ISaveContract {

	interface ISavePresenterContract extends IndicatorsChangedListener<ISaveView> {
		void onViewReady();

		void onOptionSelected(int position);

		void onDataLoaded(IsaveDetailsViewModel viewModel);

		void onViewStopped();
	}

	public interface ISaveView extends CategorySelectedListener {

		void showProgress();

		void showMessage(int message);

		void showSuccess();

		void showFailure();

		void showEmpty();

		void hideProgress();

		void showRetry();

		void showDismiss();
	}
}
