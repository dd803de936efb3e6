package com.fensarel.nwapp.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.adapter.OrderInhandlerAdapter;
import com.fensarel.nwapp.adapter.OrderUnhandlerAdapter;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.SpUtil;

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
public class OrderScreensTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.put("api/current/workOrder/showDesc.json", "{\"status\":\"ok\",\"result\":{\"dataList\":["
                + "{\"id\":\"1\",\"status\":\"1\",\"city\":\"武汉\",\"phone\":\"13800000000\",\"title\":\"雨量计堵塞\",\"ticketDesc\":\"无降水\"},"
                + "{\"id\":\"2\",\"status\":\"1\",\"city\":\"宜昌\",\"phone\":\"13900000000\",\"title\":\"通信中断\",\"ticketDesc\":\"无数据\"},"
                + "{\"id\":\"3\",\"status\":\"2\",\"city\":\"武汉\",\"phone\":\"13800000000\",\"title\":\"温度偏高\",\"ticketDesc\":\"传感器\"}]}}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void workOrderListShowsTheOrdersOfTheTabAndFiltersANewPageByKeyword() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailOrder.class)
                .putExtra("data", new String[]{"全省", "武汉"});
        WorkDetailOrder screen = Robolectric.buildActivity(WorkDetailOrder.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);

        ((EditText) screen.findViewById(R.id.et_search)).setText("通信");
        screen.findViewById(R.id.digital_ll0).performClick();
        await(() -> rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void myOrdersAreTheUsersOrdersOfTheTabAndAHandlingResultIsSubmitted() throws Exception {
        SpUtil.setUserName(RuntimeEnvironment.getApplication(), "13800000000");
        MineWorkOrder screen = Robolectric.buildActivity(MineWorkOrder.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        await(() -> rv.getAdapter() instanceof OrderUnhandlerAdapter && rv.getAdapter().getItemCount() == 1);

        screen.findViewById(R.id.digital_ll1).performClick();
        await(() -> rv.getAdapter() instanceof OrderInhandlerAdapter && rv.getAdapter().getItemCount() == 1);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        ((EditText) holder.itemView.findViewById(R.id.et_desc)).setText("已更换传感器");
        holder.itemView.findViewById(R.id.commit).performClick();
        File posted = new File(backend.data, "posted/api/current/workOrder/submitMessage.json");
        await(posted::isFile);
        String record = new String(Files.readAllBytes(posted.toPath()), StandardCharsets.UTF_8);
        assertTrue(record, record.contains("\"id\":\"3\"") && record.contains("已更换传感器"));
    }
}
