/* Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework), not served by any registry here: only what this app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Picks a province, one of its cities and one of that city's counties (three linked columns,
 * or two with setHideCounty(true), in which case the county reported is null).
 */
public class AddressPicker extends WheelPicker {

    private final List<Province> provinces;
    private boolean hideCounty;
    private int provinceIndex, cityIndex, countyIndex;
    private OnAddressPickListener onAddressPickListener;
    private NumberPicker provinceColumn, cityColumn, countyColumn;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedIndex(int provinceIndex, int cityIndex) {
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // The columns here are platform NumberPicker widgets made by addColumn, unlike
        // AndroidPicker, which builds its linked columns from its own WheelView.
        LinearLayout row = makeColumnRow();
        provinceColumn = addColumn(row);
        cityColumn = addColumn(row);
        if (!hideCounty) {
            countyColumn = addColumn(row);
        }
        setColumnItems(provinceColumn, names(provinces), provinceIndex);
        provinceIndex = provinceColumn.getValue();
        fillCities();
        provinceColumn.setOnValueChangedListener((picker, oldVal, newVal) -> {
            provinceIndex = newVal;
            cityIndex = 0;
            countyIndex = 0;
            fillCities();
        });
        cityColumn.setOnValueChangedListener((picker, oldVal, newVal) -> {
            cityIndex = newVal;
            countyIndex = 0;
            fillCounties();
        });
        if (countyColumn != null) {
            countyColumn.setOnValueChangedListener((picker, oldVal, newVal) -> countyIndex = newVal);
        }
        return row;
    }

    private List<City> citiesOf(int provinceIndex) {
        if (provinceIndex < 0 || provinceIndex >= provinces.size()) {
            return new ArrayList<>();
        }
        List<City> cities = provinces.get(provinceIndex).getCities();
        return cities == null ? new ArrayList<City>() : cities;
    }

    private List<County> countiesOf(List<City> cities, int cityIndex) {
        if (cityIndex < 0 || cityIndex >= cities.size()) {
            return new ArrayList<>();
        }
        List<County> counties = cities.get(cityIndex).getCounties();
        return counties == null ? new ArrayList<County>() : counties;
    }

    private void fillCities() {
        setColumnItems(cityColumn, names(citiesOf(provinceIndex)), cityIndex);
        cityIndex = cityColumn.getValue();
        fillCounties();
    }

    private void fillCounties() {
        if (countyColumn == null) {
            return;
        }
        setColumnItems(countyColumn, names(countiesOf(citiesOf(provinceIndex), cityIndex)), countyIndex);
        countyIndex = countyColumn.getValue();
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.toString());
        }
        return names;
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        int p = provinceColumn.getValue();
        List<City> cities = citiesOf(p);
        int c = cityColumn.getValue();
        City city = c < cities.size() ? cities.get(c) : null;
        County county = null;
        if (countyColumn != null) {
            List<County> counties = countiesOf(cities, c);
            int k = countyColumn.getValue();
            county = k < counties.size() ? counties.get(k) : null;
        }
        onAddressPickListener.onAddressPicked(provinces.get(p), city, county);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
