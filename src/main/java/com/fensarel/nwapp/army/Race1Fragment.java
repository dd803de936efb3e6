/*
 * Shows the first page of the race catalogue and turns a tap on any of its event rows into a
 * launch of RaceDetailActivity. onCreateView inflates fragment_race_one and registers this
 * fragment as the single click listener for twenty row views. onClick then tells the rows apart by
 * view id and puts the matching event label under the extra key "content". The ids listed in
 * onCreateView and the cases in onClick must stay in step: a row that is registered but not
 * handled still opens the detail screen, just with no "content" extra.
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
public class Race1Fragment extends Fragment implements View.OnClickListener {

    /**
     * The framework recreates fragments through this no-argument constructor, so any setup has to
     * happen in lifecycle methods rather than through constructor parameters.
     */
    public Race1Fragment() {
        // Required empty public constructor
    }

    /**
     * Inflates with attachToRoot set to false because the fragment manager, not this method, adds
     * the returned view to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_race_one, container, false);

        // Every row shares this fragment as its listener, so adding a row means registering its id
        // here and also adding a case in onClick. findViewById returns null for an id absent from
        // fragment_race_one, and the chained call would then throw.
        view.findViewById(R.id.ll_close_ceremory).setOnClickListener(this);
        view.findViewById(R.id.ll_race_airforce_fencing).setOnClickListener(this);
        view.findViewById(R.id.ll_race_airforce_basketball).setOnClickListener(this);
        view.findViewById(R.id.ll_race_badminton).setOnClickListener(this);
        view.findViewById(R.id.ll_race_femail_basketball).setOnClickListener(this);
        view.findViewById(R.id.ll_race_judo).setOnClickListener(this);
        view.findViewById(R.id.ll_race_male_basketball).setOnClickListener(this);
        view.findViewById(R.id.ll_race_male_gymastics).setOnClickListener(this);
        view.findViewById(R.id.ll_race_boxing).setOnClickListener(this);
        view.findViewById(R.id.ll_race_taekwondo).setOnClickListener(this);
        view.findViewById(R.id.ll_race_modern_pentathlon).setOnClickListener(this);
        view.findViewById(R.id.ll_race_male_volleyball).setOnClickListener(this);
        view.findViewById(R.id.ll_race_female_volleyball).setOnClickListener(this);
        view.findViewById(R.id.ll_race_tenis).setOnClickListener(this);
        view.findViewById(R.id.ll_race_football).setOnClickListener(this);
        view.findViewById(R.id.ll_race_wrestling).setOnClickListener(this);
        view.findViewById(R.id.ll_race_fencing).setOnClickListener(this);
        view.findViewById(R.id.ll_race_pingpang).setOnClickListener(this);
        view.findViewById(R.id.ll_race_althletics).setOnClickListener(this);
        view.findViewById(R.id.ll_race_archery).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Relies on the fragment being attached, so that getActivity() is non-null and can serve
        // as the context for the explicit intent.
        Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
        // Each case stores a fixed label string under "content". The started activity receives
        // only this text, so the label itself, not the view id, identifies the event.
        switch (view.getId()){
            case R.id.ll_close_ceremory:
                intent.putExtra("content", "开幕式/闭幕式");
                break;
            case R.id.ll_race_airforce_fencing:
                intent.putExtra("content", "空军五项（击剑）");
                break;
            case R.id.ll_race_airforce_basketball:
                intent.putExtra("content", "空军五项（篮球）");
                break;
            case R.id.ll_race_badminton:
                intent.putExtra("content", "羽毛球");
                break;
            case R.id.ll_race_femail_basketball:
                intent.putExtra("content", "女子篮球");
                break;
            case R.id.ll_race_judo:
                intent.putExtra("content", "柔道");
                break;
            case R.id.ll_race_male_basketball:
                intent.putExtra("content", "男子篮球");
                break;
            case R.id.ll_race_male_gymastics:
                intent.putExtra("content", "男子体操");
                break;
            case R.id.ll_race_boxing:
                intent.putExtra("content", "拳击");
                break;
            case R.id.ll_race_taekwondo:
                intent.putExtra("content", "跆拳道");
                break;
            case R.id.ll_race_modern_pentathlon:
                intent.putExtra("content", "现代五项（击剑）");
                break;
            case R.id.ll_race_male_volleyball:
                intent.putExtra("content", "男子排球");
                break;
            case R.id.ll_race_female_volleyball:
                intent.putExtra("content", "女子排球");
                break;
            case R.id.ll_race_tenis:
                intent.putExtra("content", "网球");
                break;
            case R.id.ll_race_football:
                intent.putExtra("content", "足球");
                break;
            case R.id.ll_race_wrestling:
                intent.putExtra("content", "摔跤");
                break;
            case R.id.ll_race_fencing:
                intent.putExtra("content", "击剑");
                break;
            case R.id.ll_race_pingpang:
                intent.putExtra("content", "乒乓球");
                break;
            case R.id.ll_race_althletics:
                intent.putExtra("content", "田径");
                break;
            case R.id.ll_race_archery:
                intent.putExtra("content", "射箭");
                break;
            // An unmatched id falls through here with no extra set, and the detail screen is still
            // started below.
            default:
        }
        startActivity(intent);
    }
}
