package com.fensarel.nwapp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.PdfTxtActivity;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.user.login.LoginActivity;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SpUtil.setIsLogin(app);
        SpUtil.setUserName(app, "13800000000");
        SpUtil.setNickname(app, "张三");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String users() throws Exception {
        return new String(Files.readAllBytes(new File(backend.data, "users.json").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void logoutTellsTheServerClearsTheUserClosesTheUserCentreAndOpensLogin() throws Exception {
        String device = Utils.getDeviceUuid(RuntimeEnvironment.getApplication());
        backend.put("users.json", "[{\"id\": 7, \"phone\": \"13800000000\", \"password\": \"x\", \"deviceid\": \"" + device + "\"}]");
        UserCenterActivity centre = Robolectric.setupActivity(UserCenterActivity.class);
        assertEquals("张三", ((TextView) centre.findViewById(R.id.user_tv)).getText().toString());
        centre.findViewById(R.id.user_detail).performClick();
        assertEquals(UserDetailActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        UserDetailActivity detail = Robolectric.setupActivity(UserDetailActivity.class);
        detail.findViewById(R.id.btn_logout).performClick();
        idleUntil(detail::isFinishing);

        assertFalse(users().contains("deviceid"));
        assertFalse(SpUtil.isLogin(detail));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }

    private static void layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
    }

    private static String name(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void myCollectionListsTheSavedFilesOpensOneAndDeletesOne() throws Exception {
        File dir = new File(MyCollectionUtil.filePath);
        dir.mkdirs();
        for (String name : new String[]{"雷达.png", "卫星.png", "预报.pdf"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        UserDetailActivity detail = Robolectric.setupActivity(UserDetailActivity.class);
        detail.findViewById(R.id.ll_collection).performClick();
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        MyCollectionActivity activity = Robolectric.setupActivity(MyCollectionActivity.class);
        RecyclerView rv = activity.findViewById(R.id.message_rv);
        layout(rv);
        File first = new File(dir, name(rv, 0));
        rv.getChildAt(0).findViewById(R.id.ll_item_main).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfTxtActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getAbsolutePath(), open.getStringExtra("myCollection"));

        // the rows after a deleted one are deleted by where they stand now
        rv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        layout(rv);
        File last = new File(dir, name(rv, 1));
        rv.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        assertFalse(first.exists());
        assertFalse(last.exists());
        assertEquals(1, dir.list().length);
    }
}
