package com.live.taoyuan.di.scope;

import javax.inject.Scope;

/**
 * fragment 依赖注入范围
 */
@Scope
public @interface FragmentScope {
}
