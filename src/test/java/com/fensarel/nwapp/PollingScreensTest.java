/*
 * Drives the polling screen's three tabs against a local test backend: fragment 0 is the
 * maintenance form, fragment 1 site verification and fragment 2 the user's verification records.
 * The shared photo dialog is also tested on its own. start seeds a saved city, a stored user name
 * and default answers for the station lookup and the verification list. Tests that need other
 * answers overwrite them with backend.put before building the activity, because the fragments
 * request data while the activity is set up. Answers arrive asynchronously, so tests poll the
 * views with await, and a photo pick is simulated by calling the dialog's onActivityResult with
 * request code 3 and a file URI.
 */
package com.fensarel.nwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fensarel.nwapp.testing.Backend.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.citymanager.CityManageNew;
import com.fensarel.nwapp.citymanager.WeatherDBOperate;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PollingScreensTest {
    /**
     * Created in start and stopped in stop, so each test gets its own backend and its own set of
     * stored answers.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        // One city with coordinates is saved to the city database before any polling screen is
        // built.
        CityManageNew city = new CityManageNew();
        city.setCityName("武汉");
        city.setLat(30.59);
        city.setLon(114.3);
        WeatherDBOperate.getInstance().saveCityManage(city);
        // The records tab filters on this stored user name: of the two records served later, only
        // the one carrying this phone number is listed.
        SpUtil.setUserName(RuntimeEnvironment.getApplication(), "13800000000");
        // Default station lookup answer with a single station; its lon of 114.1 is what the
        // maintenance tab later shows as 经度114.1.
        backend.put("api/bzmvs/stationInfo/findStationByCoordinate.json",
                "{\"staData\":[{\"staNum\":\"57494\",\"staName\":\"武汉\",\"lat\":30.6,\"lon\":114.1,\"city\":\"武汉\"}]}");
        // An empty data array by default, so tests that never look at records still get a
        // parseable answer.
        backend.put("api/bzmvs/siteVerification/getSiteVerificationInfo.json", "{\"data\":[]}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void recordsTabListsTheUsersVerificationsAndOpensOneInDetail() throws Exception {
        // Record template whose two %s slots are the id and the phone number. jsonArray lists the
        // 10 mm intensity row before the 5 mm row, so the detail screen's sorting shows in its
        // fields.
        String record = "{\"id\":\"%s\",\"stationNum\":\"57494\",\"stationName\":\"武汉\",\"phoneNum\":\"%s\",\"temp\":\"20\","
                + "\"instrumentName\":\"雨量计\",\"verifier\":\"张三\",\"dataTime\":\"2026-12-15 08:00\",\"jsonArray\":["
                + "{\"precipitationIntensity\":\"10\",\"standardDiameterWaterReceiver\":\"200\",\"diameterWaterReceiver\":\"200.1,200.0,199.9\",\"qty\":\"9.8,10.0,10.1\"},"
                + "{\"precipitationIntensity\":\"5\",\"standardDiameterWaterReceiver\":\"200\",\"diameterWaterReceiver\":\"200.1,200.0,199.9\",\"qty\":\"4.9,5.0,5.1\"}]}";
        // Two records differ only in id and phone number; only the first matches the stored user
        // name.
        backend.put("api/bzmvs/siteVerification/getSiteVerificationInfo.json", "{\"data\":["
                + String.format(record, "1", "13800000000") + "," + String.format(record, "2", "13900000000") + "]}");
        PollingActivity screen = Robolectric.buildActivity(PollingActivity.class).setup().get();
        RadioGroup tabs = screen.findViewById(R.id.rg_tab);
        // The third radio button switches to the records tab, and that fragment is the third one
        // held by the manager.
        tabs.getChildAt(2).performClick();
        InspectRecordFragment records = (InspectRecordFragment) screen.getSupportFragmentManager().getFragments().get(2);
        RecyclerView rv = records.getView().findViewById(R.id.rv);
        // Waits until the answer has arrived and the adapter holds exactly one item, which proves
        // the other user's record was filtered out.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);

        // The row is created and bound by hand so it can be clicked without laying out the list;
        // the click's started intent is then used to build a real InspectDetailActivity.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        InspectDetailActivity detailScreen = Robolectric.buildActivity(InspectDetailActivity.class, detail).setup().get();
        assertEquals("武汉", ((TextView) detailScreen.findViewById(R.id.station)).getText().toString());
        // the records are sorted by intensity: the 5 mm record's readings come first
        assertEquals("4.9mm", ((TextView) detailScreen.findViewById(R.id.value5)).getText().toString());
        // value8 shows 9.8, the first reading of the 10 mm row, three fields after value5 holds
        // 4.9, the first of the 5 mm row's three readings.
        assertEquals("9.8mm", ((TextView) detailScreen.findViewById(R.id.value8)).getText().toString());
    }

    @Test
    public void photoDialogHandsOnTheAlbumPictureAsAFile() throws Exception {
        // A bare FragmentActivity hosts the dialog, so the dialog is tested apart from any screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // The marker content lets the last assertion show that the File handed on carries the
        // picked bytes.
        Files.write(picked.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        List<File> selected = new ArrayList<>();
        PhotoDialog dialog = new PhotoDialog();
        dialog.setOnSelectImgListener(selected::add);
        dialog.show(host.getSupportFragmentManager(), "tag");
        // Running the main looper commits the show transaction, so getView is available
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.tv_album).performClick();
        // The album option must start a GET_CONTENT pick for a result.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick result is fed straight to the dialog with request code 3 and the picked file's
        // URI.
        dialog.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(1, selected.size());
        assertEquals("jpeg", new String(Files.readAllBytes(selected.get(0).toPath()), StandardCharsets.UTF_8));
    }
    @Test
    public void maintenanceUploadsAPickedPhotoAndAsksForTheNextMissingCategory() throws Exception {
        // Upload answer with an sId for the maintenance photo upload.
        backend.put("api/bzmvs/stationInspection/uploadPng.json", "{\"data\":[{\"sId\":\"77\"}]}");
        PollingActivity screen = Robolectric.buildActivity(PollingActivity.class).setup().get();
        View maintain = screen.getSupportFragmentManager().getFragments().get(0).getView();
        TextView lon = maintain.findViewById(R.id.tv_lon);
        // The longitude text changing to 114.1 shows that the station lookup answer has been
        // applied.
        await(() -> "经度114.1".equals(lon.getText().toString()));
        // Committing with no photos is refused with a toast naming the first empty photo category.
        maintain.findViewById(R.id.commit).performClick();
        assertEquals("维修前整体环境照片数量不能为0！", ShadowToast.getTextOfLatestToast());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.jpg");
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        // The add button shows PhotoDialog under the tag "tag", which is how it is found below.
        maintain.findViewById(R.id.iv_add_environment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoDialog dialog = (PhotoDialog) screen.getSupportFragmentManager().findFragmentByTag("tag");
        dialog.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Commit is retried inside await because the upload answers asynchronously; the toast
        // moves on to the wind photo category only after the environment category counts the
        // picked photo.
        await(() -> {
            maintain.findViewById(R.id.commit).performClick();
            return "维修前风速风向照片数量不能为0！".equals(ShadowToast.getTextOfLatestToast());
        });
        // Exactly one file under the backend's uploads directory: one picked photo led to one
        // upload.
        assertEquals(1, new File(backend.data, "uploads").list().length);
    }
    @Test
    public void siteVerificationFillsTheStationReadingsAndJudgesTheMeasurements() throws Exception {
        // Station readings for the verification tab; the temperature 12.5 is expected in et_wea.
        backend.put("api/bzmvs/stationInfo/findStaDataByStationNumAndTime.json",
                "{\"data\":{\"temperature\":\"12.5\",\"pressure\":\"1012\",\"humidity\":\"80\"}}");
        PollingActivity screen = Robolectric.buildActivity(PollingActivity.class).setup().get();
        ((RadioGroup) screen.findViewById(R.id.rg_tab)).getChildAt(1).performClick();
        View inspect = screen.getSupportFragmentManager().getFragments().get(1).getView();
        TextView temperature = inspect.findViewById(R.id.et_wea);
        await(() -> "12.5".equals(temperature.getText().toString()));
        // The field filled from the server is also locked against editing.
        assertEquals(false, temperature.isFocusable());

        // Readings are entered as two groups of three. The second group averages 31.0 here and
        // about 31.67 after measure9 is raised from 33.0 to 35.0 below, and that change alone
        // flips the result from passing to failing.
        String[] readings = {"10.0", "10.1", "9.9", "30.0", "30.0", "33.0"};
        int[] ids = {R.id.measure4, R.id.measure5, R.id.measure6, R.id.measure7, R.id.measure8, R.id.measure9};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) inspect.findViewById(ids[i])).setText(readings[i]);
        }
        inspect.findViewById(R.id.complete).performClick();
        assertEquals("结果合格", ((TextView) inspect.findViewById(R.id.status)).getText().toString());
        ((TextView) inspect.findViewById(R.id.measure9)).setText("35.0");
        inspect.findViewById(R.id.complete).performClick();
        assertEquals("结果不合格", ((TextView) inspect.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void neitherFormSubmitsWithoutAStationWhenTheStationLookupFails() throws Exception {
        // A non-JSON body makes the station lookup fail to parse.
        backend.put("api/bzmvs/stationInfo/findStationByCoordinate.json", "<html>");
        PollingActivity screen = Robolectric.buildActivity(PollingActivity.class).setup().get();
        // Waits for both the failure toast and an idle HTTP dispatcher, so no late answer can
        // change the forms during the checks.
        await(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0 && "站点加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Runs main-thread work still queued after the failure.
        shadowOf(Looper.getMainLooper()).idle();
        for (int tab = 0; tab < 2; tab++) {
            // Cleared per tab so each assertion sees the toast from its own commit and not the
            // previous tab's.
            ShadowToast.reset();
            // Tab 0 and tab 1 both have a commit button, and without a station each must refuse to
            // submit.
            screen.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.commit).performClick();
            assertEquals("站点不能为空！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void siteVerificationPassesAnAverageOnTheBound() throws Exception {
        // Only the default answers from start are used here.
        PollingActivity screen = Robolectric.buildActivity(PollingActivity.class).setup().get();
        ((RadioGroup) screen.findViewById(R.id.rg_tab)).getChildAt(1).performClick();
        View inspect = screen.getSupportFragmentManager().getFragments().get(1).getView();
        // All three readings in a group are equal, so the averages are exactly 10.0 and 28.8; the
        // test requires 28.8 to pass.
        String[] readings = {"10.0", "10.0", "10.0", "28.8", "28.8", "28.8"};
        int[] ids = {R.id.measure4, R.id.measure5, R.id.measure6, R.id.measure7, R.id.measure8, R.id.measure9};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) inspect.findViewById(ids[i])).setText(readings[i]);
        }
        inspect.findViewById(R.id.complete).performClick();
        assertEquals("结果合格", ((TextView) inspect.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void theTabsOpenWhenTheServerHasNoStationsForThePlace() throws Exception {
        // Removes the station lookup answer written in start, so the lookup has no stored answer
        // and ends in the same failure toast.
        new File(backend.data, "api/bzmvs/stationInfo/findStationByCoordinate.json").delete();
        PollingActivity screen = Robolectric.buildActivity(PollingActivity.class).setup().get();
        await(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0 && "站点加载失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // All three tab fragments are still created after the lookup fails.
        assertEquals(3, screen.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void maintenancePhotosPickedBeforeTheFirstUploadAnswersKeepTheirCategories() throws Exception {
        // Two photos are picked one after the other before the first upload can answer; the final
        // toast naming the third category proves both earlier categories kept their photo.
        backend.put("api/bzmvs/stationInspection/uploadPng.json", "{\"data\":[{\"sId\":\"77\"}]}");
        PollingActivity screen = Robolectric.buildActivity(PollingActivity.class).setup().get();
        View maintain = screen.getSupportFragmentManager().getFragments().get(0).getView();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.jpg");
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        for (int add : new int[]{R.id.iv_add_environment, R.id.iv_add_wind}) {
            maintain.findViewById(add).performClick();
            // Commits the dialog transaction started by this click, so the new dialog is the one
            // found by tag.
            screen.getSupportFragmentManager().executePendingTransactions();
            PhotoDialog dialog = (PhotoDialog) screen.getSupportFragmentManager().findFragmentByTag("tag");
            dialog.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        await(() -> {
            maintain.findViewById(R.id.commit).performClick();
            return "维修前能见度照片数量不能为0！".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void aRecreatedPollingScreenKeepsOneFragmentPerTab() {
        // No answers: a late one would reach the fragments that the recreate detached.
        backend.stop();
        // setup brings the activity to resumed; recreate then destroys it and builds a new one
        // with the saved state.
        ActivityController<PollingActivity> controller = Robolectric.buildActivity(PollingActivity.class).setup();
        controller.recreate();
        // Exactly three fragments after recreation means restored fragments were not added a
        // second time.
        assertEquals(3, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
