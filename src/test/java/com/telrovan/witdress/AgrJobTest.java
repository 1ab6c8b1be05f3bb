/*
 * Drives the consent screen: agreeing stores the agree_agr preference and moves on to login, each
 * link opens the matching terms page, and declining closes the screen without storing anything.
 */
package com.telrovan.witdress;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telrovan.witdress.ui.activity.AgrActivity;
import com.telrovan.witdress.ui.activity.LoginActivity;
import com.telrovan.witdress.ui.activity.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consent screen, the app's launcher. */
public class AgrJobTest extends AccountJobBase {

    @Test
    public void agreeOpensLoginAndLaterStartsSkipConsent() {
        AgrActivity agr = start(AgrActivity.class, null);
        click(agr.findViewById(R.id.btn_agree));
        assertEquals(LoginActivity.class.getName(), started(shadowOf(agr).getNextStartedActivity()));
        assertTrue(agr.isFinishing());
        // The stored consent is why the second launch goes straight to login and finishes at once.
        assertTrue(prefs().getBoolean("agree_agr", false));

        AgrActivity again = start(AgrActivity.class, null);
        assertEquals(LoginActivity.class.getName(), started(shadowOf(again).getNextStartedActivity()));
        assertTrue(again.isFinishing());
    }

    @Test
    public void linksOpenTheTermsAndDeclineCloses() {
        AgrActivity agr = start(AgrActivity.class, null);
        TextView msg = agr.findViewById(R.id.tv_msg);
        Spanned text = (Spanned) msg.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] expected = {{"《用户协议》", "http://www.app.example/com/license.html", "用户协议"},
                {"《隐私政策》", "http://www.app.example/com/privacy.html", "隐私政策"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // getNextStartedActivity consumes the intent, so each loop pass sees only the start
            // caused by its own link.
            links[i].onClick(msg);
            Intent web = shadowOf(agr).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started(web));
            assertEquals(expected[i][1], web.getStringExtra("url"));
            assertEquals(expected[i][2], web.getStringExtra("title"));
        }
        click(agr.findViewById(R.id.btn_no_agree));
        assertTrue(agr.isFinishing());
        // Declining starts nothing, so no started activity is left to read.
        assertNull(shadowOf(agr).getNextStartedActivity());
        assertFalse(prefs().getBoolean("agree_agr", false));
        // Robolectric gives each test a fresh application, so the agreement from the other test is
        // absent and a new launch stays open.
        assertFalse(start(AgrActivity.class, null).isFinishing());
    }
}
