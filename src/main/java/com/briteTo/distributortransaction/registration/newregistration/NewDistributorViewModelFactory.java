/*
 * Builds NewDistributorViewModel with a fixed view, resource helper and repository; create ignores
 * the requested class and always returns that type, and the provider calls it only when no
 * instance is stored yet.
 */
package com.briteTo.distributortransaction.registration.newregistration;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.briteTo.distributortransaction.common.ResourceHelper;

class NewDistributorViewModelFactory implements ViewModelProvider.Factory {

    private NewDistributorView view;
    private ResourceHelper resourceProvider;
    private NewDistributorRepository repository;

    public NewDistributorViewModelFactory(NewDistributorView view, ResourceHelper resourceProvider, NewDistributorRepository repository) {
        this.view = view;
        this.resourceProvider = resourceProvider;
        this.repository = repository;
    }

    @Override
    public ViewModel create(Class modelClass) {
        return createViewModel(modelClass);
    }

    public NewDistributorViewModel createViewModel(Class modelClass) {
        return new NewDistributorViewModel(view,
                resourceProvider,
                repository);
    }
}
