/*
 * Robolectric test of HttpManager's reply handling: the test class itself is the listener, and its
 * requests are bound to a plain activity. send clears reply, starts the request and polls until
 * onNext or onError fills it. The api types differ in which parts of the server reply they pass on
 * as result, message and code.
 */
package com.minerex.sannan.utils.network;

import static org.junit.Assert.assertEquals;

import com.minerex.sannan.Await;
import com.minerex.sannan.api.AppThemeApi;
import com.minerex.sannan.api.SmsCodeApi;
import com.minerex.sannan.api.UserAgreementApi;
import com.minerex.sannan.api.WorkCheckPhoneApi;
import com.minerex.sannan.entity.AppThemeEntity;
import com.minerex.sannan.entity.UserAgreementEntity;
import com.minerex.sannan.entity.WorkCheckPhoneDto;
import com.minerex.sannan.entity.WorkCheckPhoneEntity;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest implements HttpOnNextListener {
    private HttpManager httpManager;
    /**
     * Holds {result, msg, method, code} from the last callback, or the error with code -1; null
     * until a reply arrives.
     */
    private Object[] reply;

    /** A plain screen to bind the requests to (RxAppCompatActivity is abstract). */
    public static class Screen extends RxAppCompatActivity {
    }

    @Before
    public void setUp() {
        httpManager = new HttpManager(this, Robolectric.buildActivity(Screen.class).setup().get());
    }

    @Override
    public void onNext(String resulte, String msg, String method, int code) {
        reply = new Object[]{resulte, msg, method, code};
    }

    @Override
    public void onError(Throwable e, String method) {
        reply = new Object[]{e, null, method, -1};
    }

    /** Sends the api and returns {result, msg, method, code} as the listener got them. */
    private Object[] send(ApiBean api) {
        reply = null;
        httpManager.doHttpDeal(api);
        Await.until(() -> reply != null);
        // The method name passed back ties the reply to this api.
        assertEquals(api.getMothed(), reply[2]);
        return reply;
    }

    @Test
    public void eachGroupGetsItsPartOfTheReply() {
        Object[] raw = send(new SmsCodeApi("13800000000"));
        // For the SMS api, result and message are the same raw text and the code is 0.
        assertEquals(raw[0], raw[1]);
        assertEquals(0, raw[3]);

        Object[] rows = send(new UserAgreementApi());
        // The agreement api passes its data rows: two versions, the first titled v2.0.
        List<UserAgreementEntity> versions = JsonBinder.paseJsonToList((String) rows[0], UserAgreementEntity.class);
        assertEquals(200, rows[3]);
        assertEquals("v2.0", versions.get(0).title);
        assertEquals(2, versions.size());

        WorkCheckPhoneApi check = new WorkCheckPhoneApi("");
        // An empty dto gets a 401 reply whose raw body carries code 401 as well.
        check.setDto(new WorkCheckPhoneDto());
        Object[] rawAndCode = send(check);
        assertEquals(rawAndCode[0], rawAndCode[1]);
        assertEquals(401, rawAndCode[3]);
        assertEquals("401", JsonBinder.paseJsonToObj((String) rawAndCode[0], WorkCheckPhoneEntity.class).code);

        Object[] data = send(new AppThemeApi(""));
        assertEquals(200, data[3]);
        // The theme api's data parses into its apply color.
        assertEquals("#096DD9", JsonBinder.paseJsonToObj((String) data[0], AppThemeEntity.class).applyColor);
    }
}
