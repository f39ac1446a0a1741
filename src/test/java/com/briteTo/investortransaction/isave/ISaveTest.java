package com.briteTo.investortransaction.isave;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ISaveTest {

    /** The view bound as binding_n of the iSave set-up form. */
    private static View form(Activity edit, int n) {
        ViewGroup root = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.isave_fragment_container)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(0)).getChildAt(n - 1);
    }

    private static String texts(Activity edit) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 17; i++) {
            View v = form(edit, i);
            if (v instanceof android.widget.TextView) sb.append(i).append('=').append(((android.widget.TextView) v).getText()).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void probe() {
        SignedIn.investor();
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.isave_option).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null || !Screens.dialogText().isEmpty());
        System.out.println("DIALOG: " + Screens.dialogText());
        Intent next = shadowOf(home).getNextStartedActivity();
        System.out.println("NEXT: " + next);
        Activity edit = Robolectric.buildActivity(ISaveEditScreenActivity.class, next).setup().get();
        AppTestSupport.idleFor(1500);
        System.out.println("DIALOG2: " + Screens.dialogText());
        System.out.println("TEXTS: " + texts(edit));
        System.out.println("NEXT2: " + shadowOf(edit).peekNextStartedActivity());
        form(edit, 14).performClick();
        Screens.pick(edit, 0);
        AppTestSupport.idleFor(1500);
        System.out.println("TEXTS2: " + texts(edit) + " DIALOG3: " + Screens.dialogText());
        form(edit, 1).performClick();
        AppTestSupport.idleFor(1500);
        System.out.println("DIALOG4: " + Screens.dialogText());
        System.out.println("NEXT3: " + shadowOf(edit).peekNextStartedActivity());
        System.out.println("STORE: " + AppTestSupport.backend().table("isaveAccounts"));
    }
}
