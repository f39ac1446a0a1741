package com.briteTo.databinding;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.triggeronmaturity.TriggerContract;
import com.briteTo.transaction.triggeronmaturity.TriggerViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.briteTo.testing.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The binding layer as the screens use it: DataBindingUtil reaches DataBinderMapper, which picks each
 * layout's binding class by its root tag, and the binding carries model values to the views and
 * the user's input and clicks back.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayerTest {

    private Activity activity;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        inflater = LayoutInflater.from(activity);
    }

    private <T extends ViewDataBinding> T inflate(int layoutId) {
        return DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(activity), false);
    }

    @Test
    public void layoutGetsTheBindingClassOfItsVariant() {
        assertEquals(StpFragmentBinding.class, inflate(R.layout.fragment_stp).getClass());
        assertEquals(TriggerOnMaturityBinding.class, inflate(R.layout.trigger_on_maturity).getClass());

        // A list item inflated plainly and bound by its root tag, as the adapters do; binding it
        // again gives the same binding.
        View item = inflater.inflate(R.layout.folio_mobile_number_card_layout, new FrameLayout(activity), false);
        ViewDataBinding itemBinding = DataBindingUtil.bind(item);
        assertEquals(FolioCallBindingImpl.class, itemBinding.getClass());
        assertSame(itemBinding, DataBindingUtil.bind(item));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenGetsTheLargeVariantsBindingClass() {
        assertEquals(StpTransactionBinding.class, inflate(R.layout.fragment_stp).getClass());
        assertEquals(IsaveSummaryBindingImpl.class, inflate(R.layout.fragment_isave_scheme_details).getClass());
        // This layout's second variant is in layout-large-land only.
        assertEquals(AadhaarSeedingDialogBinding.class, inflate(R.layout.aadhaar_seed_distributor_dialog).getClass());
    }

    @Test
    public void everyBindingLayoutInflatesAndBindsInEachSize() throws Exception {
        int bound = 0;
        for (String qualifiers : new String[] {"normal", "large", "large-land", "xlarge"}) {
            RuntimeEnvironment.setQualifiers(qualifiers);
            for (Field field : R.layout.class.getFields()) {
                int layoutId = field.getInt(null);
                // These two bind a compliance type and an HTML message that their screens always
                // set first; an empty model fails there on a device too.
                if (!isBindingLayout(layoutId) || layoutId == R.layout.trigger_on_maturity
                        || layoutId == R.layout.new_investor_kyc_mobile_fragment) {
                    continue;
                }
                inflate(layoutId).executePendingBindings();
                bound++;
            }
        }
        assertEquals(4 * 70, bound);
    }

    @Test
    public void modelReachesViewsAndInputAndClicksReachTheModel() {
        TriggerOnMaturityBinding binding = inflate(R.layout.trigger_on_maturity);
        TriggerViewModel viewModel = new TriggerViewModel();
        viewModel.sourceFlow.set(TncType.INVESTOR_TRIGGER_ON_MATURITY.getCode());
        viewModel.typeTitle.set("Equity Fund");
        List<String> clicks = new ArrayList<>();
        binding.setClickHandler(new RecordingTriggerView(clicks));
        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        assertEquals("Equity Fund", binding.fromSchemeText.getText().toString());
        assertEquals(TncType.INVESTOR_TRIGGER_ON_MATURITY, binding.termsLayout.getComplianceType());
        assertFalse(binding.confirmButton.isEnabled());

        // A later change reaches the views when the posted rebind runs.
        viewModel.typeTitle.set("Debt Fund");
        viewModel.canSubmit.set(true);
        viewModel.isSwitchable.set(true);
        assertEquals("Equity Fund", binding.fromSchemeText.getText().toString());
        idleFor(0);
        assertEquals("Debt Fund", binding.fromSchemeText.getText().toString());
        assertTrue(binding.confirmButton.isEnabled());
        assertEquals(View.VISIBLE, binding.switchContainer.getVisibility());

        // Two-way: typed text and the terms check box (inside the included terms layout) reach
        // the model.
        binding.amountEdit.setText("2500");
        assertEquals("2500", viewModel.errorMessage.get());
        ((TextView) binding.termsLayout.findViewById(R.id.tnc_checkbox)).performClick();
        assertTrue(viewModel.getTermsAccepted().get());

        binding.confirmButton.performClick();
        binding.sourceField.performClick();
        assertEquals(List.of("confirm", "source"), clicks);
    }

    @Test
    public void mapperRefusesRootsWithoutAKnownTag() {
        View root = inflater.inflate(R.layout.fragment_stp, new FrameLayout(activity), false);
        assertEquals("layout/fragment_stp_0", root.getTag());

        root.setTag(null);
        expectFailure(RuntimeException.class, "view must have a tag", () -> DataBindingUtil.bind(null, root, R.layout.fragment_stp));
        expectFailure(IllegalArgumentException.class, "View is not a binding layout", () -> DataBindingUtil.bind(root));

        // A folder that the mapper does not list.
        root.setTag("layout-land/fragment_stp_0");
        expectFailure(IllegalArgumentException.class,
                "The tag for fragment_stp is invalid. Received: layout-land/fragment_stp_0",
                () -> DataBindingUtil.bind(null, root, R.layout.fragment_stp));
        expectFailure(IllegalArgumentException.class, "layout-land/fragment_stp_0", () -> DataBindingUtil.bind(root));
    }

    /** True for a layout whose root carries a binding tag ("layout/NAME_0" or a sized folder's). */
    private boolean isBindingLayout(int layoutId) throws Exception {
        XmlResourceParser parser = activity.getResources().getLayout(layoutId);
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        String tag = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
        return tag != null && tag.startsWith("layout");
    }

    private static void expectFailure(Class<? extends RuntimeException> type, String message, Runnable action) {
        try {
            action.run();
            fail("expected " + type.getSimpleName());
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    /** The trigger screen's click handler, recording which of its form's clicks arrived. */
    private static final class RecordingTriggerView implements TriggerContract.TriggerView {
        private final List<String> clicks;

        RecordingTriggerView(List<String> clicks) {
            this.clicks = clicks;
        }

        @Override public void onConfirmClick() { clicks.add("confirm"); }
        @Override public void onSourceFieldClick() { clicks.add("source"); }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void bindArguments(Bundle bundle) { }
        @Override public void onSaveComplete() { }
        @Override public void onRequestFailed() { }
        @Override public void onTriggerChanged() { }
        @Override public void onCategorySelected() { }
        @Override public void onCategoryDeselected() { }
    }
}
