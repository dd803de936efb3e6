/*
 * Shows the second page of the race catalogue, with the same tap-to-detail flow as the first page
 * but over the twenty-three rows of fragment_race_two. onCreateView registers this fragment as the
 * one click listener for each row. onClick maps the clicked view id to a fixed label string, which
 * travels to RaceDetailActivity as the "content" extra. Because the two methods list the ids
 * separately, a row must appear in both to get a label; one that is registered but has no case
 * still opens the detail screen with no extra.
 */
package com.fensarel.nwapp.army;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class Race2Fragment extends Fragment implements View.OnClickListener {

    /**
     * Kept public and argument-free because the fragment manager instantiates fragments by
     * reflection when it restores state.
     */
    public Race2Fragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fresh view on every call, and the listeners are bound to that view. They are
     * therefore registered again whenever the view is recreated, for example after the pager
     * adapter detaches and later reattaches this page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_race_two, container, false);

        // Each id must exist in fragment_race_two exactly as written: findViewById returns null
        // for a missing id, and the chained setOnClickListener call then throws a
        // NullPointerException.
        view.findViewById(R.id.ll_race_navy_barrier_running).setOnClickListener(this);
        view.findViewById(R.id.ll_race_navy_amphibious).setOnClickListener(this);
        view.findViewById(R.id.ll_race_kjwx_fencing).setOnClickListener(this);
        view.findViewById(R.id.ll_race_kjwx_barrier_running).setOnClickListener(this);
        view.findViewById(R.id.ll_race_kjwx_cross_country).setOnClickListener(this);
        view.findViewById(R.id.ll_race_kjwx_fly).setOnClickListener(this);
        view.findViewById(R.id.ll_race_army_military).setOnClickListener(this);
        view.findViewById(R.id.ll_race_equestrian).setOnClickListener(this);
        view.findViewById(R.id.ll_race_modern_pentathlon_running).setOnClickListener(this);
        view.findViewById(R.id.ll_race_modern_pentathlon_equestrian).setOnClickListener(this);
        view.findViewById(R.id.ll_race_army_shooting).setOnClickListener(this);
        view.findViewById(R.id.ll_race_amry_bomb_dropping).setOnClickListener(this);
        view.findViewById(R.id.ll_race_army_cross_country).setOnClickListener(this);
        view.findViewById(R.id.ll_race_army_barrier_running).setOnClickListener(this);
        view.findViewById(R.id.ll_race_female_golf).setOnClickListener(this);
        view.findViewById(R.id.ll_race_male_golf).setOnClickListener(this);
        view.findViewById(R.id.ll_race_parachute_jumping).setOnClickListener(this);
        view.findViewById(R.id.ll_race_marathon).setOnClickListener(this);
        view.findViewById(R.id.ll_race_bicycle).setOnClickListener(this);
        view.findViewById(R.id.ll_race_volleyball).setOnClickListener(this);
        // ll_race_fencing is also used in fragment_race_one. R ids with the same name share one
        // value across layouts, so each fragment's own switch decides which label that row sends.
        view.findViewById(R.id.ll_race_fencing).setOnClickListener(this);
        view.findViewById(R.id.ll_race_triathlon).setOnClickListener(this);
        view.findViewById(R.id.ll_race_cross_county).setOnClickListener(this);

        return view;
    }



    @Override
    public void onClick(View view) {
        // The intent is created before the id is examined, so every click targets the same
        // activity and only the extra differs.
        Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
        // There is no default branch, so an id without a case leaves the intent with no "content"
        // extra.
        switch (view.getId()){
            case R.id.ll_race_navy_barrier_running:
                intent.putExtra("content", "海军五项（障碍跑）");
                break;
            case R.id.ll_race_navy_amphibious:
                intent.putExtra("content", "海军五项（两栖越野）");
                break;
            case R.id.ll_race_kjwx_fencing:
                intent.putExtra("content", "空军五项（射击）");
                break;
            case R.id.ll_race_kjwx_barrier_running:
                intent.putExtra("content", "空军五项（障碍跑）");
                break;
            case R.id.ll_race_kjwx_cross_country:
                intent.putExtra("content", "空军五项（定向越野）");
                break;
            case R.id.ll_race_kjwx_fly:
                intent.putExtra("content", "空军五项（低空飞行）");
                break;
            case R.id.ll_race_army_military:
                intent.putExtra("content", "军事五项（障碍跑）");
                break;
            case R.id.ll_race_equestrian:
                intent.putExtra("content", "马术");
                break;
            case R.id.ll_race_modern_pentathlon_running:
                intent.putExtra("content", "现代五项（跑射联项）");
                break;
            case R.id.ll_race_modern_pentathlon_equestrian:
                intent.putExtra("content", "现代五项（马术）");
                break;
            case R.id.ll_race_army_shooting:
                intent.putExtra("content", "军事五项（射击200米）");
                break;
            case R.id.ll_race_amry_bomb_dropping:
                intent.putExtra("content", "军事五项（投弹）");
                break;
            case R.id.ll_race_army_cross_country:
                intent.putExtra("content", "军事五项（越野）");
                break;
            case R.id.ll_race_army_barrier_running:
                intent.putExtra("content", "军事五项（障碍接力）");
                break;
            case R.id.ll_race_female_golf:
                intent.putExtra("content", "女子高尔夫");
                break;
            case R.id.ll_race_male_golf:
                intent.putExtra("content", "男子高尔夫");
                break;
            case R.id.ll_race_parachute_jumping:
                intent.putExtra("content", "跳伞");
                break;
            case R.id.ll_race_marathon:
                intent.putExtra("content", "马拉松");
                break;
            case R.id.ll_race_bicycle:
                intent.putExtra("content", "公路自行车");
                break;
            case R.id.ll_race_volleyball:
                intent.putExtra("content", "沙滩排球");
                break;
            case R.id.ll_race_fencing:
                intent.putExtra("content", "射击");
                break;
            case R.id.ll_race_triathlon:
                intent.putExtra("content", "铁人三项");
                break;
            case R.id.ll_race_cross_county:
                intent.putExtra("content", "定向越野");
                break;
        }
        // Called once per click, after the switch, whether or not a case matched.
        startActivity(intent);
    }
}
