package com.cmcc.inspace.makerspace;

import com.cmcc.inspace.presenter.WebviewPresenter;

/**
 * The maker-space pages' web view driver: the same as WebviewPresenter, under the name and
 * listener type that SpaceDescPager uses.
 */
public class WebViewWrapper extends WebviewPresenter {

    public interface DoBeforeLoadUrlListener extends WebviewPresenter.DoBeforeLoadUrlListener {
    }
}
