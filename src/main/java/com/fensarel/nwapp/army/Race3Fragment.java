/*
 * Shows the third page of the race catalogue, covering the eleven rows of fragment_race_three. As
 * in the other two race pages, onCreateView makes this fragment the shared click listener. onClick
 * translates the tapped row's id into a label string, passes it to RaceDetailActivity under the
 * "content" key, and then starts that activity.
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
public class Race3Fragment extends Fragment implements View.OnClickListener {

    public Race3Fragment() {
        // Required empty public constructor
    }

    /**
     * Inflated without attaching; the caller adds the view to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_race_three, container, false);

        // Registration order has no effect on behaviour. What matters is that each id here exists
        // in fragment_race_three and also has a case in onClick.
        view.findViewById(R.id.ll_race_ariforce_swimming).setOnClickListener(this);
        view.findViewById(R.id.ll_race_modern_pentathlon_swimming).setOnClickListener(this);
        view.findViewById(R.id.ll_race_navy_helping_swimming).setOnClickListener(this);
        view.findViewById(R.id.ll_race_navy_practical_swimming).setOnClickListener(this);
        view.findViewById(R.id.ll_race_navy_navigation).setOnClickListener(this);
        view.findViewById(R.id.ll_race_navy_barrier_swimming).setOnClickListener(this);
        view.findViewById(R.id.ll_race_public_swimming).setOnClickListener(this);
        view.findViewById(R.id.ll_race_helping_swimming).setOnClickListener(this);
        view.findViewById(R.id.ll_race_swimming).setOnClickListener(this);
        view.findViewById(R.id.ll_race_diving).setOnClickListener(this);
        view.findViewById(R.id.ll_race_sailboat).setOnClickListener(this);

        return view;
    }



    @Override
    public void onClick(View view) {
        // Requires the fragment to be attached, since getActivity() supplies the context for the
        // explicit intent.
        Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
        // Without a default case, an id outside this list starts the detail activity with no
        // "content" extra.
        switch (view.getId()){
            case R.id.ll_race_ariforce_swimming:
                intent.putExtra("content", "空军五项（游泳）");
                break;
            case R.id.ll_race_modern_pentathlon_swimming:
                intent.putExtra("content", "现代五项（游泳）");
                break;
            case R.id.ll_race_navy_helping_swimming:
                intent.putExtra("content", "海军五项（救生游泳）");
                break;
            case R.id.ll_race_navy_practical_swimming:
                intent.putExtra("content", "海军五项（实用游泳）");
                break;
            case R.id.ll_race_navy_navigation:
                intent.putExtra("content", "海军五项（航海技术）");
                break;
            case R.id.ll_race_navy_barrier_swimming:
                intent.putExtra("content", "军事五项（障碍游泳）");
                break;
            case R.id.ll_race_public_swimming:
                intent.putExtra("content", "公开水域游泳");
                break;
            case R.id.ll_race_helping_swimming:
                intent.putExtra("content", "水上救生");
                break;
            case R.id.ll_race_swimming:
                intent.putExtra("content", "游泳");
                break;
            case R.id.ll_race_diving:
                intent.putExtra("content", "跳水");
                break;
            case R.id.ll_race_sailboat:
                intent.putExtra("content", "帆船");
                break;
        }
        // Starts the detail screen whether or not the switch set an extra.
        startActivity(intent);
    }
}
