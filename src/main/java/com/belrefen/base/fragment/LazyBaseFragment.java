/*
 * Empty abstract layer between BaseFragment and LazyFragment that adds no members.
 */
package com.belrefen.base.fragment;

import com.belrefen.common.framework.BaseFragment;

public abstract class LazyBaseFragment extends BaseFragment {

}
