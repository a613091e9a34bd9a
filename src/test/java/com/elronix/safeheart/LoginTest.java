package com.elronix.safeheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.LoginResult;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.server.ApiServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private String login(String mobile, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("fMobile", mobile);
        map.put("fPwd", pwd);
        return HttpUtils.login(map).blockingFirst();
    }

    @Test
    public void signedInUserIsStoredAndReadBack() throws Exception {
        String reply = login("13800000002", "123456");
        HttpResponse<LoginResult> response = new Gson().fromJson(reply, new TypeToken<HttpResponse<LoginResult>>() {
        }.getType());
        assertEquals(0, response.getCode());
        MyApplication app = MyApplication.getMyApplication();
        app.saveUserInfo(reply);
        assertTrue(app.isLoginAndInitUserInfo());
        assertEquals("U2", app.getUserInfo().getFEntUserId());
        assertEquals("S1", app.getUserInfo().getFEnterpriseId());
        assertTrue(app.isSafetySpecialist());
    }

    @Test
    public void wrongPasswordIsRefusedWithServersMessage() {
        HttpResponse<?> response = new Gson().fromJson(login("13800000002", "654321"), HttpResponse.class);
        assertNotEquals(0, response.getCode());
        assertEquals("密码错误", response.getMessage());
    }
}
