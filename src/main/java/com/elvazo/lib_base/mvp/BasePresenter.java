/*
 * Holds one view reference; getView returns null until setView is called.
 */
package com.elvazo.lib_base.mvp;

public class BasePresenter<V extends IBaseView> {

    private V view;

    public void setView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
