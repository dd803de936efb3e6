/*
 * Robolectric tests cover the work-order screens: the order list, filtered by tab and keyword; the
 * user's own orders, including submitting a handling result; the order map with its area markers
 * and outlines; and the dialog of counts for one area. setUp starts a fresh Backend and puts a
 * default showDesc answer of three orders, which a test may replace before it builds a screen.
 * tearDown stops the backend. The tests wait for network results with Backend.await, then read
 * adapters, view text, started intents, or the files the backend records for posted requests.
 */
package com.fensarel.nwapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fensarel.nwapp.testing.Backend.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.adapter.OrderInhandlerAdapter;
import com.fensarel.nwapp.adapter.OrderUnhandlerAdapter;
import com.fensarel.nwapp.bean.order.WorkOrderCount;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Orders 1 and 2 have status 1 and order 3 has status 2. Orders 1 and 3 share a city and a
        // phone number, so the tab, keyword and user filters each select a different subset.
        backend.put("api/current/workOrder/showDesc.json", "{\"status\":\"ok\",\"result\":{\"dataList\":["
                + "{\"id\":\"1\",\"status\":\"1\",\"city\":\"武汉\",\"phone\":\"13800000000\",\"title\":\"雨量计堵塞\",\"ticketDesc\":\"无降水\"},"
                + "{\"id\":\"2\",\"status\":\"1\",\"city\":\"宜昌\",\"phone\":\"13900000000\",\"title\":\"通信中断\",\"ticketDesc\":\"无数据\"},"
                + "{\"id\":\"3\",\"status\":\"2\",\"city\":\"武汉\",\"phone\":\"13800000000\",\"title\":\"温度偏高\",\"ticketDesc\":\"传感器\"}]}}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void workOrderListShowsTheOrdersOfTheTabAndFiltersANewPageByKeyword() throws Exception {
        // The data extra carries area names, with the whole-province entry first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailOrder.class)
                .putExtra("data", new String[]{"全省", "武汉"});
        WorkDetailOrder screen = Robolectric.buildActivity(WorkDetailOrder.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The first tab lists the two orders with status 1.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);

        ((EditText) screen.findViewById(R.id.et_search)).setText("通信");
        // Clicking the tab reloads the list with the keyword. Only order 2's title contains it, so
        // one item remains.
        screen.findViewById(R.id.digital_ll0).performClick();
        await(() -> rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void clearingTheKeywordAfterAFilteredReloadShowsAllOrdersAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailOrder.class)
                .putExtra("data", new String[]{"全省", "武汉"});
        WorkDetailOrder screen = Robolectric.buildActivity(WorkDetailOrder.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("通信");
        screen.findViewById(R.id.digital_ll0).performClick();
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);

        search.setText("");
        // Firing the search action with an empty keyword reloads the list without a filter. The
        // count is checked with no wait, so both orders must be back as soon as the call returns.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void aFinishedOrderNamesItsSolverAsTheProcessor() throws Exception {
        // A single finished order with status 3 that names an initiator, a sender and a solver.
        // Only the solver should appear in the processor line.
        backend.put("api/current/workOrder/showDesc.json", "{\"status\":\"ok\",\"result\":{\"dataList\":["
                + "{\"id\":\"4\",\"status\":\"3\",\"city\":\"武汉\",\"title\":\"风速为零\",\"initiator\":\"王五\",\"sendUser\":\"张三\",\"solver\":\"李四\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailOrder.class)
                .putExtra("data", new String[]{"全省", "武汉"});
        WorkDetailOrder screen = Robolectric.buildActivity(WorkDetailOrder.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        // digital_ll2 is the third tab, which lists this status-3 order.
        screen.findViewById(R.id.digital_ll2).performClick();
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Binding position 0 into a new holder reads the row text without depending on layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("处理人 李四 处理完成", ((TextView) holder.itemView.findViewById(R.id.hand_3_user)).getText().toString());
    }

    @Test
    public void myOrdersAreTheUsersOrdersOfTheTabAndAHandlingResultIsSubmitted() throws Exception {
        // The stored user name equals the phone number of orders 1 and 3. So the first tab shows
        // order 1 (status 1) and the second tab shows order 3 (status 2).
        SpUtil.setUserName(RuntimeEnvironment.getApplication(), "13800000000");
        MineWorkOrder screen = Robolectric.buildActivity(MineWorkOrder.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The first tab uses the unhandled adapter, and the second tab swaps in the in-hand
        // adapter.
        await(() -> rv.getAdapter() instanceof OrderUnhandlerAdapter && rv.getAdapter().getItemCount() == 1);

        screen.findViewById(R.id.digital_ll1).performClick();
        await(() -> rv.getAdapter() instanceof OrderInhandlerAdapter && rv.getAdapter().getItemCount() == 1);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        ((EditText) holder.itemView.findViewById(R.id.et_desc)).setText("已更换传感器");
        holder.itemView.findViewById(R.id.commit).performClick();
        // The backend stores each posted body under posted/ followed by the request path, so
        // waiting for this file waits for the submit request.
        File posted = new File(backend.data, "posted/api/current/workOrder/submitMessage.json");
        await(posted::isFile);
        String record = new String(Files.readAllBytes(posted.toPath()), StandardCharsets.UTF_8);
        // The body must carry order 3's id and the typed result.
        assertTrue(record, record.contains("\"id\":\"3\"") && record.contains("已更换传感器"));
    }
    @Test
    public void myOrdersCountersFollowAReloadThatReturnsNoOrder() throws Exception {
        SpUtil.setUserName(RuntimeEnvironment.getApplication(), "13800000000");
        // The counter label shows unHandle, 1 here with one order in the list.
        backend.put("api/current/workOrder/showDesc.json", "{\"status\":\"ok\",\"result\":{\"unHandle\":1,\"dataList\":["
                + "{\"id\":\"1\",\"status\":\"1\",\"phone\":\"13800000000\",\"title\":\"雨量计堵塞\",\"ticketDesc\":\"无降水\"}]}}");
        MineWorkOrder screen = Robolectric.buildActivity(MineWorkOrder.class).setup().get();
        TextView count = screen.findViewById(R.id.count_tv0);
        await(() -> count.getText().toString().equals("未接手1"));

        // The second answer has unHandle 0 and an empty list. The label must still update, and
        // must not keep the old count.
        backend.put("api/current/workOrder/showDesc.json", "{\"status\":\"ok\",\"result\":{\"unHandle\":0,\"dataList\":[]}}");
        screen.findViewById(R.id.digital_ll0).performClick();
        await(() -> count.getText().toString().equals("未接手0"));
    }

    @Test
    public void orderMapMarksTheAreasWithOrdersOfTheTabAndATapOutlinesTheArea() throws Exception {
        // Two areas: the first has unhandled orders only, the second has one in-handle order only.
        backend.put("api/current/workOrder/countNum.json", "{\"status\":\"ok\",\"result\":{\"unHandle\":2,\"inHandle\":1,\"resolved\":0,\"closed\":0,"
                + "\"areaCountList\":[{\"areaName\":\"武汉\",\"unHandle\":2,\"inHandle\":0},{\"areaName\":\"宜昌\",\"unHandle\":0,\"inHandle\":1}]}}");
        // One city outline given as a closed ring of four points. Tapping an area marker should
        // draw it as a Polygon.
        backend.put("api/current/areaGeo/findByAreaName.json", "{\"features\":[{\"properties\":{\"adcode\":420100},"
                + "\"geometry\":{\"type\":\"MultiPolygon\",\"coordinates\":[[[[114.0,30.3],[114.6,30.3],[114.6,30.9],[114.0,30.3]]]]}}]}");
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map);
        AMap map = mapView.getMap();
        // Waits until at least one area marker exists.
        await(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Marker && ((Marker) o).getObject() instanceof WorkOrderCount.AreaCountList));
        List<Marker> areas = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof WorkOrderCount.AreaCountList) areas.add(m);
        }
        // Only one area marker is shown. The first tab counts unhandled orders, and only the first
        // area has any.
        assertEquals(1, areas.size());

        MapTap.tap(mapView, areas.get(0).getPosition());
        await(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polygon));
        // The unhandled counter shows the tapped area's count, 2.
        assertEquals("未接手\n2", ((TextView) screen.findViewById(R.id.tv_unhandler)).getText().toString());

        screen.findViewById(R.id.to_order_detail).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        // The started list screen gets the whole-province entry followed by both area names, in
        // the order the answer gives them.
        assertEquals(Arrays.asList("全省", "武汉", "宜昌"), Arrays.asList(list.getStringArrayExtra("data")));
    }
    @Test
    public void areaCountsDialogShowsTheFourCountsOfTheArea() {
        // The area is parsed straight from JSON with Gson, so no backend answer is used.
        WorkOrderCount.AreaCountList area = new com.google.gson.Gson().fromJson(
                "{\"areaName\":\"武汉\",\"unHandle\":2,\"inHandle\":1,\"resolved\":4,\"closed\":3}", WorkOrderCount.AreaCountList.class);
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // setData must be called before show, so the counts are there when the view is built.
        OrderWorkDialog dialog = new OrderWorkDialog();
        dialog.setData(area);
        dialog.show(host.getSupportFragmentManager(), "counts");
        // show commits its transaction asynchronously; idling runs the commit, so getView is set.
        shadowOf(Looper.getMainLooper()).idle();
        // Each label is a caption, a newline and the count, taken from resolved 4 and closed 3.
        assertEquals("已解决\n4", ((TextView) dialog.getView().findViewById(R.id.tv_resolved)).getText().toString());
        assertEquals("已关闭\n3", ((TextView) dialog.getView().findViewById(R.id.tv_close)).getText().toString());
    }
}
