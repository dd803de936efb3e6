/*
 * Drives the product screens through Robolectric against a local Backend that serves the product
 * list and its files. Screens pick a category and a file from that list and show the file by its
 * format: text, XML texts, a JSON table, PDF, an image album or an HTML page. Other tests cover
 * downloads into MyCollectionUtil.filePath, the offline list and viewer read from that folder, the
 * gallery, each screen's default product from the saved menu, the category tree and sharing.
 * Record JSON is built by string helpers, and idle polls the main looper until an assertion
 * passes, since results arrive asynchronously.
 */
package com.fensarel.nwapp.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.forecast.*;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.SpUtil;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    /**
     * Product names used as both catalog and name in several records.
     */
    private static final String P30 = "长江流域过去30天气温距平";
    private static final String AIR = "空气污染气象条件预报";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds one product record; nametime repeats the filename and filetime and dt are the same in
     * every record, so the tests tell files apart only by list order and file name.
     */
    private static String record(String catalog, String name, String filename, String format, String url) {
        return "{\"catalog\": \"" + catalog + "\", \"name\": \"" + name + "\", \"filename\": \"" + filename + "\", \"format\": \""
                + format + "\", \"url\": \"" + url + "\", \"nametime\": \"" + filename + "\", \"filetime\": \"2024-03-01 08:00:00\", \"dt\": 1}";
    }

    /**
     * Serves the records inside the msg/data/content envelope; with no arguments the content array
     * is empty, which a screen reports as having no data.
     */
    private void products(String... records) throws Exception {
        backend.put("api/serviceproduct/product.json", "{\"msg\": \"ok\", \"data\": {\"content\": [" + String.join(",", records) + "]}}");
    }

    /**
     * Polls up to 300 times: each pass runs pending main-looper tasks and then tries the check,
     * returning on the first success; a RuntimeException counts as a miss too, because views may
     * not be ready yet, and on pass 299 the last failure is rethrown, after about 3 s of 10 ms
     * sleeps.
     */
    private static void idle(Activity activity, Runnable until) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                until.run();
                return;
            } catch (AssertionError | RuntimeException e) {
                if (i == 299) {
                    throw e;
                }
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void aProductScreenOpensItsFirstCategoryAndShowsTheNewestTextFile() throws Exception {
        // Two files of the P30 category and one of another; the first category opens on its
        // first-listed file, whose text is served under files/a.txt, the path part of its URL.
        products(record(P30, P30, "20240301.txt", "TXT", "http://203.0.113.10:8082/files/a.txt"),
                record(P30, P30, "20240201.txt", "TXT", "http://203.0.113.10:8082/files/b.txt"),
                record("其他", "其他", "20240301.txt", "TXT", "http://203.0.113.10:8082/files/c.txt"));
        backend.put("files/a.txt", "三月气温偏高");
        final ValleyGuideMetroActivity activity = Robolectric.setupActivity(ValleyGuideMetroActivity.class);
        idle(activity, () -> assertEquals("三月气温偏高", ((TextView) activity.findViewById(R.id.tv_text)).getText().toString()));
        // sp_product shows the category name and sp_file the selected file's name.
        assertEquals(P30, ((TextView) activity.findViewById(R.id.sp_product)).getText().toString());
        NiceSpinner files = activity.findViewById(R.id.sp_file);
        assertEquals("20240301.txt", files.getText().toString());
    }

    @Test
    public void theDefaultProductAndFileExtrasPickTheFileAndAJsonProductShowsAsATable() throws Exception {
        // Both records sit in the 农业气象 catalog under the name 干旱预测; the catalog extra selects that
        // category and the file extra 0302 matches the second file, so index 1 is chosen and
        // d2.json is shown.
        products(record("农业气象", "干旱预测", "drought_0301.json", "JSON", "http://203.0.113.10:8082/files/d1.json"),
                record("农业气象", "干旱预测", "drought_0302.json", "JSON", "http://203.0.113.10:8082/files/d2.json"));
        backend.put("files/d2.json", "{\"data\": [{\"city\": \"武汉\", \"level\": \"中旱\"}, {\"city\": \"宜昌\", \"level\": \"轻旱\"}]}");
        Intent intent = new Intent().putExtra(ProductBaseActivity.ARG_DEFAULT_PRODUCT_CATALOG, "农业气象")
                .putExtra(ProductBaseActivity.ARG_DEFAULT_FILE_NAME, "0302");
        final ProvinceGuideActivity activity = Robolectric.buildActivity(ProvinceGuideActivity.class, intent).setup().get();
        // The JSON has two data records, so the table must have three rows; row 1 holds the first
        // record, 武汉, so row 0 comes before the data.
        idle(activity, () -> assertEquals(3, ((TableLayout) activity.findViewById(R.id.tb_product)).getChildCount()));
        TableRow row = (TableRow) ((TableLayout) activity.findViewById(R.id.tb_product)).getChildAt(1);
        assertEquals("武汉", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("干旱预测", ((TextView) activity.findViewById(R.id.sp_product)).getText().toString());
        assertEquals(1, ((NiceSpinner) activity.findViewById(R.id.sp_file)).getSelectedIndex());
    }

    @Test
    public void aFormatNoViewerKnowsIsReportedAndAnEmptyListSaysNoData() throws Exception {
        // GIF is a format the screen cannot show, so a toast reports it.
        products(record(P30, P30, "20240301.gif", "GIF", "http://203.0.113.10:8082/files/a.gif"));
        Activity activity = Robolectric.setupActivity(ValleyGuideMetroActivity.class);
        idle(activity, () -> assertEquals("无法识别的产品", ShadowToast.getTextOfLatestToast()));
        // The list is replaced before a second screen starts, because each screen fetches the list
        // when it starts.
        products();
        activity = Robolectric.setupActivity(ValleyGuideMetroActivity.class);
        // With no records the toast is the category name followed by a space and the no-data note.
        idle(activity, () -> assertEquals(P30 + " 暂无数据", ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDownloadedProductIsListedInTheOfflineServiceAndOpensWithItsFiles() throws Exception {
        // The download asks for the product under the basin catalog, the list under its own name;
        // it saves the file picked, here the last one of the list.
        products(record(P30, P30, "20240201.pdf", "PDF", "http://203.0.113.10:8082/files/b.pdf"),
                record(P30, P30, "20240301.pdf", "PDF", "http://203.0.113.10:8082/files/a.pdf"),
                record("流域指导产品", P30, "20240201.pdf", "PDF", "http://203.0.113.10:8082/files/b.pdf"),
                record("流域指导产品", P30, "20240301.pdf", "PDF", "http://203.0.113.10:8082/files/a.pdf"));
        backend.put("files/a.pdf", "%PDF-1.4");
        backend.put("files/b.pdf", "%PDF-1.4");
        // The saved name is the product name followed by the file name, inside the collection
        // folder.
        final File saved = new File(MyCollectionUtil.filePath, P30 + "20240301.pdf");
        ValleyGuideMetroActivity product = Robolectric.setupActivity(ValleyGuideMetroActivity.class);
        // The first-listed file, 20240201.pdf, is selected when the screen opens.
        idle(product, () -> assertEquals("20240201.pdf", ((NiceSpinner) product.findViewById(R.id.sp_file)).getText().toString()));
        // Opening the spinner shows its popup list; clicking row 1 picks 20240301.pdf, so the
        // download must save a.pdf.
        product.findViewById(R.id.sp_file).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        product.findViewById(R.id_2.tv_download).performClick();
        // The served body %PDF-1.4 is 8 bytes, so a length of 8 shows the whole file was written.
        idle(product, () -> assertTrue(saved.exists() && saved.length() == 8));

        // The offline list groups saved files by product, giving one row; clicking it starts
        // OfflineActivity with the product name and the list of saved paths.
        OfflineWeatherServiceActivity offline = Robolectric.setupActivity(OfflineWeatherServiceActivity.class);
        ListView list = offline.findViewById(R.id.lv_products);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(offline).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(P30, started.getStringExtra("name"));
        assertEquals(saved.getAbsolutePath(), started.getStringArrayListExtra("products").get(0));

        OfflineActivity viewer = Robolectric.buildActivity(OfflineActivity.class, started).setup().get();
        // The label runs from the first "202" of the path (the test's folder may hold one too).
        assertTrue(((NiceSpinner) viewer.findViewById(R.id.sp_file)).getText().toString().endsWith("20240301"));
    }

    @Test
    public void anOfflineXmlProductShowsTheFilePickedInItsList() throws Exception {
        // Two XML files are written straight into the collection folder and passed in this order,
        // so the first, with title 三月, shows on start.
        File dir = new File(MyCollectionUtil.filePath);
        dir.mkdirs();
        File march = new File(dir, P30 + "20240301.xml");
        File february = new File(dir, P30 + "20240201.xml");
        java.nio.file.Files.write(march.toPath(), "<report><title>三月</title></report>".getBytes("UTF-8"));
        java.nio.file.Files.write(february.toPath(), "<report><title>二月</title></report>".getBytes("UTF-8"));
        Intent intent = new Intent().putExtra("name", P30).putStringArrayListExtra("products",
                new java.util.ArrayList<>(java.util.Arrays.asList(march.getAbsolutePath(), february.getAbsolutePath())));
        // The files are removed in finally so they do not change the counts of other tests that
        // read the folder, such as the offline list and the gallery.
        try {
            final OfflineActivity viewer = Robolectric.buildActivity(OfflineActivity.class, intent).setup().get();
            idle(viewer, () -> assertEquals("三月", ((TextView) viewer.findViewById(R.id.tv_text)).getText().toString()));
            // Picking row 1 of the file popup shows the second path's title.
            viewer.findViewById(R.id.sp_file).performClick();
            ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
            idle(viewer, () -> assertEquals("二月", ((TextView) viewer.findViewById(R.id.tv_text)).getText().toString()));
        } finally {
            march.delete();
            february.delete();
        }
    }

    @Test
    public void aCollectedTextFileOpensByItsType() throws Exception {
        File dir = new File(MyCollectionUtil.filePath);
        dir.mkdirs();
        File note = new File(dir, "note.txt");
        java.nio.file.Files.write(note.toPath(), "收藏的文本".getBytes("UTF-8"));
        // The myCollection extra names a saved file to open; its .txt type picks the text view.
        final PdfTxtActivity activity = Robolectric.buildActivity(PdfTxtActivity.class,
                new Intent().putExtra("myCollection", note.getAbsolutePath())).setup().get();
        idle(activity, () -> assertEquals("收藏的文本", ((TextView) activity.findViewById(R.id.tv_text)).getText().toString()));
    }

    @Test
    public void theUrgentResponsePdfJumpsToItsProductScreenWithTheFileName() throws Exception {
        // Opening by path and title; the jump passes the title as the default catalog and the file
        // name without its extension as the default file.
        Intent intent = new Intent().putExtra("path", "http://203.0.113.10:8082/files/yjxy_20240301.pdf").putExtra("title", "应急响应");
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        activity.findViewById(R.id_2.tv_jump).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.fensarel.nwapp.forecast.UrgentResponseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("应急响应", started.getStringExtra(ProductBaseActivity.ARG_DEFAULT_PRODUCT_CATALOG));
        assertEquals("yjxy_20240301", started.getStringExtra(ProductBaseActivity.ARG_DEFAULT_FILE_NAME));

        backend.put("files/yjxy_20240301.pdf", "%PDF-1.4");
        // The download is saved as the title plus .pdf; once that file exists, a second download
        // shows an alert dialog.
        final File saved = new File(MyCollectionUtil.filePath, "应急响应.pdf");
        activity.findViewById(R.id_2.tv_download).performClick();
        idle(activity, () -> assertTrue(saved.exists()));
        activity.findViewById(R.id_2.tv_download).performClick();
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theGalleryShowsTheSavedPictures() throws Exception {
        File dir = new File(MyCollectionUtil.filePath);
        dir.mkdirs();
        // Writes a 4×4 PNG into the folder; the gallery must show two children for it, the first a
        // label holding the file name.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, "预警地图.png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
        android.widget.LinearLayout images = activity.findViewById(R.id.ll_images);
        assertEquals(2, images.getChildCount());
        assertEquals("预警地图.png", ((TextView) images.getChildAt(0)).getText().toString());
    }

    /**
     * Builds a menu node whose name, apiName and apiCatalog are all the given name, with the given
     * nodes as its permissionEntities.
     */
    private static String node(String name, String... children) {
        return "{\"name\": \"" + name + "\", \"apiName\": \"" + name + "\", \"apiCatalog\": \"" + name
                + "\", \"permissionEntities\": [" + String.join(",", children) + "]}";
    }

    /**
     * A branch holds one child named after it with 产品 appended, and screens that use that branch
     * must open that child.
     */
    private static String branch(String name) {
        return node(name, node(name + "产品"));
    }

    @Test
    public void everyProductScreenOpensItsFirstProductFromTheMenuOrItsOwnList() throws Exception {
        // The saved menu supplies the groups the menu-driven screens read; those screens open the
        // first child of their branch, while the later entries of screens open the first product
        // of their own list.
        SpUtil.setMenu(RuntimeEnvironment.getApplication(), "{\"resultData\": ["
                + node("决策服务", node("重大气象信息专报")) + "," + node("天气预报", node("短期预报"), node("气象短信")) + ","
                + node("专业服务", branch("旅游"), branch("环境"), branch("电力"), branch("农业"), branch("人影"), branch("遥感"),
                        branch("交通"), branch("流域")) + ","
                + node("业务管理", branch("业务通报"), branch("应急响应"), branch("文件规范")) + ","
                + node("气候预测", branch("气候监测"), branch("气候预测"), branch("分析评估"), branch("气候变化")) + "]}");
        Object[][] screens = {
                {PubServiceActivity.class, "重大气象信息专报"}, {WeatherForecastActivity.class, "短期预报"},
                {PubTravelActivity.class, "旅游产品"}, {PubEnvironmentActivity.class, "环境产品"}, {PubElectricActivity.class, "电力产品"},
                {PubFarmActivity.class, "农业产品"}, {PubHumanShadowActivity.class, "人影产品"}, {PubSensorActivity.class, "遥感产品"},
                {PubTrafficActivity.class, "交通产品"}, {PubWatershedActivity.class, "流域产品"},
                {QualityReportActivity.class, "业务通报产品"}, {UrgentResponseActivity.class, "应急响应产品"},
                {FileStandardActivity.class, "文件规范产品"},
                {WeatherMonitorActivity.class, "气候监测产品"}, {WeatherMetroForecastActivity.class, "气候预测产品"},
                {WeatherAnalyseActivity.class, "分析评估产品"}, {WeatherChangeActivity.class, "气候变化产品"},
                {ValleyGuideActivity.class, "长江流域重要气象报告(中心台)"}, {ValleyGuideServiceActivity.class, "长江流域重要气象报告(中心台)"},
                {ProvinceGuideActivity.class, "天气公报"}, {SpecialMeteoActivity.class, "华中六省会城市节假日天气预报"},
                {PubVirusActivity.class, "疫情防控气象服务专报"}, {PubDataAnalysActivity.class, "数据质量分析报告"},
                {MeteoPublicActivity.class, "气象指数预报产品"}, {MeteoDecisionActivity.class, "重大气象信息专报"},
                {ProfessionalMeteoActivity.class, "电力气象分析评价"}, {LiveSpecialActivity.class, "雨情快报"},
                {CjlyMetroForecastActivity.class, "长江流域定量降水预报"}, {FileManualActivity.class, "文件规范"},
                {EnvironmentForecastActivity.class, "湖北省AQI指数预报"}, {EnvironmentPatternActivity.class, "湖北省酸雨监测月报和湖北省酸雨监测年报"}};
        // Starts each screen in turn and checks its product label, with the class as the failure
        // message.
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.setupActivity((Class<? extends Activity>) screen[0]);
            assertEquals(screen[0].toString(), screen[1], ((TextView) activity.findViewById(R.id.sp_product)).getText().toString());
        }
    }

    @Test
    public void theAirPollutionProductIsShownAsAnAlbumOfItsImages() throws Exception {
        // Two PNG records of the air-pollution product; the screen must show them as an album of
        // four children, and the file spinner stays empty.
        products(record(AIR, AIR, "0301.png", "PNG", "http://203.0.113.10:8082/files/air1.png"),
                record(AIR, AIR, "0302.png", "PNG", "http://203.0.113.10:8082/files/air2.png"));
        final SpecialMeteoActivity activity = Robolectric.buildActivity(SpecialMeteoActivity.class,
                new Intent().putExtra(ProductBaseActivity.ARG_DEFAULT_PRODUCT_CATALOG, AIR)).setup().get();
        idle(activity, () -> assertEquals(4, ((android.widget.LinearLayout) activity.findViewById(R.id.ll_images)).getChildCount()));
        assertEquals("", ((NiceSpinner) activity.findViewById(R.id.sp_file)).getText().toString());
    }

    @Test
    public void sharingWithoutTheSharePlatformsAccountReportsFailure() throws Exception {
        products(record(P30, P30, "20240301.txt", "TXT", "http://203.0.113.10:8082/files/a.txt"));
        // Installing a package record with this package id makes that share target count as
        // installed; the other share target has no package, so its button shows a not-installed
        // toast at once.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        final ValleyGuideMetroActivity activity = Robolectric.setupActivity(ValleyGuideMetroActivity.class);
        idle(activity, () -> assertEquals("20240301.txt", ((NiceSpinner) activity.findViewById(R.id.sp_file)).getText().toString()));
        activity.findViewById(R.id_2.tv_share).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_qq_share).performClick();
        assertEquals("未安装腾讯QQ客户端", ShadowToast.getTextOfLatestToast());
        popup.getContentView().findViewById(R.id.ll_wx_share).performClick();
        // With the package present but no account for the share platform, sharing ends in a
        // failure toast, which arrives asynchronously.
        idle(activity, () -> assertEquals("分享失败", ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharingAFileWhoseNameHoldsThePortDigitsReachesTheSharePlatform() throws Exception {
        // The file URL is on port 8080 and its name holds the digits 8082; sharing must still
        // reach the share platform and end in the same failure toast.
        products(record(P30, P30, "20240301.txt", "TXT", "http://203.0.113.10:8080/files/t8082.txt"));
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        final ValleyGuideMetroActivity activity = Robolectric.setupActivity(ValleyGuideMetroActivity.class);
        idle(activity, () -> assertEquals("20240301.txt", ((NiceSpinner) activity.findViewById(R.id.sp_file)).getText().toString()));
        activity.findViewById(R.id_2.tv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wx_share).performClick();
        idle(activity, () -> assertEquals("分享失败", ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null when
     * there is none.
     */
    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the view, or if it has no click handler, walks up its parents until one accepts the
     * click, since a row may take clicks on a container rather than on its label.
     */
    private static void tap(android.view.View view) {
        while (!view.performClick()) {
            view = (android.view.View) view.getParent();
        }
    }

    @Test
    public void aLeafPickedInTheCategoryTreeLoadsThatProduct() throws Exception {
        // The record's catalog is one entry in the category tree; picking it must close the popup
        // and load its text.
        products(record("气象服务快报", "气象服务快报", "kb_0301.txt", "TXT", "http://203.0.113.10:8082/files/kb.txt"));
        backend.put("files/kb.txt", "服务快报正文");
        final ProvinceGuideActivity activity = Robolectric.setupActivity(ProvinceGuideActivity.class);
        // Clicking the product label opens the category tree as a popup.
        activity.findViewById(R.id.sp_product).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(findText(popup.getContentView(), "气象服务快报"));
        assertTrue(!popup.isShowing());
        idle(activity, () -> assertEquals("服务快报正文", ((TextView) activity.findViewById(R.id.tv_text)).getText().toString()));
        assertEquals("气象服务快报", ((TextView) activity.findViewById(R.id.sp_product)).getText().toString());
    }

    @Test
    public void anXmlProductShowsItsTextsAndATextProductAtAnHtmlUrlShowsAsAPage() throws Exception {
        products(record(P30, P30, "0301.xml", "XML", "http://203.0.113.10:8082/files/a.xml"));
        // The XML texts are trimmed and joined with line breaks, so 暴雨 and " 大风 " become "暴雨\n大风".
        backend.put("files/a.xml", "<report><title>暴雨</title><body> 大风 </body></report>");
        final ValleyGuideMetroActivity xml = Robolectric.setupActivity(ValleyGuideMetroActivity.class);
        idle(xml, () -> assertEquals("暴雨\n大风", ((TextView) xml.findViewById(R.id.tv_text)).getText().toString()));

        // A TXT record whose URL ends in .html is shown in the web view: the raw HTML goes to
        // loadDataWithBaseURL, not to the text view.
        products(record(P30, P30, "0301.txt", "TXT", "http://203.0.113.10:8082/files/a.html"));
        backend.put("files/a.html", "<p>正文</p>");
        final ValleyGuideMetroActivity html = Robolectric.setupActivity(ValleyGuideMetroActivity.class);
        idle(html, () -> assertEquals("<p>正文</p>", shadowOf((android.webkit.WebView) html.findViewById(R.id.web_view))
                .getLastLoadDataWithBaseURL().data));
    }
}
