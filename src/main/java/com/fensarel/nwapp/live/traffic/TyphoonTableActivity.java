/*
 * Turns a map of typhoons into tabbed tables of their live tracks. initParms walks the map and
 * fills two lists in step, tab titles and TableFragments, skipping typhoons with no live track.
 * initData serves those lists through a FragmentPagerAdapter and links the tabs to the pager. Each
 * TableFragment receives its track as a Serializable argument and lays it out as a SmartTable with
 * five columns.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.TyphoonData;
import com.fensarel.nwapp.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp.live.traffic.dialog.TyphoonDialog;
import com.fensarel.nwapp.util.DisplayUtil;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The live tracks of TyphoonActivity's typhoons as tables (time, position, maximum wind and
 * level), one tab per typhoon that has a live track. The typhoons are the "typhoon" extra of the
 * table button: the getTyphoonById map, keyed "id_name"; a tab shows the name.
 */
public class TyphoonTableActivity extends BaseToolBarActivity {

    private TabLayout titleTyphoon;
    private ViewPager vpTyhoon;
    /**
     * Tab titles, kept at the same index as the fragment each one labels in fragments.
     */
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public TyphoonTableActivity() {
        super(R.layout.activity_typhoon_table, R.string.title_activity_typhoon_table);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // This is an unchecked cast, so the extra must be a Map from String to TyphoonData. A
        // missing extra leaves both lists empty, and the pager then has no tabs.
        Map<String, TyphoonData> typhoons = (Map<String, TyphoonData>) intent.getSerializableExtra("typhoon");
        if (typhoons != null) {
            // The tab order is the iteration order of whatever Map implementation the sender put
            // in the extra.
            for (Map.Entry<String, TyphoonData> typhoon : typhoons.entrySet()) {
                // A null value or an empty track adds no tab, so there can be fewer tabs than map
                // entries.
                List<TyphoonDataEntity> liveData = typhoon.getValue() == null ? null : typhoon.getValue().getLiveData();
                if (liveData != null && liveData.size() > 0) {
                    // The title is the text after the last underscore, so "ab_cd" gives "cd"; a
                    // key with no underscore is kept whole because lastIndexOf returns -1.
                    title.add(typhoon.getKey().substring(typhoon.getKey().lastIndexOf("_") + 1));
                    fragments.add(TableFragment.newInstance(liveData));
                }
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTyphoon = findViewById(R.id.title_typhoon);
        vpTyhoon = findViewById(R.id.vp_typhoon);
    }

    @Override
    protected void initData() {
        super.initData();
        // getItem returns the prebuilt fragment at that index, and getCount and getPageTitle read
        // the two parallel lists.
        vpTyhoon.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }
        });
        titleTyphoon.setupWithViewPager(vpTyhoon);
    }

    /**
     * One typhoon's live track, from the "liveData" argument.
     */
    public static class TableFragment extends Fragment {

        static TableFragment newInstance(List<TyphoonDataEntity> liveData) {
            TableFragment fragment = new TableFragment();
            Bundle bundle = new Bundle();
            // The cast requires the list itself to be Serializable, and onCreateView reads it back
            // under the same key.
            bundle.putSerializable("liveData", (Serializable) liveData);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_typhoon_table, container, false);
            SmartTable<TyphoonDataEntity> table = rootView.findViewById(R.id.st_table);
            table.setZoom(true, 1.f, 1.f);
            TableConfig config = table.getConfig();
            config.setShowXSequence(false);
            config.setShowYSequence(false);
            config.setColumnTitleStyle(new FontStyle(getContext(), 10, Color.WHITE));
            config.setContentStyle(new FontStyle(getContext(), 10, Color.BLACK));
            config.setShowTableTitle(false);
            config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(getContext(), 14));
            config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));

            List<TyphoonDataEntity> liveData = (List<TyphoonDataEntity>) getArguments().getSerializable("liveData");
            // SmartTable fills each column from the TyphoonDataEntity field with the given name,
            // so renaming a field leaves its column empty.
            Column<String> time = new Column<>("时间", "datetime");
            // Fixed, so the time column stays in view while the other columns scroll sideways.
            time.setFixed(true);
            Column<Double> lon = new Column<>("经度(E)", "lon");
            Column<Double> lat = new Column<>("纬度(N)", "lat");
            Column<Double> speed = new Column<>("最大风速(m/s)", "winSContiMax");
            // Reads the same field as the speed column, but shows it through TyphoonDialog.level
            // instead of as a number.
            Column<Double> level = new Column<>("强度", "winSContiMax", new IFormat<Double>() {
                @Override
                public String format(Double speed) {
                    return TyphoonDialog.level(speed);
                }
            });
            // The table name is empty, and the config above also hides the title row.
            table.setTableData(new TableData<>("", liveData, time, lon, lat, speed, level));
            return rootView;
        }
    }
}
