package com.minerex.sannan.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minerex.sannan.Await;
import com.minerex.sannan.api.AppThemeApi;
import com.minerex.sannan.api.LoginApi;
import com.minerex.sannan.api.ServerApi;
import com.minerex.sannan.api.UserAgreementApi;
import com.minerex.sannan.api.UserInfoApi;
import com.minerex.sannan.api.WorkCheckPhoneApi;
import com.minerex.sannan.entity.AppThemeEntity;
import com.minerex.sannan.entity.LoginDto;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.ServersEntity;
import com.minerex.sannan.entity.UserAgreementEntity;
import com.minerex.sannan.entity.UserInfoEntity;
import com.minerex.sannan.entity.WorkCheckPhoneDto;
import com.minerex.sannan.entity.WorkCheckPhoneEntity;
import com.minerex.sannan.utils.AESUtils;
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
    private static final String KEY = "YOUR_AES_KEY_16B";
    private HttpManager httpManager;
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
        assertEquals(api.getMothed(), reply[2]);
        return reply;
    }

    private Object[] login(String phone, String password) {
        LoginDto dto = new LoginDto();
        dto.setUsername(AESUtils.encrypt(phone, KEY));
        dto.setPassword(AESUtils.encrypt(password, KEY));
        LoginApi api = new LoginApi();
        api.setDto(dto);
        return send(api);
    }

    private static LoginEntity entity(Object[] loginReply) {
        return JsonBinder.paseJsonToObj((String) loginReply[0], LoginEntity.class);
    }

    @Test
    public void loginApiSignsInWithTheRightPasswordOnly() {
        Object[] good = login("13800000000", "Abc12345");
        assertEquals(good[0], good[1]);
        assertEquals(0, good[3]);
        LoginEntity user = entity(good);
        assertEquals(200, user.code);
        assertTrue(user.data.access_token.length() > 0);
        assertEquals("13800000000", AESUtils.decrypt(user.data.userInfo.mobile, KEY));
        assertTrue(user.data.userInfo.govStatus instanceof Integer);

        LoginEntity wrong = entity(login("13800000000", "Abc123456"));
        assertEquals(500, wrong.code);
        assertNull(wrong.data);
    }

    @Test
    public void eachGroupGetsItsPartOfTheReply() {
        Object[] rows = send(new UserAgreementApi());
        List<UserAgreementEntity> versions = JsonBinder.paseJsonToList((String) rows[0], UserAgreementEntity.class);
        assertEquals(200, rows[3]);
        assertEquals("v2.0", versions.get(0).title);
        assertEquals(2, versions.size());

        WorkCheckPhoneApi check = new WorkCheckPhoneApi("");
        check.setDto(new WorkCheckPhoneDto());
        Object[] rawAndCode = send(check);
        assertEquals(rawAndCode[0], rawAndCode[1]);
        assertEquals(401, rawAndCode[3]);
        assertEquals("401", JsonBinder.paseJsonToObj((String) rawAndCode[0], WorkCheckPhoneEntity.class).code);

        Object[] data = send(new AppThemeApi(""));
        assertEquals(200, data[3]);
        assertEquals("#096DD9", JsonBinder.paseJsonToObj((String) data[0], AppThemeEntity.class).applyColor);
    }

    @Test
    public void tokensAreSentAndChecked() {
        LoginEntity first = entity(login("13800000000", "Abc12345"));
        LoginEntity second = entity(login("13800000000", "Abc12345"));
        int id = first.data.userInfo.id;
        assertNotEquals(first.data.access_token, second.data.access_token);
        for (String token : new String[]{first.data.access_token, second.data.access_token}) {
            Object[] info = send(new UserInfoApi(token, id));
            assertEquals(200, info[3]);
            assertEquals(id, JsonBinder.paseJsonToObj((String) info[0], UserInfoEntity.class).id);
        }
        assertEquals(401, send(new UserInfoApi("not-a-token", id))[3]);
        assertEquals(401, send(new UserInfoApi("", id))[3]);
        assertNotEquals(200, send(new UserInfoApi(first.data.access_token, id + 1))[3]);

        // ServerApi's list comes in data: group 0 (the caller's own services), then the categories
        List<ServersEntity> groups = JsonBinder.paseJsonToList((String) send(new ServerApi(first.data.access_token, ""))[0], ServersEntity.class);
        assertEquals("我的服务", groups.get(0).zhName);
        assertEquals(4, groups.size());
    }
}
