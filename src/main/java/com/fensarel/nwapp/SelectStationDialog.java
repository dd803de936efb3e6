/*
 * Shows a dialog with two lists: the keys of a map, shown as cities, and the stations listed under
 * the selected key. setData must supply the map before the view is created, because onCreateView
 * reads it to fill the city list and to preselect the stations of the first key. Tapping a city
 * puts that city's stations in the second list. Tapping a station passes it to the listener set
 * through setOnClickItemListener and then closes the dialog. onStart stretches the window to full
 * width and pins it to the bottom of the screen.
 */
package com.fensarel.nwapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.adapter.CityAdapter;
import com.fensarel.nwapp.adapter.StationAdapter;
import com.fensarel.nwapp.bean.StationCoord;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectStationDialog extends DialogFragment {
    /**
     * Maps each city key to its stations. The map's iteration order decides whose stations appear
     * first.
     */
    Map<String, List<StationCoord.StaData>> resultMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set here in onCreate, before the dialog is built. STYLE_NO_TITLE
        // drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getArguments();
        View view = inflater.inflate(R.layout.dialog_select_station, container);
        final RecyclerView rv_city = view.findViewById(R.id.rv_city);
        final RecyclerView rv_station = view.findViewById(R.id.rv_station);
        view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rv_city.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_station.setLayoutManager(new LinearLayoutManager(getContext()));
        // The city adapter gets the whole map, and its click callback returns the station list of
        // the tapped entry.
        CityAdapter cityAdapter = new CityAdapter(getContext(), resultMap);
        cityAdapter.setOnClickItemListener(new CityAdapter.OnClickItemListener() {
            @Override
            public void onItem(List<StationCoord.StaData> list) {
                // Each city tap builds a fresh adapter, so the second list only ever holds the
                // last tapped city's stations.
                StationAdapter cityStationAdapter = new StationAdapter(getContext(), list);
                cityStationAdapter.setOnClickItemListener(new StationAdapter.OnClickItemListener() {
                    @Override
                    public void onItem(StationCoord.StaData data) {
                        // The outer listener receives the station before the dialog closes.
                        onClickItemListener.onItem(data);
                        dismiss();
                    }
                });
                rv_station.setAdapter(cityStationAdapter);
            }
        });
        rv_city.setAdapter(cityAdapter);


//        获取第一个市区station
        Iterator<String> ite = resultMap.keySet().iterator();
        // Preselects the first key in iteration order, for example the first city inserted into an
        // insertion-ordered map. With an empty map, the station list has no adapter until a city
        // is tapped.
        if (ite.hasNext()) {
            String first = ite.next();
            StationAdapter stationAdapter = new StationAdapter(getContext(), resultMap.get(first));

            // Uses the same forwarding as the city-tap path, so a station picked from the initial
            // list behaves the same way.
            stationAdapter.setOnClickItemListener(new StationAdapter.OnClickItemListener() {
                @Override
                public void onItem(StationCoord.StaData data) {
                    onClickItemListener.onItem(data);
                    dismiss();
                }
            });
            rv_station.setAdapter(stationAdapter);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart. BOTTOM gravity plus MATCH_PARENT width turns it
        // into a full-width sheet along the bottom edge.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * Keeps a reference to the map rather than a copy, so later changes to it show up on the next
     * onCreateView.
     */
    public void setData(Map<String, List<StationCoord.StaData>> resultMap) {
        this.resultMap = resultMap;
    }

    /**
     * Receives the chosen station. It is typed as StationAdapter's listener interface, not the
     * nested one declared below.
     */
    private StationAdapter.OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(StationAdapter.OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onItem(StationCoord.StaData data);
    }
}
