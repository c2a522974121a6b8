/*
 * Keeps a list of views and makes their selection exclusive: each call selects every listed view
 * whose id matches and clears all the others.
 */
package cn.prilatia.wallpager.module.main.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的：
 * 管理选中未选中的回调
 *
 */
public class SelectedViewManager {
    private List<View> mList = new ArrayList<>();

    public void addView(@NonNull View view) {
        // There is no duplicate check, so a view added twice receives setSelected twice per call.
        mList.add(view);
    }

    public void setViewSelected(@NonNull View selectedView) {
        for (View view : mList) {
            // Matching is by id, not by identity, so two listed views sharing an id are both
            // selected, and an id that no view has clears all of them.
            if (view.getId() == selectedView.getId()) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    public void setViewSelected(@NonNull int selectedViewID) {
        for (View view : mList) {
            if (view.getId() == selectedViewID) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

}
