/*
 * Requires each concrete BaseFragment subclass to supply a title string through getTitle.
 */
package com.fensarel.nwapp.base;

public abstract class BaseTitledFragment extends BaseFragment {


    public abstract String getTitle();
}
