package com.minerex.sannan.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.minerex.sannan.entity.HomeUserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void getAndPutActOnTheFileSelectedLast() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.getInstance(context, "shannan_setting");
        SPUtils.put("getNumber", 5);
        SPUtils.getInstance(context, "isCheckTime");
        assertEquals(0, SPUtils.get("getNumber", 0));
        SPUtils.put("getNumber", 1);
        SPUtils.put("getSPtime", "2024-01-01");
        SPUtils.put("isPolicy", true);

        SPUtils.getInstance(context, "shannan_setting");
        assertEquals(5, SPUtils.get("getNumber", 0));
        assertEquals("", SPUtils.get("getSPtime", ""));
        assertEquals(false, SPUtils.get("isPolicy", false));
        SPUtils.getInstance(context, "isCheckTime");
        assertEquals(1, SPUtils.get("getNumber", 0));
        assertEquals("2024-01-01", SPUtils.get("getSPtime", ""));
        assertEquals(true, SPUtils.get("isPolicy", false));
        assertEquals(1, context.getSharedPreferences("isCheckTime", Context.MODE_PRIVATE).getInt("getNumber", 0));
    }

    @Test
    public void anObjectIsStoredAsJson() {
        HomeUserEntity.AppsDTO app = new HomeUserEntity.AppsDTO();
        app.appVersion = "1.0.2";
        SPUtils.getInstance(RuntimeEnvironment.getApplication(), "shannan_setting");
        SPUtils.put("__UNI__A", app);
        String json = (String) SPUtils.get("__UNI__A", "");
        assertEquals("1.0.2", JsonBinder.paseJsonToObj(json, HomeUserEntity.AppsDTO.class).appVersion);
    }
}
