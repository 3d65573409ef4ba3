/*
 * Adds to BaseView two callbacks receiving CollectionBean lists and one receiving the string
 * result of a cancel.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.CollectionBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface ICollectionView extends BaseView {
    void CollectionList(List<CollectionBean> list);

    void cancelCollection(String string);

    void MoreCollectionList(List<CollectionBean> list);
}
