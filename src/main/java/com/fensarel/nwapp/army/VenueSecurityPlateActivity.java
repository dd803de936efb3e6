/*
 * Shows the venues that belong to one venue centre, each with its image and a nested list of
 * scheduled events. The centre arrives as the "venue" extra in initParms. initData uses the views
 * found in initView and matches the centre's venues name against the module names in
 * MyApplication's venue data, then feeds that group's children to MyAdapter. Each row holds its
 * own RecyclerView driven by MyItemAdapter, and tapping a row opens VenueSecurityDetailActivity
 * with that venue.
 */
package com.fensarel.nwapp.army;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.army.bean.VenueCenterBean;
import com.fensarel.nwapp.army.bean.VenueDataBean;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.RaceIconUtil;

import java.util.List;

/**
 *  场馆保障界面
 */
public class VenueSecurityPlateActivity extends BaseToolBarActivity {

    private TextView tvVenueName;
    private RecyclerView rvVenue;
    /**
     * The centre passed in from the map marker tap; its venues string is both the heading and the
     * lookup key.
     */
    private VenueCenterBean venueCenterBean;
    /**
     * The group whose module name matches the centre; it stays null when none matches.
     */
    private VenueDataBean venueDataBean;

    public VenueSecurityPlateActivity() {
        super(R.layout.activity_venue_security_plate, R.string.title_venue_security);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Read under the key "venue", the same key VenueMapFragment uses when it starts this
        // activity.
        venueCenterBean = (VenueCenterBean) intent.getSerializableExtra("venue");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvVenueName = findViewById(R.id.tv_venue_name);
        rvVenue = findViewById(R.id.rv_venue);
        rvVenue.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvVenue.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses venueCenterBean and both views, so initParms and initView must already have run.
        String venues = venueCenterBean.getVenues();
        tvVenueName.setText(venues + "场馆");

        List<VenueDataBean> venueDataBeanList = MyApplication.getVenueDataBeanList();
        // Linear search: the first group whose module name equals the centre's venues string is
        // used, and any later duplicates are not.
        for (int i = 0; i < venueDataBeanList.size(); i++) {
            VenueDataBean bean = venueDataBeanList.get(i);
            String modulename = bean.getModulename();
            if (venues.equals(modulename)) {
                venueDataBean = bean;
                break;
            }
        }

        // With no matching group no adapter is set, so the list stays empty under the heading.
        if (venueDataBean != null) {
            List<VenueDataBean.ChildrenBean> beans = venueDataBean.getChildren();
            MyAdapter adapter = new MyAdapter(beans);
            rvVenue.setAdapter(adapter);
        }
    }

    /**
     * Row views: the venue name, the image, the nested schedule list and the clickable root.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvVenuename;
        private ImageView ivVenueImg;
        private RecyclerView rvVenueProgram;
        private LinearLayout llRoot;

        public MyHolder(View itemView) {
            super(itemView);
            ivVenueImg = itemView.findViewById(R.id.iv_venue_img);
            rvVenueProgram = itemView.findViewById(R.id.rv_race_program);
            llRoot = itemView.findViewById(R.id.ll_root);
            tvVenuename = itemView.findViewById(R.id.tv_venue_name);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<VenueDataBean.ChildrenBean> list;

        public MyAdapter(List<VenueDataBean.ChildrenBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.venue_security_plate_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            VenueDataBean.ChildrenBean childrenBean = list.get(position);
            List<VenueDataBean.ChildrenBean.ProgramBean> program = childrenBean.getProgram();
            String image = childrenBean.getImage();

            holder.tvVenuename.setText(childrenBean.getVenuesname());
            // Glide loads the child's image string into the row, with the request tied to this
            // activity.
            Glide.with(VenueSecurityPlateActivity.this).load(image).into(holder.ivVenueImg);
            // A recycled row gets a new layout manager and adapter on every bind, so it always
            // shows the current venue's program list and not the previous one.
            holder.rvVenueProgram.setLayoutManager(new LinearLayoutManager(VenueSecurityPlateActivity.this, RecyclerView.VERTICAL, false));
            holder.rvVenueProgram.setAdapter(new MyItemAdapter(program));
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VenueSecurityPlateActivity.this, VenueSecurityDetailActivity.class);
                    // The extra key "ChildrenBean" matches the one VenueMapFragment sends, so both
                    // entry points open the detail screen the same way.
                    intent.putExtra("ChildrenBean", childrenBean);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null children list counts as zero rows.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Holds one schedule entry's icon, name and time.
     */
    class ItemHoder extends RecyclerView.ViewHolder {
        private ImageView ivRaceIcon;
        private TextView tvRaceName;
        private TextView tvRaceTime;

        public ItemHoder(View itemView) {
            super(itemView);
            ivRaceIcon = itemView.findViewById(R.id.iv_race_icon);
            tvRaceName = itemView.findViewById(R.id.tv_race_item);
            tvRaceTime = itemView.findViewById(R.id.tv_race_time);
        }
    }

    /**
     * Lists a venue's schedule entries inside a parent row.
     */
    class MyItemAdapter extends RecyclerView.Adapter<ItemHoder> {
        private List<VenueDataBean.ChildrenBean.ProgramBean> program;

        public MyItemAdapter(List<VenueDataBean.ChildrenBean.ProgramBean> program) {
            this.program = program;
        }

        @NonNull
        @Override
        public ItemHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.venue_program_array_itme, parent, false);
            return new ItemHoder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHoder holder, int position) {
            final VenueDataBean.ChildrenBean.ProgramBean gramBean = program.get(position);

            // Dates in the bean come as year-month-day and are shown as month/day only;
            // DateUtils.reformat does the conversion.
            String oldPattern = "yyyy-MM-dd";
            String newPattern = "MM/dd";
            String time = gramBean.getBenginTime();//日程时间
            String format2 = DateUtils.reformat(time, oldPattern, newPattern);
            //设置小图片
            String content = gramBean.getContent();//比赛日程内容
            // The icon resource is chosen from the event's content text by RaceIconUtil.
            int pid = RaceIconUtil.getRaceProgramIcon(content);
            holder.ivRaceIcon.setImageResource(pid);
            holder.tvRaceTime.setText(format2);//日程时间
            holder.tvRaceName.setText(content);//比赛日程内容
        }

        @Override
        public int getItemCount() {
            // A null program list gives an empty nested list.
            return program == null ? 0 : program.size();
        }
    }
}
