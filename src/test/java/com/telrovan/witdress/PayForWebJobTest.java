package com.telrovan.witdress;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrovan.witdress.ui.activity.PayForWebActivity;
import com.telrovan.witdress.widget.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PayForWebActivity: the Alipay page, the Alipay app, links in place, the return page. */
public class PayForWebJobTest extends ScreenJobBase {

    @Test
    public void alipayLinksOpenAppHttpLoadsInPlaceReturnEnds() {
        String cashier = "https://mclient.alipay.com/cashier/mobilepay.htm?id=1";
        PayForWebActivity pay = Robolectric.buildActivity(PayForWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayForWebActivity.class).putExtra("url", cashier)).setup().get();
        X5WebView web = (X5WebView) ((ViewGroup) pay.findViewById(R.id.linlayout_body)).getChildAt(0);
        WebView view = page(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertEquals(cashier, lastUrl(web));

        assertTrue(client.shouldOverrideUrlLoading(view, "alipays://platformapi/startApp?appId=20000125"));
        ShadowActivity.IntentForResult app = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(10, app.requestCode);
        assertEquals(Intent.ACTION_VIEW, app.intent.getAction());
        assertEquals(Uri.parse("alipays://platformapi/startApp?appId=20000125"), app.intent.getData());

        assertTrue(client.shouldOverrideUrlLoading(view, "https://mclient.alipay.com/cashier/next.htm"));
        assertEquals("https://mclient.alipay.com/cashier/next.htm", lastUrl(web));
        assertFalse(pay.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(view, "http://www.dress-app.example/pay/returnback.do?ok=1"));
        assertTrue(pay.isFinishing());
        assertEquals(1, shadowOf(pay).getResultCode());
    }
}
