/*
 * Fragment base whose typed findViewById searches the fragment's root view, so it works only once
 * that view exists.
 */
package com.elvazo.lib_base;

import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final <T extends View> T findViewById(int id){
        return getView().findViewById(id);
    }
}
