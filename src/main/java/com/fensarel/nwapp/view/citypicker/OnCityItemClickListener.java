package com.fensarel.nwapp.view.citypicker;

import com.fensarel.nwapp.view.citypicker.bean.CityBean;
import com.fensarel.nwapp.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp.view.citypicker.bean.ProvinceBean;

/**
 * What the city picker reports: the picked province, city and district (district null when the
 * city has none), or that it was cancelled.
 */
public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
