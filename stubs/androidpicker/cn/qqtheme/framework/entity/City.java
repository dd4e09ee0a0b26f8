/* Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework), not served by any registry here: only what this app calls. */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/** Second column of an AddressPicker; its counties fill the third column. */
public class City extends Area {
    private String provinceId;
    private List<County> counties = new ArrayList<>();

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public List<County> getCounties() {
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
