/*
 * Two-level province and city picker shown at the bottom of the screen. initCity splits a flat
 * city list into one sublist per province, in province order, so the picker's second column lines
 * up with its first. showCity builds the OptionsPickerView once from those lists and shows it. A
 * confirmed choice reaches the listener as the province bean and the city bean. initCity must be
 * given data before showCity, which does nothing while either list is empty.
 */
package com.jalvetra.pay.ysbmpos.view.dialog;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jalvetra.pay.ysbmpos.bean.ChooseCity;

import java.util.ArrayList;

public class BottomChooseCityDialog {
    Context context;
    private OptionsPickerView mOpv;
    private BottomChooseSelectListener listener;
    private ArrayList<ChooseCity.ProvincialListBean> mListProvince = new ArrayList<>();
    /**
     * mListCity.get(i) holds the cities of mListProvince.get(i); initCity grows both lists
     * together.
     */
    private ArrayList<ArrayList<ChooseCity.CityListBean>> mListCity = new ArrayList<>();

    public BottomChooseCityDialog(Context context) {
        super();
        this.context = context;
    }

    /**
     * Each call appends, so calling it again adds the provinces a second time. Cities are matched
     * to a province with equals on the provincial value. For example, provinces A and B with
     * cities a1(A), b1(B) and a2(A) give [[a1, a2], [b1]]. Matched cities are removed from the
     * bean's own list, which changes the caller's object.
     */
    public void initCity(ChooseCity bean) {
        for (int i = 0; i < bean.getProvincialList().size(); i++) {
            ChooseCity.ProvincialListBean proBean = bean.getProvincialList().get(i);
            mListProvince.add(proBean);
            ArrayList<ChooseCity.CityListBean> options2Items_01 = new ArrayList<>();
            for (int j = 0; j < bean.getCityList().size(); j++) {
                ChooseCity.CityListBean cityBean = bean.getCityList().get(j);
                if (proBean.getProvincial().equals(cityBean.getProvincial())) {
                    options2Items_01.add(cityBean);
                }
            }
            mListCity.add(options2Items_01);
            bean.getCityList().removeAll(options2Items_01);
        }
    }

    public void setListener(BottomChooseSelectListener selectListener) {
        this.listener = selectListener;
    }

    public boolean isEmpty() {
        return mListProvince.isEmpty() || mListCity.isEmpty();
    }

    public void showCity() {

        if (!mListProvince.isEmpty() && !mListCity.isEmpty()) {
            if (mOpv == null) {
                mOpv = new OptionsPickerView<>(context);
                mOpv.setPicker(mListProvince, mListCity, true);
                mOpv.setCyclic(false, false, false);
                mOpv.setSelectOptions(0, 0);
                mOpv.setCancelable(false);
                mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // A province with no cities has an empty sublist; picking it gives no
                        // callback rather than reading a city that isn't there.
                        if (listener != null && !mListCity.get(options1).isEmpty()) {
                            listener.SelectItem(mListProvince.get(options1), mListCity.get(options1).get(option2));
                        }
                    }
                });
            }
            mOpv.show();
        }
    }

    public interface BottomChooseSelectListener {
        void SelectItem(ChooseCity.ProvincialListBean province, ChooseCity.CityListBean city);
    }
}
